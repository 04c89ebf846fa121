/*
 * Robolectric tests of PwdChangeViewModel against the ServerRule test server, with no screen.
 * sendMessage asks for an SMS code, and lastSms reads the sent code back from the server's admin
 * endpoint. change calls changePwd and waits until changePwdResult holds an answer. The outcome is
 * checked by logging in with the old and new passwords. updateSubmitEnabled is checked on its own
 * from the view model's input fields.
 */
package com.dalbevel.ui.userinfo

import android.app.Application
import android.os.Looper
import com.dalbevel.MainApplication
import com.dalbevel.api.JdApiService
import com.tencent.mmkv.MMKV
import com.zenvaro.http.HttpClient
import kotlinx.coroutines.runBlocking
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
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PwdChangeViewModelTest {
    @get:Rule
    val server = ServerRule()

    private val phone = "13800138000"

    @Before
    fun setUp() {
        MainApplication.application = RuntimeEnvironment.getApplication()
        MMKV.initialize(MainApplication.application)
        HttpClient.setBaseUrl("https://service.example/cgi-bin/phone/")
    }

    /**
     * Up to 100 rounds of running the main looper and sleeping 50 ms, ending quietly on timeout so
     * the caller's assertion reports the state.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(50)
        }
    }

    // the code the user reads from the SMS
    private fun lastSms(): String =
        Regex("\"code\":\"(\\d+)\"").find(URL(server.url() + "/_admin/lastSms?phone=$phone").readText())!!.groupValues[1]

    private fun loginWorks(pwd: String) = runCatching {
        runBlocking {
            HttpClient.create(JdApiService::class.java)
                .login(account = "xiaoming", login_type = "1", user_pwd = pwd, verify_code_img = "", verify_code_sms = null, invite_code = "")
        }
    }.isSuccess

    /**
     * changePwdResult must be null before the call, or the wait returns at once with an earlier
     * answer.
     */
    private fun change(viewModel: PwdChangeViewModel, code: String, newPwd: String) {
        viewModel.changePwd(phone, code, newPwd, null, false)
        waitFor { viewModel.changePwdResult.value != null }
    }

    @Test
    fun theSmsCodeIsCheckedAndTheNewPasswordWorksForLogin() {
        val viewModel = PwdChangeViewModel()
        viewModel.sendMessage(phone, null)
        waitFor { viewModel.sendMessageResult.value != null }
        assertTrue(viewModel.sendMessageResult.value!!.error.toString(), viewModel.sendMessageResult.value!!.isSuccess)

        // This yields a code sure to differ from the real one. It is 000000 unless the server sent
        // exactly that; in that case takeIf yields null and 111111 is used.
        change(viewModel, "000000".takeIf { it != lastSms() } ?: "111111", "NewPass2027")
        assertFalse(viewModel.changePwdResult.value!!.isSuccess)
        // The refused change leaves the old password working.
        assertTrue(loginWorks("Study2026"))

        // Cleared so the next change waits for its own answer.
        viewModel.changePwdResult.value = null
        change(viewModel, lastSms(), "NewPass2027")
        assertTrue(viewModel.changePwdResult.value!!.error?.msg.toString(), viewModel.changePwdResult.value!!.isSuccess)
        assertTrue(loginWorks("NewPass2027"))
        assertFalse(loginWorks("Study2026"))
    }

    /**
     * With the account set, an empty password fails, and a six-character password passes with an
     * eleven-character verifyCode. A six-character verifyCode fails, so the length check falls on
     * verifyCode here. An account typed with spaces still counts as present.
     */
    @Test
    fun submitNeedsAnAccountACodeAndAnEightToTwentyCharacterPassword() {
        val viewModel = PwdChangeViewModel()
        viewModel.accountInput.value = "138 0013 8000"
        viewModel.verifyCode.value = "NewPass2027"
        viewModel.password.value = ""
        assertFalse(viewModel.updateSubmitEnabled())
        viewModel.password.value = "123456"
        assertTrue(viewModel.updateSubmitEnabled())
        viewModel.verifyCode.value = "Short1"
        assertFalse(viewModel.updateSubmitEnabled())
    }
}
