package com.dalbevel.download.db

import android.app.Application
import com.dalbevel.download.model.DownloadItem
import com.dalbevel.download.model.DownloadLesson
import org.junit.Assert.assertEquals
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
        resolver.insert(DownloadProvider.CONTENT_URI_DOWNLOAD_ITEM, DownloadMapper.itemToValues(item))
        val lesson = DownloadLesson("1-g", "Math", "1-g-7", "g", "r", 3, 2, "Level 2", "7", 1, 1, 9, 2, "Lesson 7",
            totalLength = 50, downloadState = 1, fileDir = "/d/v", lessonOrder = 4, createTime = 6L, username = "u1")
        resolver.insert(DownloadProvider.lessonUri, DownloadMapper.lessonToValues(lesson))

        resolver.query(DownloadProvider.CONTENT_URI_DOWNLOAD_ITEM, DownloadColumns.columns, "url=?", arrayOf(item.url), null)!!.use {
            it.moveToFirst()
            val read = DownloadMapper.toDownloadItem(it)
            assertEquals(item.toString(), read.toString())
        }
        resolver.query(DownloadProvider.lessonUri, DownloadItemColumns.COLUMNS, "combine_lesson_id=?", arrayOf("1-g-7"), null)!!.use {
            it.moveToFirst()
            assertEquals(lesson, DownloadMapper.toDownloadLesson(it, false))
        }

        resolver.delete(DownloadProvider.CONTENT_URI_DOWNLOAD_ITEM, "url=?", arrayOf(item.url))
        resolver.query(DownloadProvider.CONTENT_URI_DOWNLOAD_ITEM, DownloadColumns.columns, null, null, null)!!.use {
            assertEquals(0, it.count)
        }
    }
}
