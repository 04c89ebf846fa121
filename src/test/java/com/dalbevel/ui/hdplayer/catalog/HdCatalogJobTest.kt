/*
 * Checks that the HD player's catalog view model turns a play lesson into a section list from the
 * rule's server, and that the lesson the test calls unpaid yields the server's refusal instead.
 * Set-up matches the ask-list test but also writes an Android id. await pumps the main looper
 * until sectionListLiveData holds a result. Each test hands the view model its lesson list twice,
 * through playLessons and as initPlayInfo's argument, and then reads one result.
 */
package com.dalbevel.ui.hdplayer.catalog

import android.app.Application
import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.LiveData
import com.dalbevel.MainApplication
import com.dalbevel.api.CommonParamsInterceptor
import com.dalbevel.model.User
import com.dalbevel.model.video.PlayLesson
import com.dalbevel.utils.DefaultKv
import com.dalbevel.utils.UserUtils
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.zenvaro.http.HttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ServerRule

/** The HD player's catalog: the lesson's sections and their video keys come from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HdCatalogJobTest {
    @get:Rule
    val server = ServerRule()

    @Before
    fun logIn() {
        MainApplication.application = RuntimeEnvironment.getApplication()
        MMKV.initialize(MainApplication.application)
        // a device has an Android id; the play auth request sends its md5
        Settings.Secure.putString(MainApplication.application.contentResolver, Settings.Secure.ANDROID_ID, "5a1c0e7d9b3f2468")
        DefaultKv.putString("firstInstallChannel", "jd100_4")
        HttpClient.setBaseUrl("https://service.example/cgi-bin/phone/")
        HttpClient.addInterceptor(CommonParamsInterceptor())
        val token = server.server().issueToken("xiaoming")
        UserUtils.getInstance().setUser(
            Gson().fromJson("""{"userID":1001,"username":"xiaoming","token":"$token"}""", User::class.java)
        )
    }

    /**
     * Same bounded wait as the ask-list test: up to 10 seconds in 20 ms rounds, idling the looper
     * each round, and an AssertionError if nothing arrives.
     */
    private fun <T> await(data: LiveData<T>): T {
        val end = System.currentTimeMillis() + 10_000
        while (data.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return data.value ?: throw AssertionError("no answer")
    }

    @Test
    fun lessonSectionsComeLinkedWithTheirVideoKeys() {
        // Only this one lesson is loaded, so every section in the result belongs to it.
        val lesson = PlayLesson(
            salesCourseGuid = "SC-MATH7", realCourseGuid = "SC-MATH7", playId = "L-501-1",
            playType = 1, authType = 1, level = 1, playName = "1.1 正数和负数", authCourseId = 501
        )
        val viewModel = HdPlayerCatalogViewModel()
        // The list goes to the property first and then to initPlayInfo, the order both tests use.
        viewModel.playLessons = arrayListOf(lesson)
        viewModel.initPlayInfo(arrayListOf(lesson))

        val result = await(viewModel.sectionListLiveData)
        // The error message is the assertion text, so a failed load reports the server's reason.
        assertTrue(result.error?.msg, result.isSuccess())
        // Sections without a video are dropped, so videos holds only the playable entries, still
        // in catalog order.
        val videos = result.value!!.filter { it.video != null }
        assertEquals("S-501-1-1", videos.first().sectionId)
        // Every playable section must carry a non-empty play key.
        assertTrue(videos.all { !it.video!!.playKey.isNullOrEmpty() })
        // The first video section links to the next one.
        assertEquals(result.value!!.indexOf(videos[1]), videos[0].nextSectionIndex)
    }

    @Test
    fun unpaidLessonGivesTheServersRefusalInsteadOfSections() {
        val lesson = PlayLesson(
            salesCourseGuid = "SC-PHYS8", realCourseGuid = "SC-PHYS8", playId = "L-502-1",
            playType = 1, authType = 2, level = 1, playName = "物理", authCourseId = 502
        )
        val viewModel = HdPlayerCatalogViewModel()
        viewModel.playLessons = arrayListOf(lesson)
        viewModel.initPlayInfo(arrayListOf(lesson))

        val result = await(viewModel.sectionListLiveData)
        // The refusal arrives as a failed result carrying the server's message, not as an empty
        // list.
        assertFalse(result.isSuccess())
        assertEquals("购买后才能听课", result.error?.msg)
    }
}
