/*
 * Tests FeedBackActivity against a ServerRule test server, after setUp has logged a user in and
 * stored the user and token. The first test checks that an empty submission gets a toast and sends
 * nothing. A chosen category and typed text must then reach the server trimmed, with the category
 * sent as type "2", and the screen must finish. The second test sets device type 2, ticks the
 * warm-tips dialog's don't-show-again box and checks the flag kept in DefaultKv. waitFor bridges
 * the asynchronous submission by idling the main looper between polls.
 */
package com.dalbevel.ui.setting

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dalbevel.MainApplication
import com.dalbevel.api.CommonParamsInterceptor
import com.dalbevel.api.JdApiService
import com.dalbevel.utils.DefaultKv
import com.dalbevel.utils.DeviceUtils
import com.dalbevel.utils.UserUtils
import com.tencent.mmkv.MMKV
import com.zenvaro.dalbevel.R
import com.zenvaro.http.HttpClient
import common.ui.toast.ToastUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.ServerRule

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedBackActivityTest {
    @get:Rule
    val server = ServerRule()

    @Before
    fun setUp() {
        MainApplication.application = RuntimeEnvironment.getApplication()
        MMKV.initialize(MainApplication.application)
        ToastUtils.init(MainApplication.application)
        // The base URL and CommonParamsInterceptor are set before HttpClient.create, so the login
        // request below is already built with them.
        HttpClient.setBaseUrl("https://service.example/cgi-bin/phone/")
        HttpClient.addInterceptor(CommonParamsInterceptor())
        val user = runBlocking {
            HttpClient.create(JdApiService::class.java)
                .login(account = "xiaoming", login_type = "1", user_pwd = "Study2026", verify_code_img = "", verify_code_sms = null, invite_code = "")
        }
        UserUtils.getInstance().setUser(user)
        // The token is taken from the login response and stored beside the user object.
        UserUtils.getInstance().setToken(user.token)
    }

    /**
     * Runs up to 100 rounds of idle, check and a 50 ms sleep, about five seconds in all. On
     * timeout it returns silently, leaving the asserts that follow to report the failure.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun anEmptyFeedbackIsRefusedAndAWrittenOneIsStoredByTheServer() {
        val controller = Robolectric.buildActivity(FeedBackActivity::class.java).setup()
        val activity = controller.get()
        activity.requireViewById<TextView>(R.id.next_text).performClick()
        assertEquals("请输入反馈意见", ShadowToast.getTextOfLatestToast())
        // The refused tap must not have sent any feedback request.
        assertTrue(server.state().received("feedback").isEmpty())

        // pick the second category from the list under the selector
        activity.requireViewById<android.view.View>(R.id.select_tv).performClick()
        // The selector opens a popup window. Its rows are found by walking the popup's content
        // view for TextViews with id textView.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val items = mutableListOf<TextView>()
        fun collect(v: android.view.View) {
            if (v is TextView && v.id == R.id.textView) items.add(v)
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(popup.contentView)
        (items[1].parent as android.view.View).performClick()
        // The label of the second row must now show in action_text; the request below must carry
        // the matching type "2".
        assertEquals("软件功能建议与Bug反馈", activity.requireViewById<TextView>(R.id.action_text).text.toString())

        // The spaces around the text are deliberate: the server is expected to store the content
        // without them.
        activity.requireViewById<EditText>(R.id.input_edit).setText("  播放页的倍速按钮点不动  ")
        shadowOf(Looper.getMainLooper()).idle()
        activity.requireViewById<TextView>(R.id.next_text).performClick()
        // Submitting ends by finishing the activity, so the test waits for that before counting
        // the stored requests, which must be exactly one.
        waitFor { activity.isFinishing }
        val stored = server.state().received("feedback")
        assertEquals(1, stored.size)
        assertEquals("播放页的倍速按钮点不动", stored[0].get("content").asString)
        assertEquals("2", stored[0].get("type").asString)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun onASpecialPadTheWarmTipsDontShowAgainTicksAndIsKept() {
        // The try/finally puts the type back to 0 even if an assertion fails, so later tests start
        // from type 0.
        DeviceUtils.setDeviceType(2)
        try {
            Robolectric.buildActivity(FeedBackActivity::class.java).setup()
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog is InputWarmTipDialog && dialog.isShowing)
            // Tapping text_view ticks the box: icon_view becomes selected and
            // alert_input_warm_tips is written as true to DefaultKv.
            dialog.requireViewById<View>(R.id.text_view).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(dialog.requireViewById<View>(R.id.icon_view).isSelected)
            assertTrue(DefaultKv.instance.getBoolean("alert_input_warm_tips", false))
            // Tapping title_view must close the dialog.
            dialog.requireViewById<View>(R.id.title_view).performClick()
            assertFalse(dialog.isShowing)
        } finally {
            DeviceUtils.setDeviceType(0)
        }
    }
}
