/*
 * Robolectric test that drives PwdChangeActivity through its views against the ServerRule test
 * server, from sending the SMS code to submitting a new password. inputs collects the screen's
 * TextInputEditText fields in layout order. waitFor runs the main looper until a condition holds.
 * The code the server sent is read back from its admin endpoint. The result is checked by logging
 * in with the new and the old password through the same HttpClient service.
 */
package com.dalbevel.ui.userinfo

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.dalbevel.MainApplication
import com.dalbevel.api.JdApiService
import com.google.android.material.textfield.TextInputEditText
import com.tencent.mmkv.MMKV
import com.zenvaro.dalbevel.R
import com.zenvaro.http.HttpClient
import common.ui.toast.ToastUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import server.ServerRule
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PwdChangeActivityTest {
    @get:Rule
    val server = ServerRule()

    private val phone = "13800138000"

    @Before
    fun setUp() {
        MainApplication.application = RuntimeEnvironment.getApplication()
        MMKV.initialize(MainApplication.application)
        // ToastUtils is given the application before the screen shows any toast; the test reads
        // each toast through ShadowToast.
        ToastUtils.init(MainApplication.application)
        HttpClient.setBaseUrl("https://service.example/cgi-bin/phone/")
    }

    /**
     * Up to 100 tries of idling the main looper and sleeping 50 ms. On timeout it returns quietly,
     * and the assertion after it reports what was actually seen.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(50)
        }
    }

    /**
     * Depth-first walk in child order, so the list follows the layout's order. Only
     * TextInputEditText is collected, and every recursive call shares the one out list.
     */
    private fun inputs(v: View, out: MutableList<EditText> = mutableListOf()): List<EditText> {
        if (v is TextInputEditText) out.add(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) inputs(v.getChildAt(i), out)
        return out
    }

    /**
     * runCatching turns any exception from the login call into false, so the result is true only
     * when the login returns.
     */
    private fun loginWorks(pwd: String) = runCatching {
        runBlocking {
            HttpClient.create(JdApiService::class.java)
                .login(account = "xiaoming", login_type = "1", user_pwd = pwd, verify_code_img = "", verify_code_sms = null, invite_code = "")
        }
    }.isSuccess

    @Test
    fun theSmsCodeThenANewPasswordThatWorksForLogin() {
        // setup() takes the activity through create, start and resume.
        val activity = Robolectric.buildActivity(PwdChangeActivity::class.java).setup().get()
        // account, SMS code, new password: the order of the screen's fields
        val (account, code, newPwd) = inputs(activity.window.decorView)
        // an empty account is refused on the screen; a phone number (or a user name) is sent
        activity.requireViewById<View>(R.id.send_btn).performClick()
        assertEquals(activity.getString(R.string.toast_account_verify), ShadowToast.getTextOfLatestToast())
        account.setText(phone)
        activity.requireViewById<View>(R.id.send_btn).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "验证码已经发送到您的手机" }
        // The toast is asserted again after waitFor, so a timeout fails with the toast that was
        // last shown.
        assertEquals("验证码已经发送到您的手机", ShadowToast.getTextOfLatestToast())
        // the countdown on the send button reads against the button's colour
        val send = activity.requireViewById<android.widget.TextView>(R.id.send_btn)
        waitFor { send.text.endsWith("s") }
        // The background's current state drawable is taken as a GradientDrawable. Its default fill
        // colour must differ from the text colour while the countdown runs.
        assertNotEquals((send.background.current as android.graphics.drawable.GradientDrawable).color!!.defaultColor, send.currentTextColor)
        // The admin endpoint returns JSON for the phone's last SMS; the regex takes the digits of
        // its code field.
        val sms = Regex("\"code\":\"(\\d+)\"").find(URL(server.url() + "/_admin/lastSms?phone=$phone").readText())!!.groupValues[1]

        code.setText(sms)
        newPwd.setText("12345678")
        activity.requireViewById<View>(R.id.submitButton).performClick()
        // An all-digit password such as 12345678 is refused with a toast at once, so no wait is
        // needed before reading it.
        assertEquals("密码不能为纯数字", ShadowToast.getTextOfLatestToast())

        newPwd.setText("NewPass2027")
        activity.requireViewById<View>(R.id.submitButton).performClick()
        // Waiting for isFinishing lets the server answer and the screen react before the toast is
        // read.
        waitFor { activity.isFinishing }
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast())
        assertTrue(loginWorks("NewPass2027"))
        // The old password must stop working as well.
        assertFalse(loginWorks("Study2026"))
    }
}
