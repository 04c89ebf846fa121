/*
 * Starts a player screen for one or more lessons, online or offline. The single-lesson calls wrap
 * their lesson in a list and pass it to openLessons or openOfflineLessons. Both share
 * lastLaunchTime, so a second launch of either kind within 1000 ms is dropped. The online path
 * also checks the network and picks the player class. Both paths then put the lesson lists into
 * the intent as parcelable extras.
 */
package com.dalbevel.ui.player.launcher

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import com.zenvaro.utils.NetworkUtils
import com.dalbevel.model.video.PlayLesson
import com.dalbevel.ui.hdplayer.HdPlayerActivity
import com.dalbevel.ui.offline.PlayerOfflineActivity
import com.dalbevel.ui.player.PlayerActivity
import com.dalbevel.utils.DeviceUtils
import common.ui.toast.ToastUtils

object PlayLauncher {
    /**
     * Milliseconds of elapsedRealtime at the last accepted launch, shared by the online and
     * offline paths; 0 means nothing has launched yet.
     */
    private var lastLaunchTime: Long = 0L

    fun openLesson(
        activity: Activity,
        lesson: PlayLesson,
        nextPlayLessons: ArrayList<PlayLesson>? = null
    ) {
        // A one-item list sends the lesson through the same debounce and network check as a list
        // of lessons.
        openLessons(activity, arrayListOf(lesson), nextPlayLessons)
    }

    fun openOfflineLesson(
        activity: Activity,
        lesson: PlayLesson,
        nextPlayLessons: ArrayList<PlayLesson>? = null
    ) {
        openOfflineLessons(activity, arrayListOf(lesson), nextPlayLessons)
    }

    fun openLessons(
        activity: Activity, playLessons: ArrayList<PlayLesson>,
        nextPlayLessons: ArrayList<PlayLesson>? = null
    ) {
        // Ignore launches within a second of the previous one
        val currentTime = SystemClock.elapsedRealtime()
        if (currentTime - lastLaunchTime < 1000) {
            return
        }
        // This is stamped before the network check, so a launch refused for no network still
        // blocks a retry for one second.
        lastLaunchTime = currentTime
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show("当前网络不可用")
            return
        }
        startOnlinePlayer(activity, playLessons, nextPlayLessons)
    }

    fun openOfflineLessons(
        activity: Activity,
        lessons: ArrayList<PlayLesson>,
        nextPlayLessons: ArrayList<PlayLesson>?
    ) {
        val currentTime = SystemClock.elapsedRealtime()
        if (currentTime - lastLaunchTime < 1000) {
            return
        }
        lastLaunchTime = currentTime
        startOfflinePlayer(activity, lessons, nextPlayLessons)
    }

    private fun startOnlinePlayer(
        activity: Activity,
        lessons: ArrayList<PlayLesson>,
        nextPlayLessons: ArrayList<PlayLesson>?
    ) {
        // When DeviceUtils reports the device type as set, HdPlayerActivity is chosen; otherwise
        // PlayerActivity is.
        val clazz =
            if (DeviceUtils.isDeviceTypeSet()) HdPlayerActivity::class.java else PlayerActivity::class.java
        val intent = Intent(activity, clazz)
        intent.putParcelableArrayListExtra("lessons", lessons)
        // When the list is null the extra is left out, so the player finds no nextPlayLessons key
        // at all.
        nextPlayLessons?.let {
            intent.putParcelableArrayListExtra("nextPlayLessons", nextPlayLessons)
        }
        activity.startActivity(intent)
    }

    private fun startOfflinePlayer(
        activity: Activity,
        lessons: ArrayList<PlayLesson>,
        nextPlayLessons: ArrayList<PlayLesson>?
    ) {
        val intent = Intent(activity, PlayerOfflineActivity::class.java)
        intent.putParcelableArrayListExtra("lessons", lessons)
        nextPlayLessons?.let {
            intent.putParcelableArrayListExtra("nextPlayLessons", nextPlayLessons)
        }
        activity.startActivity(intent)
    }


}
