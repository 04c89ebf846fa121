/*
 * Drives the ask-list view model against the rule's test server: a question is posted straight
 * through the API service, a reply is added through the server's admin endpoint, and then both of
 * the view model's list loads are checked. Set-up logs in by storing a server-issued token in the
 * user store before any request is made. await pumps Robolectric's paused main looper until a
 * LiveData result arrives, because queued main-thread work only runs when the test idles it.
 */
package com.dalbevel.ui.hdplayer.asklist

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import com.dalbevel.MainApplication
import com.dalbevel.api.CommonParamsInterceptor
import com.dalbevel.api.JdApiService
import com.dalbevel.model.User
import com.dalbevel.utils.DefaultKv
import com.dalbevel.utils.UserUtils
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.zenvaro.http.HttpClient
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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

/** The HD player's ask lists read the learner's questions and the teachers' replies from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AskListJobTest {
    @get:Rule
    val server = ServerRule()

    @Before
    fun logIn() {
        // The global application is set first because the next line hands it to MMKV, which is
        // initialised ahead of the key-value write below.
        MainApplication.application = RuntimeEnvironment.getApplication()
        MMKV.initialize(MainApplication.application)
        DefaultKv.putString("firstInstallChannel", "jd100_4")
        HttpClient.setBaseUrl("https://service.example/cgi-bin/phone/")
        HttpClient.addInterceptor(CommonParamsInterceptor())
        // The token comes from the rule's server for the seeded account, so requests carrying it
        // are accepted; the user is parsed from JSON, so only id, name and token are set.
        val token = server.server().issueToken("xiaoming")
        UserUtils.getInstance().setUser(
            Gson().fromJson("""{"userID":1001,"username":"xiaoming","token":"$token"}""", User::class.java)
        )
    }

    /**
     * Polls for up to 10 seconds in 20 ms rounds, idling the main looper each round. It returns as
     * soon as the value is non-null, and fails with an AssertionError on timeout, so a LiveData
     * whose real value is null can't be awaited this way.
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
    fun askedQuestionShowsInMyAsksAndTheSectionsAsksWithTheReply() {
        // The question is posted directly with runBlocking, not through the view model, so its id
        // is known before any list loads.
        val questionId = runBlocking {
            HttpClient.create(JdApiService::class.java).addAsk(
                mapOf("sectionId" to "S-501-1-1", "title" to "负负得正", "content" to "为什么负负得正？")
            ).questionId
        }
        // The reply is URL-encoded because it travels in a query string; readText sends the
        // request and waits for the response, so the reply exists before the lists load.
        val answer = URLEncoder.encode("看数轴上的方向", "UTF-8")
        URL("${server.url()}/_admin/reply?questionId=$questionId&content=$answer").readText()

        val viewModel = QuestionViewModel()
        viewModel.loadMyAsk()
        val mine = await(viewModel.myAskResult)
        assertTrue(mine.isSuccess())
        // single() fails unless exactly one question comes back.
        val question = mine.value!!.questions!!.single()
        assertEquals("负负得正", question.title)
        assertEquals("看数轴上的方向", question.reply!!.single().content)

        viewModel.loadSectionAsk("S-501-1-1")
        // The section's list must hold the same question, matched by the id that addAsk returned.
        assertEquals(questionId, await(viewModel.sectionAskResult).value!!.questions!!.single().id)
    }
}
