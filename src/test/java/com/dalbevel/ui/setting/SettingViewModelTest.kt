/*
 * Checks SettingViewModel against the server that ServerRule provides, with a user logged in
 * through the real JdApiService in setUp so that the view model's requests go out as that user.
 * Each test starts an action on a new view model and polls one of its LiveData values with
 * waitFor, which drains the Robolectric main looper between checks. It then confirms the effect,
 * either on that LiveData or by asking the server directly through the same API. The last test
 * builds its own client to show that a non-ASCII device brand does not stop a request.
 */
package com.dalbevel.ui.setting

import android.app.Application
import android.os.Looper
import com.dalbevel.MainApplication
import com.dalbevel.api.CommonParamsInterceptor
import com.dalbevel.api.JdApiService
import com.dalbevel.utils.UserUtils
import com.tencent.mmkv.MMKV
import com.zenvaro.http.HttpClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import server.ServerRule

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingViewModelTest {
    @get:Rule
    val server = ServerRule()

    /**
     * A getter, so the expression runs again on every access and uses whatever base URL and
     * interceptors HttpClient holds once setUp has configured it.
     */
    private val api get() = HttpClient.create(JdApiService::class.java)

    @Before
    fun setUp() {
        // as MainApplication and the login screen leave it: the common parameters on every
        // request, and the logged-in user with the token in the Kv
        MainApplication.application = RuntimeEnvironment.getApplication()
        MMKV.initialize(MainApplication.application)
        // The base URL and interceptor are set before the login below, which is the first request
        // made.
        HttpClient.setBaseUrl("https://service.example/cgi-bin/phone/")
        HttpClient.addInterceptor(CommonParamsInterceptor())
        val user = runBlocking { api.login(account = "xiaoming", login_type = "1", user_pwd = "Study2026", verify_code_img = "", verify_code_sms = null, invite_code = "") }
        UserUtils.getInstance().setUser(user)
        UserUtils.getInstance().setToken(user.token)
    }

    /**
     * Polls up to 100 rounds, about five seconds with the 50 ms sleeps, idling the main looper
     * each round so posted LiveData updates land. It returns quietly on timeout, so each caller
     * asserts afterwards itself.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun logoutDropsTheTokenOnTheServer() {
        // Proves the token works before logout, so the 401 below comes from logout and not from a
        // bad login.
        assertEquals("xiaoming", runBlocking { api.getUserInfo() }.username)
        val viewModel = SettingViewModel()
        viewModel.logout()
        waitFor { viewModel.getLogoutLiveData().value == true }
        assertEquals(true, viewModel.getLogoutLiveData().value)
        // The same token must now be refused; reaching fail means the request still succeeded.
        try {
            runBlocking { api.getUserInfo() }
            fail("the old token still works")
        } catch (e: retrofit2.HttpException) {
            // refused as the app's ExceptionHandler reads it: HTTP 401 (it then opens TokenInvalidActivity)
            assertEquals(401, e.code())
            assertTrue(e.response()!!.errorBody()!!.string().contains("登录已失效"))
        }
    }

    @Test
    fun theWrongBookSettingIsReadBackAsSet() {
        val viewModel = SettingViewModel()
        // Runs off and then on, so each value is read back after the other one was stored, and a
        // leftover default cannot pass the check.
        for (on in listOf(false, true)) {
            viewModel.setAutoWrongBook(on)
            waitFor { viewModel.getAutoWrongBookLiveData().value?.value?.userSetting == on }
            // Clearing the LiveData lets the next wait tell the fresh read from isAutoAddWrongBook
            // apart from the value the setter left there.
            viewModel.getAutoWrongBookLiveData().value = null
            viewModel.isAutoAddWrongBook()
            waitFor { viewModel.getAutoWrongBookLiveData().value != null }
            assertEquals(on, viewModel.getAutoWrongBookLiveData().value?.value?.userSetting)
        }
    }

    @Test
    fun thePersonalizedSwitchIsKeptOnTheServer() {
        val viewModel = SettingViewModel()
        viewModel.setPersonalizedSetting(false)
        // Waits on the server's own record rather than on the view model, so the read below starts
        // only after the save has landed.
        waitFor { runBlocking { api.getPersonalizedSetting(1) }.visitStatus == false }
        viewModel.getPersonalizedSetting()
        waitFor { viewModel.getPersonalizedSettingLiveData().value != null }
        assertEquals(false, viewModel.getPersonalizedSettingLiveData().value!!.value!!.visitStatus)
    }

    @Test
    fun aDeviceBrandWithAccentsStillReachesTheServer() {
        // A brand with letters outside ASCII; the client built next gets its own
        // CommonParamsInterceptor, and its request must still return the user.
        ShadowBuild.setBrand("Blåkläder")
        val branded = HttpClient.config().apply { addInterceptor(CommonParamsInterceptor()) }.create(JdApiService::class.java)
        assertEquals("xiaoming", runBlocking { branded.getUserInfo() }.username)
    }
}
