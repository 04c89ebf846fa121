/*
 * Drives PlayerViewModel directly against the test server, with no activity: each test logs
 * xiaoming in, loads a lesson through initPlayInfo, and reads the results from the model's
 * LiveData. Network answers reach the main looper, so every read goes through await, which idles
 * that looper until the LiveData holds a value. loadLesson also makes the first section current,
 * and initStudyRecord and checkPlanFinish run only after it. What reached the server is checked
 * through server.state().received.
 */
package com.dalbevel.ui.player

import android.os.Looper
import android.provider.Settings
import com.dalbevel.model.video.PlayLesson
import com.dalbevel.model.video.Section
import com.dalbevel.ui.login.loginRequest
import com.dalbevel.utils.UserUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ServerRule

@RunWith(RobolectricTestRunner::class)
class PlayerViewModelTest {
    @get:Rule
    val server = ServerRule()

    @Before
    fun logIn() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        // runBlocking makes setUser wait for the login answer, so every test starts with the user
        // already set.
        UserUtils.getInstance().setUser(runBlocking { loginRequest(true, "xiaoming", "Study2026", "", "") })
    }

    @Test
    fun aLessonLoadsItsSectionsWithPlayKeysAndStartsAListenOnTheServer() {
        val model = loadLesson()
        // The outer value is the LiveData's wrapper and the inner value is the wrapper's section
        // list.
        val sections = model.getSectionsLive().value!!.value!!
        assertEquals(listOf("S-501-1-1", "S-501-1-2"), sections.map { it.sectionId })
        assertTrue(sections.all { !it.video?.playKey.isNullOrEmpty() })
        // With the first section current (set by loadLesson), findNextSection(false) gives the
        // second of the two.
        assertEquals(sections[1], model.findNextSection(false))

        model.initStudyRecord()
        // initStudyRecord answers through getSectionLive, and single() below requires exactly one
        // listenStart on the server.
        val started = await { model.getSectionLive().value }
        assertTrue(started.isSuccess)
        val rec = server.state().received("listenStart").single()
        assertEquals("L-501-1", rec.get("playId").asString)
        // The lessonRand the server received is the one kept on the model's current section.
        assertEquals(model.section.lessonRand, rec.get("lessonRand").asLong)
    }

    @Test
    fun aLessonTheUserHasNotBoughtGivesTheServerError() {
        val model = PlayerViewModel()
        // authType 2 on a lesson xiaoming has not bought; the server answers with an error instead
        // of sections.
        model.playLessons = arrayListOf(PlayLesson("SC-PHYS8", "SC-PHYS8", playId = "L-502-1", playType = 1,
            authType = 2, level = 1, playName = "1.1"))
        model.initPlayInfo()
        val result = await { model.getSectionsLive().value }
        assertNotNull(result.error)
    }

    /** A class test the server cannot make reaches the screen as its error, with the request's tag. */
    @Test
    fun aClassTestTheServerCannotMakeGivesItsError() {
        val model = loadLesson()
        // planFinished is set before checkPlanFinish(true), and the true passed in comes back as
        // the result's extraMsg.
        model.planFinished = true
        model.checkPlanFinish(true)
        val result = await { model.getTestLive().value }
        assertNotNull(result.error)
        assertEquals(true, result.extraMsg)
    }

    companion object {
        /** A free seed lesson (L-501-1) loaded through PlayerViewModel, its first section current. */
        fun loadLesson(): PlayerViewModel {
            val model = PlayerViewModel()
            model.playLessons = arrayListOf(PlayLesson("SC-MATH7", "SC-MATH7", playId = "L-501-1", playType = 1,
                authType = 1, level = 1, playName = "1.1 正数和负数"))
            model.initPlayInfo()
            val result = await { model.getSectionsLive().value }
            // The assertion message is the server's error text when loading fails, or empty when
            // there is none.
            assertTrue(result.error?.msg ?: "", result.isSuccess)
            model.section = result.value!!.first()
            return model
        }

        /** Idles the main looper until [get] gives a value; the generous bound only ends a hung test. */
        fun <T> await(get: () -> T?): T {
            // The bound is wall-clock time, because idle() runs only the tasks already due and
            // does not move the shadow clock.
            val end = System.currentTimeMillis() + 60_000
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                get()?.let { return it }
                // A short real sleep gives background work time to post its results to the looper
                // between polls.
                Thread.sleep(10)
            }
            throw AssertionError("no value after 60 s")
        }
    }
}
