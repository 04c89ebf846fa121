/*
 * Checks the download tables under Robolectric: handout items, lessons and their sections written
 * through DownloadItemDao and DownloadDao read back equal and vanish on delete, and a batch
 * section update keeps each section's own values. It also checks that a version-2 database file is
 * upgraded when DownloadDBHelper opens it. The two DAO tests first call openProviderAsU1, which
 * registers DownloadProvider and stores the username u1 in InterProcessKv before any DAO is made.
 */
package com.dalbevel.download.db

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import com.dalbevel.download.model.DownloadItem
import com.dalbevel.download.model.DownloadLesson
import com.dalbevel.download.model.DownloadSection
import com.dalbevel.utils.InterProcessKv
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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
        val app = openProviderAsU1()

        val items = DownloadItemDao.getInstance(app)
        val item = DownloadItem("course-1", type = 1, totalLength = 100, downloadState = 4,
            filePath = "/d/1/course-1/a.pdf", alias = "Handout A", order = 2, url = "http://h.example/a.pdf", createTime = 5L)
        items.insertItem(item)
        // The items are compared by string form, so the read item must print exactly as the
        // written one; after deleteItem the same URL lookup must give null.
        assertEquals(item.toString(), items.queryItemByUrl(item.url).toString())
        items.deleteItem(item)
        assertNull(items.queryItemByUrl(item.url))

        val lessons = DownloadDao.getInstance(app)
        val lesson = DownloadLesson("1-g", "Math", "1-g-7", "g", "r", 3, 2, "Level 2", "7", 1, 1, 9, 2, "Lesson 7",
            totalLength = 50, downloadState = 1, fileDir = "/d/v", lessonOrder = 4, createTime = 6L, username = "u1")
        lessons.insertDownloadLesson(lesson)
        lessons.insertDownloadSections(listOf(DownloadSection("1-g-7", "s1", "http://v.example/s1", "/d/v/s1", username = "u1")))
        // The lesson read back must equal the written one with extraInfo set to null, so that
        // field is not expected to come back from the table.
        assertEquals(lesson.copy(extraInfo = null), lessons.getDownloadLessonByLessonId("1-g-7"))
        assertEquals(listOf("s1"), lessons.getSectionsByLessonId("1-g-7").map { it.sectionId })

        // Deleting the lesson must also remove its sections, so the section list for 1-g-7 is
        // empty afterwards.
        lessons.deleteDownloadLesson(lesson)
        assertNull(lessons.getDownloadLessonByLessonId("1-g-7"))
        assertTrue(lessons.getSectionsByLessonId("1-g-7").isEmpty())
    }

    @Test
    fun aBatchUpdateOfALessonsSectionsKeepsEachSectionsOwnValues() {
        val app = openProviderAsU1()
        val lessons = DownloadDao.getInstance(app)
        val sections = listOf(DownloadSection("1-g-8", "s1", "http://v.example/s1", "/d/v/s1", username = "u1"),
            DownloadSection("1-g-8", "s2", "http://v.example/s2", "/d/v/s2", username = "u1"))
        lessons.insertDownloadSections(sections)
        // Only s1's object changes before both sections go to the batch update, so s2 must still
        // read back state 0.
        sections[0].downloadState = 4
        lessons.updateDownloadSections(sections)
        assertEquals(listOf("s1" to 4, "s2" to 0), lessons.getSectionsByLessonId("1-g-8").map { it.sectionId to it.downloadState })
    }

    @Test
    fun upgradeFromVersionTwoAddsTheItemTableAndLessonOrder() {
        val app = RuntimeEnvironment.getApplication()
        app.deleteDatabase("VideoDownload.db")
        // Builds the old file by hand. The database folder is made first, LessonDownload gets no
        // lesson_order column, there is no DownloadItem table, and the user version is set to 2.
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("VideoDownload.db").apply { parentFile!!.mkdirs() }, null).run {
            execSQL("CREATE TABLE LessonDownload(_id INTEGER PRIMARY KEY AUTOINCREMENT, combine_lesson_id VARCHAR, username VARCHAR)")
            version = 2
            close()
        }
        val db = DownloadDBHelper(app).writableDatabase
        // Both inserts fail unless opening through DownloadDBHelper added the lesson_order column
        // and the DownloadItem table.
        db.execSQL("INSERT INTO LessonDownload(combine_lesson_id, lesson_order) VALUES ('1-g-7', 3)")
        db.execSQL("INSERT INTO DownloadItem(url) VALUES ('http://h.example/a.pdf')")
        db.rawQuery("SELECT lesson_order FROM LessonDownload", null).use { it.moveToFirst(); assertEquals(3, it.getInt(0)) }
    }

    private fun openProviderAsU1(): Application {
        Robolectric.setupContentProvider(DownloadProvider::class.java, "com.zenvaro.download.provider")
        val app = RuntimeEnvironment.getApplication()
        // MMKV is initialized before InterProcessKv stores the username.
        MMKV.initialize(app)
        InterProcessKv.putString("username", "u1")
        return app
    }
}
