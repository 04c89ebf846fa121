/*
 * Tests the me page's sign-in on MeFragmentViewModel alone, and through the store page's script
 * bridge. setUp logs in through JdApiService and stores the user and token in UserUtils, keeping
 * the name the server returned. In the first test a first checkSignIn succeeds, a second on the
 * same day comes back as an error, and a fresh state fetch then reports today as checked in.
 * waitFor polls by idling the main looper between 50 ms sleeps, up to 100 times.
 */
package com.dalbevel.ui.me

import android.app.Application
import android.os.Looper
import com.dalbevel.MainApplication
import com.dalbevel.api.CommonParamsInterceptor
import com.dalbevel.api.JdApiService
import com.dalbevel.model.SigninBean
import com.dalbevel.model.SigninStateBean
import com.dalbevel.utils.UserUtils
import com.tencent.mmkv.MMKV
import com.zenvaro.http.HttpClient
import kotlinx.coroutines.runBlocking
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

/** The me page's sign-in: today's check-in counted by the server, a second one refused. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignInTest {
    @get:Rule
    val server = ServerRule()

    @Before
    fun setUp() {
        // The application is assigned before MMKV.initialize, which takes it as its context.
        MainApplication.application = RuntimeEnvironment.getApplication()
        MMKV.initialize(MainApplication.application)
        HttpClient.setBaseUrl("https://service.example/cgi-bin/phone/")
        HttpClient.addInterceptor(CommonParamsInterceptor())
        // runBlocking finishes the suspending login before any test creates a view model that
        // needs the stored token.
        val user = runBlocking {
            HttpClient.create(JdApiService::class.java)
                .login(account = "xiaoming", login_type = "1", user_pwd = "Study2026", verify_code_img = "", verify_code_sms = null, invite_code = "")
        }
        UserUtils.getInstance().setUser(user)
        UserUtils.getInstance().setToken(user.token)
    }

    private fun waitFor(check: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun signingInCountsTodayOnceOnTheServer() {
        // Built directly, with no fragment, so only its LiveData is observed.
        val viewModel = MeFragmentViewModel()
        viewModel.fetchSignInState()
        waitFor { viewModel.signInState.value != null }
        // Before the first sign-in the server reports today as not yet checked in.
        assertFalse((viewModel.signInState.value!!.value as SigninStateBean).isCheckIn!!)

        viewModel.checkSignIn()
        waitFor { viewModel.signIn.value != null }
        val first = viewModel.signIn.value!!
        assertTrue(first.error.toString(), first.isSuccess)
        // The amount the server awards for today's sign-in.
        assertEquals(5, (first.value as SigninBean).thisAcquisition)

        // Clearing the LiveData makes the next waitFor wait for the new answer instead of
        // returning on the stale first one.
        viewModel.signIn.value = null
        viewModel.checkSignIn()
        waitFor { viewModel.signIn.value != null }
        // The refusal arrives as a failed result carrying the server's error code.
        assertEquals(211002012, viewModel.signIn.value!!.error!!.code)

        // Cleared for the same reason, so the check below reads the state fetched after both
        // sign-ins.
        viewModel.signInState.value = null
        viewModel.fetchSignInState()
        waitFor { viewModel.signInState.value != null }
        assertTrue((viewModel.signInState.value!!.value as SigninStateBean).isCheckIn!!)
    }

    @Test
    fun theStorePageSignsInAndShowsTheResult() {
        val activity = org.robolectric.Robolectric.buildActivity(com.dalbevel.ui.sigin.SignInStoreActivity::class.java).setup().get()
        // Calls the bridge method directly, as the page's script would, without loading any web
        // content.
        activity.JsBridge().signIn()
        waitFor { org.robolectric.shadows.ShadowDialog.getLatestDialog() is com.dalbevel.ui.sigin.SignInResultDialog }
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() is com.dalbevel.ui.sigin.SignInResultDialog)
    }
}
