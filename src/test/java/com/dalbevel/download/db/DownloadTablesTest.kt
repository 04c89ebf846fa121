package com.dalbevel.download.db

import android.app.Application
import com.dalbevel.download.model.DownloadItem
import com.dalbevel.download.model.DownloadLesson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadTablesTest {

    @Test
    fun rowsWrittenThroughTheProviderReadBackAndDelete() {
        Robolectric.setupContentProvider(DownloadProvider::class.java, "com.zenvaro.download.provider")
        val resolver = RuntimeEnvironment.getApplication().contentResolver

        val item = DownloadItem("course-1", type = 1, totalLength = 100, downloadState = 4,
            filePath = "/d/1/course-1/a.pdf", alias = "Handout A", order = 2, url = "http://h.example/a.pdf", createTime = 5L)
        val items = DownloadItemDao.getInstance(RuntimeEnvironment.getApplication())
        items.insertItem(item)
        val lesson = DownloadLesson("1-g", "Math", "1-g-7", "g", "r", 3, 2, "Level 2", "7", 1, 1, 9, 2, "Lesson 7",
            totalLength = 50, downloadState = 1, fileDir = "/d/v", lessonOrder = 4, createTime = 6L, username = "u1")
        resolver.insert(DownloadProvider.lessonUri, DownloadMapper.lessonToValues(lesson))

        assertEquals(item.toString(), items.queryItemByUrl(item.url).toString())
        resolver.query(DownloadProvider.lessonUri, DownloadItemColumns.COLUMNS, "combine_lesson_id=?", arrayOf("1-g-7"), null)!!.use {
            it.moveToFirst()
            assertEquals(lesson, DownloadMapper.toDownloadLesson(it, false))
        }

        items.deleteItem(item)
        assertNull(items.queryItemByUrl(item.url))
    }
}
