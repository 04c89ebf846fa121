/*
 * Checks which player screen PlayLauncher.openLesson starts for one fixed lesson as the device
 * type changes. init runs first: it points MainApplication at the test application, starts MMKV,
 * gives the active network the internet capability and moves the looper clock a day ahead.
 * launchedClass then builds a bare activity, opens the lesson and reads back the class of the next
 * activity that activity started. Between the two launches the test changes only the device type
 * and advances the looper by two seconds.
 */
package com.dalbevel.ui.player.launcher

import android.app.Activity
import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.dalbevel.MainApplication
import com.dalbevel.model.video.PlayLesson
import com.dalbevel.ui.hdplayer.HdPlayerActivity
import com.dalbevel.ui.player.PlayerActivity
import com.dalbevel.utils.DeviceUtils
import com.tencent.mmkv.MMKV
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/** PlayLauncher opens the HD player on a device whose type is set, the phone player otherwise. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayLauncherTest {
    /**
     * Both launches use this same lesson, so the device type is the only input that changes
     * between them.
     */
    private val lesson = PlayLesson(
        salesCourseGuid = "SC-MATH7", realCourseGuid = "SC-MATH7", playId = "L-501-1",
        playType = 1, authType = 1, level = 1, playName = "1.1 正数和负数", authCourseId = 501
    )

    @Before
    fun init() {
        MainApplication.application = RuntimeEnvironment.getApplication()
        MMKV.initialize(MainApplication.application)
        // The !! fails setup at once if no ConnectivityManager is returned, instead of failing
        // later inside openLesson.
        val cm = MainApplication.application.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().apply {
            shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        // launches within a second of the previous one are ignored
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1))
    }

    /**
     * Each call builds a fresh activity, so an intent from an earlier launch is never read back.
     * It returns null when openLesson started nothing, and the assertion then fails by comparing
     * against null.
     */
    private fun launchedClass(): String? {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        PlayLauncher.openLesson(activity, lesson)
        return shadowOf(activity).nextStartedActivity?.component?.className
    }

    @Test
    fun deviceTypePicksTheHdPlayerOtherwiseThePhonePlayer() {
        DeviceUtils.setDeviceType(0)
        assertEquals(PlayerActivity::class.java.name, launchedClass())
        // Two seconds of looper time separate the launches. Without them the second openLesson
        // would fall within a second of the first, would be ignored as init's note says, and
        // launchedClass would return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        DeviceUtils.setDeviceType(1)
        assertEquals(HdPlayerActivity::class.java.name, launchedClass())
    }
}
