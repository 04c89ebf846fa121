/*
 * Robolectric tests of DownloadService's command handling and of LessonDownloadTask's section
 * preparation. setUp registers the download provider and creates one service controller. command
 * sends each step to that controller as a start intent, stateOf reads the stored state back
 * through DownloadDao, and waitFor polls until asynchronous work shows. The first test takes one
 * lesson through queueing, failure, pause, retry and delete; the second calls prepareSections
 * directly, without the service.
 */
package com.dalbevel.download

import android.app.Application
import android.content.Intent
import com.dalbevel.MainApplication
import com.dalbevel.download.db.DownloadDao
import com.dalbevel.download.db.DownloadProvider
import com.dalbevel.download.model.DownloadLesson
import com.dalbevel.download.model.DownloadSection
import com.dalbevel.download.task.LessonDownloadTask
import com.dalbevel.utils.InterProcessKv
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import android.os.Looper
import server.ServerRule
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadServiceTest {
    @get:Rule
    val server = ServerRule()

    private lateinit var app: Application
    private lateinit var service: ServiceController<DownloadService>

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        MainApplication.application = app
        MMKV.initialize(app)
        InterProcessKv.putString("username", "u1")
        Robolectric.setupContentProvider(DownloadProvider::class.java, "com.zenvaro.download.provider")
        // The controller is created once per test, and command reuses it, so every command reaches
        // the same service instance.
        service = Robolectric.buildService(DownloadService::class.java).create()
    }

    @After
    fun tearDown() {
        VideoDownloadManager.release()
    }

    private fun lesson(id: String) = DownloadLesson("c-1", "Math", id, "g", "r", 3, 2, "Level 2",
        "no-such-play-id", 1, 1, 9, 2, "Lesson $id", totalLength = 50, username = "u1")

    /**
     * The reason extra is always attached, 0 by default; the lesson extra is added only when a
     * lesson is given.
     */
    private fun command(code: Int, lesson: DownloadLesson? = null, reason: Int = 0) {
        val intent = Intent(app, DownloadService::class.java).putExtra("download_command", code)
            .putExtra("reason", reason)
        lesson?.let { intent.putExtra("downloadLesson", it) }
        service.withIntent(intent).startCommand(0, 0)
    }

    /**
     * Returns null when no row exists for the id, which is how a deleted lesson shows.
     */
    private fun stateOf(id: String) = DownloadDao.getInstance(app).getDownloadLessonByLessonId(id)?.downloadState

    /**
     * Polls for up to ten seconds, idling the main looper each round so posted work runs; the
     * closing assert re-checks, so a timeout fails the test.
     */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(what())
    }

    @Test
    fun queuedLessonIsStoredFailsWithItsReasonAndIsRetriedPausedAndDeleted() {
        command(1, lesson("l-1"))
        // The row is read right after startCommand returns, so the lesson must be stored before
        // any asynchronous download work.
        val row = DownloadDao.getInstance(app).getDownloadLessonByLessonId("l-1")!!
        assertEquals("Lesson l-1", row.title)
        // The server knows no such lesson: the section list fails and the lesson shows error 6.
        waitFor { stateOf("l-1") == 5 }
        assertEquals(6, DownloadDao.getInstance(app).getDownloadLessonByLessonId("l-1")!!.errorCode)

        // Sends the pause command with reason 1; the state and the stored reason are checked at
        // once, without waiting.
        command(3, lesson("l-1"), reason = 1)
        assertEquals(3, stateOf("l-1"))
        assertEquals(1, DownloadDao.getInstance(app).getDownloadLessonByLessonId("l-1")!!.pauseReason)
        // Resumed (retried): the paused lesson goes back to the queue and is started again.
        command(1, lesson("l-1"))
        // The retry proceeds asynchronously and may already have failed again, so several states
        // are accepted here.
        assertTrue(stateOf("l-1") in listOf(1, 2, 5))
        waitFor { stateOf("l-1") == 5 }

        // A real directory holding one file gives the delete command something on disk to remove.
        val dir = File(app.filesDir, "video/l-1").apply { mkdirs(); File(this, "s1-3.etvx").writeText("v") }
        command(4, lesson("l-1").apply { fileDir = dir.path })
        // The row is gone as soon as the command returns, but the directory is removed later,
        // hence the wait.
        assertNull(stateOf("l-1"))
        waitFor { !dir.exists() }
        assertFalse(dir.exists())
    }

    @Test
    fun finishedSectionsMovedToANewDirAreDownloadedAgain() {
        val dao = DownloadDao.getInstance(app)
        // The stored section is finished (state 4, 9 of 9 bytes) with its file under /old.
        dao.insertDownloadSections(listOf(DownloadSection("l-2", "s1", "http://v.example/s1", "/old/s1-3.etvx", 9, 9, 4, "u1")))
        // A listener that ignores every event; only what prepareSections does to the stored
        // sections is checked.
        val listener = object : LessonDownloadTask.LessonDownloadListener {
            override fun onSectionComplete(lesson: DownloadLesson, section: DownloadSection) {}
            override fun onLessonComplete(lesson: DownloadLesson, task: LessonDownloadTask) {}
            override fun onSectionError(lesson: DownloadLesson, section: DownloadSection?, code: Int, message: String, task: LessonDownloadTask) {}
        }
        LessonDownloadTask(app, lesson("l-2"), listener, dao).prepareSections("/new")
        // The file name is kept but moved under /new, and the state is reset to 0, so the section
        // counts as not downloaded.
        assertEquals(listOf("/new/s1-3.etvx" to 0), dao.getSectionsByLessonId("l-2").map { it.filePath to it.downloadState })
    }
}
