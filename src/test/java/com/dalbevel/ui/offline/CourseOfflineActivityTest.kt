package com.dalbevel.ui.offline

import android.net.ConnectivityManager
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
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

/** Job 4: without network the offline screen lists the courses on the device and opens one's lessons. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class CourseOfflineActivityTest {

    @Test
    fun downloadedCourseIsListedOfflineAndOpensItsLessons() {
        val app = RuntimeEnvironment.getApplication()
        InterProcessKv.putString("username", "u4")
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        DownloadDao.getInstance(app).insertDownloadLesson(DownloadLesson("c-1", "Course c-1", "a", "g", "r", 3, 2,
            "Level 2", "p", 1, 1, 9, 2, "Lesson a", downloadState = 4, username = "u4"))

        val activity = Robolectric.buildActivity(CourseOfflineActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.blocking_view)!!
        val end = System.currentTimeMillis() + 5_000
        while (list.childCount == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(1, list.adapter!!.itemCount)

        list.getChildAt(0).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(DownloadedActivity::class.java.name, opened.component!!.className)
        assertTrue(opened.getBooleanExtra("offLine", false))
        assertEquals(listOf("a"), opened.getParcelableArrayListExtra<DownloadLesson>("lessons")!!.map { it.lessonId })
    }
}
