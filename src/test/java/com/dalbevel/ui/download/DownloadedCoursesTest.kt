package com.dalbevel.ui.download

import android.app.Application
import android.os.Looper
import com.dalbevel.MainApplication
import com.dalbevel.download.db.DownloadDao
import com.dalbevel.download.db.DownloadProvider
import com.dalbevel.download.model.DownloadLesson
import com.dalbevel.utils.InterProcessKv
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 3: the downloaded list shows the user's finished lessons grouped by course, without network. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadedCoursesTest {

    private fun lesson(course: String, id: String, state: Int) = DownloadLesson(course, "Course $course", id, "g", "r", 3, 2,
        "Level 2", "p", 1, 1, 9, 2, "Lesson $id", downloadState = state, username = "u1")

    @Test
    fun finishedLessonsAreGroupedByCourseAndUnfinishedOnesLeftOut() {
        val app = RuntimeEnvironment.getApplication()
        MainApplication.application = app
        MMKV.initialize(app)
        InterProcessKv.putString("username", "u1")
        Robolectric.setupContentProvider(DownloadProvider::class.java, "com.zenvaro.download.provider")
        val dao = DownloadDao.getInstance(app)
        listOf(lesson("c-1", "a", 4), lesson("c-1", "b", 4), lesson("c-2", "c", 4), lesson("c-2", "d", 2))
            .forEach { dao.insertDownloadLesson(it) }

        val viewModel = DownloadViewModel()
        viewModel.loadDownloadCourses()
        val end = System.currentTimeMillis() + 5_000
        while (viewModel.courseGroups.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val rows = viewModel.courseGroups.value!!
        assertEquals(listOf(2, 3, 3), rows.map { it.itemType })
        assertEquals(mapOf("c-1" to 2, "c-2" to 1), rows.drop(1).associate { it.combineCourseId to it.children.size })
    }
}
