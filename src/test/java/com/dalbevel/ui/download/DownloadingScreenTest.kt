package com.dalbevel.ui.download

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalbevel.MainApplication
import com.dalbevel.download.DownloadService
import com.dalbevel.download.db.DownloadDao
import com.dalbevel.download.db.DownloadProvider
import com.dalbevel.download.model.DownloadLesson
import com.tencent.mmkv.MMKV
import com.zenvaro.dalbevel.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The in-progress screen lists a running download the service reports, with its sizes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadingScreenTest {

    @Test
    fun queuedLessonIsListed() {
        val activity = openWithOneLesson()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(1, list!!.adapter!!.itemCount)
        // 全部暂停 above the list and the storage line under it, lying apart; the edit bar waits for 编辑
        assertEquals(listOf("全部暂停"), DownloadedCoursesTest.textsApart(activity.findViewById(R.id.btn_delete_all)!!,
            activity.findViewById(R.id.downloading_space_text)!!, activity.findViewById(R.id.toolbar)!!).filterNot { it.startsWith("内部存储") })
        list.measure(0, 0); list.layout(0, 0, 720, 1280)
        assertEquals(listOf("Lesson a", "50B", "/", "200B", "下载中"), texts(list.getChildAt(0)))
        assertEquals("全部暂停", activity.findViewById<TextView>(R.id.btn_delete_all)!!.text.toString())
    }

    /** 下载中: the edit bar (its mark, 全选 and 删除(N) lying apart) and the rows' select marks show only after 编辑, and a second tap hides them again. */
    @Test
    fun editBarAndMarksShowInEditModeOnly() {
        val activity = openWithOneLesson()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
        val edit = activity.findViewById<View>(R.id.head_right_text)!!
        for (editing in listOf(false, true, false)) {
            framesDrawn(activity)
            assertEquals(if (editing) listOf("全选", "删除(0)") else listOf(), DownloadedCoursesTest.textsApart(activity.findViewById(R.id.toolbar)!!))
            assertEquals(listOf(editing, editing), listOf(activity.findViewById<View>(R.id.tv_select_all)!!.isShown,
                list.getChildAt(0).findViewById<View>(R.id.label_divider)!!.isShown))
            edit.performClick()
        }
    }

    /** A lesson the service reports finished (status 4) leaves the in-progress list; the running one stays. */
    @Test
    fun finishedLessonLeavesTheList() {
        val activity = openWithOneLesson()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
        val running = DownloadLesson("c-1", "Course c-1", "a", "g", "r", 3, 2, "Level 2", "p", 1, 1, 9, 2,
            "Lesson a", totalLength = 200, downloadedLength = 80, downloadState = 2, username = "u1")
        val finished = DownloadLesson("c-1", "Course c-1", "b", "g", "r", 3, 2, "Level 2", "p", 1, 1, 9, 2,
            "Lesson b", totalLength = 200, downloadedLength = 200, downloadState = 4, username = "u1")
        activity.onDownloadLessons(mutableListOf(running, finished))
        repeat(25) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(1, list.adapter!!.itemCount)
    }

    private fun openWithOneLesson(): DownloadIngActivity {
        val app = RuntimeEnvironment.getApplication()
        MainApplication.application = app
        MMKV.initialize(app)
        // the service's download manager and the lesson store outlive a test: this one starts without an
        // earlier test's lessons, which the new manager would load, try and report over this one's
        com.dalbevel.download.VideoDownloadManager.release()
        Robolectric.setupContentProvider(DownloadProvider::class.java, "com.zenvaro.download.provider")
        DownloadDao.getInstance(app).let { it.deleteDownloadLessons(it.getUnfinishedLessons()) }
        val service = Robolectric.setupService(DownloadService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, DownloadService::class.java), service.onBind(Intent(app, DownloadService::class.java)))
        val activity = Robolectric.buildActivity(DownloadIngActivity::class.java).setup().get()
        val queued = DownloadLesson("c-1", "Course c-1", "a", "g", "r", 3, 2, "Level 2", "p", 1, 1, 9, 2,
            "Lesson a", totalLength = 200, downloadedLength = 50, downloadState = 2, username = "u1")

        activity.onDownloadLessons(mutableListOf(queued))
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    companion object {
        /** Half a second of frames drawn, as the screen draws them: a MotionLayout moves its transition on in drawing, by the real clock. */
        fun framesDrawn(activity: Activity) {
            val root = activity.window.decorView
            val frame = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))
            repeat(10) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); root.draw(frame) }
        }
    }

    private fun texts(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() })
}
