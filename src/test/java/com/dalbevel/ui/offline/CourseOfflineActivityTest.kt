/*
 * Tests the offline course list against downloads inserted straight into DownloadDao, each under
 * its own username written to InterProcessKv. The first test removes the active network, checks
 * that the stored course is listed, taps it into DownloadedActivity, and from there taps a lesson
 * into PlayerOfflineActivity. The second checks the first-open tip dialog and the row, storage
 * line and edit bar texts. The third checks that the edit bar toggles with the edit button. Lists
 * fill asynchronously, so each test polls by idling the main looper between 20 ms sleeps for up to
 * 5 s of wall-clock time.
 */
package com.dalbevel.ui.offline

import android.net.ConnectivityManager
import org.robolectric.shadows.ShadowDialog
import org.junit.Rule
import com.dalbevel.utils.DefaultKv
import com.dalbevel.ui.download.DownloadedCoursesTest.Companion.textsApart
import com.dalbevel.ui.download.DownloadingScreenTest.Companion.framesDrawn
import android.widget.CheckBox
import android.view.View
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalbevel.model.video.PlayLesson
import com.dalbevel.ui.player.PlayerActivityJobTest.Companion.readyPhonePlayerLaunch
import com.dalbevel.MainApplication
import com.dalbevel.download.db.DownloadDao
import com.dalbevel.download.model.DownloadLesson
import com.dalbevel.ui.download.DownloadedActivity
import com.dalbevel.utils.InterProcessKv
import com.zenvaro.dalbevel.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Without network the offline screen lists the courses on the device and opens one's lessons. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class CourseOfflineActivityTest {
    @get:Rule
    val screens = com.dalbevel.Screens()

    @Test
    fun downloadedCourseIsListedOfflineAndOpensItsLessons() {
        val app = RuntimeEnvironment.getApplication()
        InterProcessKv.putString("username", "u4")
        // With no active network the screen runs offline, as this test requires.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        DownloadDao.getInstance(app).insertDownloadLesson(DownloadLesson("c-1", "Course c-1", "a", "g", "r", 3, 2,
            "Level 2", "p", 1, 1, 9, 2, "Lesson a", downloadState = 4, username = "u4"))

        val activity = Robolectric.buildActivity(CourseOfflineActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.blocking_view)!!
        // Wall-clock deadline: the loop stops once a row is bound or 5 s have passed.
        val end = System.currentTimeMillis() + 5_000
        while (list.childCount == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The single inserted lesson forms a single course row.
        assertEquals(1, list.adapter!!.itemCount)

        list.getChildAt(0).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(DownloadedActivity::class.java.name, opened.component!!.className)
        // The started intent marks the lessons screen as offline and carries only the stored
        // lesson's id.
        assertTrue(opened.getBooleanExtra("offLine", false))
        assertEquals(listOf("a"), opened.getParcelableArrayListExtra<DownloadLesson>("lessons")!!.map { it.lessonId })

        // The lessons screen shows the title 离线资源 and plays the tapped lesson offline.
        readyPhonePlayerLaunch()
        // Built from the intent the list started, so the lessons screen receives exactly those
        // extras.
        val lessons = Robolectric.buildActivity(DownloadedActivity::class.java, opened).setup().get()
        assertEquals("离线资源", lessons.findViewById<TextView>(R.id.head_title)!!.text.toString())
        val rows = lessons.findViewById<RecyclerView>(R.id.recycler_view)!!
        // Measuring and laying out by hand makes the RecyclerView bind its rows, so getChildAt(0)
        // is not null.
        rows.measure(0, 0)
        rows.layout(0, 0, 1000, 2000)
        // PlayLauncher ignores a launch within 1 s of the clock's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        rows.getChildAt(0).performClick()
        val played = shadowOf(lessons).nextStartedActivity
        assertEquals(PlayerOfflineActivity::class.java.name, played.component!!.className)
        // The player receives one lesson, whose playId is the stored row's.
        assertEquals("p", played.getParcelableArrayListExtra<PlayLesson>("lessons")!!.single().playId)
    }

    /** 离线学习: the tip explains the screen, with 不再提示 ticked, and 确定 keeps it from showing again; a course row, the storage line and the edit bar lie apart. */
    @Test
    fun offlineTipExplainsTheScreenAndTheCourseRowLiesApart() {
        val app = RuntimeEnvironment.getApplication()
        InterProcessKv.putString("username", "u5")
        // With the flag false the tip shows on open; confirming it sets the flag to true.
        DefaultKv.putBoolean("offline_listen_hint_new_tag", false)
        DownloadDao.getInstance(app).insertDownloadLesson(DownloadLesson("c-5", "Course c-5", "b", "g", "r", 3, 2,
            "Level 2", "p", 1, 1, 9, 2, "Lesson b", downloadState = 4, username = "u5"))
        val activity = screens.open(CourseOfflineActivity::class.java).get()
        // Lets the screen's delayed work run, including showing the tip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val tip = ShadowDialog.getLatestDialog()
        val said = textsApart(tip.window!!.decorView)
        // Texts shorter than five characters are the labels; this drops the long explanation,
        // which is checked on its own below.
        assertEquals(listOf("离线学习", "不再提示", "确定"), said.filter { it.length < 5 })
        assertTrue(said.any { it.contains("离线播放") })
        // The 不再提示 box comes already ticked.
        assertTrue(tip.findViewById<CheckBox>(R.id.agree_check_box)!!.isChecked)
        tip.findViewById<View>(R.id.tv_sure)!!.performClick()
        assertTrue(DefaultKv.getBoolean("offline_listen_hint_new_tag", false))

        val list = activity.findViewById<RecyclerView>(R.id.blocking_view)!!
        val end = System.currentTimeMillis() + 5_000
        while (list.childCount == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Turns on edit mode, so the edit bar's 全选 and 删除(0) are shown for the text check.
        activity.findViewById<View>(R.id.head_right_text)!!.performClick()
        framesDrawn(activity)
        // The texts are gathered from the first row, the storage line and the edit bar together.
        val shown = textsApart(list.getChildAt(0), activity.findViewById(R.id.offline_space_text)!!, activity.findViewById(R.id.manage_list)!!)
        assertTrue(shown.containsAll(listOf("Course c-5", "共 1 讲", "按专题听 Level 2", "全选", "删除(0)")))
    }

    /** 离线学习: the edit bar (全选, 删除(N)) shows only after 编辑, and a second tap (完成) hides it again. */
    @Test
    fun editBarShowsInEditModeOnly() {
        InterProcessKv.putString("username", "u6")
        // With the flag already true no tip dialog opens to cover the screen.
        DefaultKv.putBoolean("offline_listen_hint_new_tag", true)
        DownloadDao.getInstance(RuntimeEnvironment.getApplication()).insertDownloadLesson(DownloadLesson("c-6", "Course c-6", "b", "g",
            "r", 3, 2, "Level 2", "p", 1, 1, 9, 2, "Lesson b", downloadState = 4, username = "u6"))
        val activity = screens.open(CourseOfflineActivity::class.java).get()
        val edit = activity.findViewById<TextView>(R.id.head_right_text)!!
        val end = System.currentTimeMillis() + 5_000
        // Polls until the edit button shows, for up to 5 s.
        while (!edit.isShown && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val bar = listOf(R.id.edit_right_image, R.id.edit_left_layout, R.id.delete_btn).map { activity.findViewById<View>(it)!! }
        // Each round checks the bar, then taps edit: hidden, then shown after one tap, then hidden
        // after the second. The last tap is left unchecked.
        for (editing in listOf(false, true, false)) {
            framesDrawn(activity)
            assertEquals(listOf(editing, editing, editing), bar.map { it.isShown })
            edit.performClick()
        }
    }
}
