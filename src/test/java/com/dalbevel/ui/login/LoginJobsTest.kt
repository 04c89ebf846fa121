/*
 * Runs the login screens under Robolectric against the rule's server. Password, SMS code, QR
 * ticket, one-key carrier token and the register page's token each log in, and each test checks
 * which activity the screen starts next and which user is stored. Screens are opened through the
 * Screens rule, and waitFor idles the main looper until a condition yields non-null. tearDown
 * finishes every activity in the app's stack after each test. Some tests depend on state left by
 * earlier ones, such as the stored user and key-value entries.
 */
package com.dalbevel.ui.login

import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.ViewModelProvider
import com.dalbevel.utils.UserUtils
import com.zenvaro.dalbevel.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ServerRule

/**
 * No application is named in Config here, so Robolectric uses the manifest's application class,
 * unlike the other job tests, which swap in a plain Application.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class LoginJobsTest {
    @get:Rule
    val server = ServerRule()

    @Before
    fun setUp() {
        // A device has an Android id; the login's hardware check hashes it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708")
    }

    @get:Rule
    val screens = com.dalbevel.Screens()

    private fun <T : android.app.Activity> open(type: Class<T>): T = screens.open(type).get()

    /** The app's activity list outlives the test: the next test's app starts without these. */
    @After
    fun tearDown() = com.zenvaro.utils.ActivityStack.getInstance().finishAll()

    /**
     * Unlike await in the other tests, it checks the value after each idle and returns null on
     * timeout instead of failing, leaving the verdict to the caller's assertion. The default is 10
     * seconds in 50 ms rounds.
     */
    private fun <T> waitFor(timeoutMs: Long = 10000, value: () -> T?): T? {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    @Test
    fun rightPasswordLogsInAndGoesToTheMainScreen() {
        val activity = open(LoginActivity::class.java)
        val viewModel = ViewModelProvider(activity).get(LoginViewModel::class.java)
        // The first argument picks password login (true) or SMS login (false), as the SMS test
        // below shows.
        viewModel.login(true, "xiaoming", "Study2026", "", "")
        // Reading nextStartedActivity removes that intent from the shadow's queue, so each started
        // intent is seen once.
        val next = waitFor { shadowOf(activity).nextStartedActivity }
        // the seed holds an advert for a formal user: it shows before the questionnaire and the main screen
        assertEquals("com.dalbevel.ui.splash.AdvertActivity", next?.component?.className)
        assertEquals("xiaoming", UserUtils.instance.getUser()?.username)
    }

    @Test
    fun passwordTypedOnTheScreenWithTheAgreementTickedLogsIn() {
        val activity = open(LoginActivity::class.java)
        val vm = ViewModelProvider(activity).get(LoginViewModel::class.java)
        // a stored user opens the screen in password mode already
        if (vm.passwordMode.value != true) activity.findViewById<android.view.View>(R.id.switch_button)!!.performClick()
        // Each idle lets the screen's observers react to one change before the next one is made.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<android.widget.EditText>(R.id.account_input)!!.setText("xiaoming")
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<android.widget.EditText>(R.id.password_input)!!.setText("Study2026")
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<android.view.View>(R.id.close_icon)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<android.view.View>(R.id.login_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next = waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals("com.dalbevel.ui.splash.AdvertActivity", next?.component?.className)
    }

    @Test
    fun eachModeShowsItsFieldsByTheirHintsAndLoginLightsUpWhenTheyAreFilled() {
        val activity = open(LoginActivity::class.java)
        val vm = ViewModelProvider(activity).get(LoginViewModel::class.java)
        // field() uses a non-null assertion, so a missing id fails the test at once.
        fun field(id: Int) = activity.findViewById<android.widget.EditText>(id)!!
        // Lists the hints of the visible inputs among these four, in this fixed order, so the
        // current mode shows as a pair of hints.
        fun shown() = listOf(R.id.phoneInput, R.id.sms_code_input, R.id.account_input, R.id.password_input)
            .filter { field(it).isShown }.map { field(it).hint.toString() }
        val login = activity.findViewById<android.view.View>(R.id.login_button)!!
        // Reads the login button's current background colour; the cast throws if that background
        // is not a GradientDrawable.
        fun look() = (login.background.current as android.graphics.drawable.GradientDrawable).color!!.defaultColor
        val disabled = activity.getColor(R.color.login_button_disabled)

        // Forces SMS mode first, whatever mode a stored user left, so the next toggle always lands
        // in password mode.
        if (vm.passwordMode.value == true) activity.findViewById<android.view.View>(R.id.switch_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("请输入手机号", "请输入验证码"), shown())
        activity.findViewById<android.view.View>(R.id.switch_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("请输入手机号/用户名", "请输入密码"), shown())
        // With both fields empty, the button shows the disabled colour.
        assertEquals(disabled, look())
        field(R.id.account_input).setText("xiaoming")
        field(R.id.password_input).setText("Study2026")
        shadowOf(Looper.getMainLooper()).idle()
        // Once both fields hold text, the colour must differ from the disabled one.
        assertNotEquals(disabled, look())
    }

    @Test
    fun eachAgreementLinkOpensTheDocumentItsLabelNames() {
        val activity = open(LoginActivity::class.java)
        // Each link is clicked and its intent read at once. The extra's default is the opposite of
        // the expected value, so a missing extra fails the check.
        for ((id, userAgreement) in listOf(R.id.userAgreementView to true, R.id.privateAgreementView to false)) {
            activity.findViewById<android.view.View>(id)!!.performClick()
            val next = shadowOf(activity).nextStartedActivity
            assertEquals(com.dalbevel.ui.splash.AgreementActivity::class.java.name, next.component?.className)
            assertEquals(userAgreement, next.getBooleanExtra("useAgreement", !userAgreement))
        }
    }

    @Test
    fun wrongPasswordShowsTheServerMessageAndStays() {
        val activity = open(LoginActivity::class.java)
        val viewModel = ViewModelProvider(activity).get(LoginViewModel::class.java)
        viewModel.login(true, "xiaoming", "wrong", "", "")
        // A refused login is surfaced through loginError, not as an exception.
        val error = waitFor { viewModel.loginError.value }
        assertEquals("账号或密码错误", error?.msg)
        // Nothing was started, so the screen stays.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun smsCodeFromTheServerLogsIn() {
        val activity = open(LoginActivity::class.java)
        val viewModel = ViewModelProvider(activity).get(LoginViewModel::class.java)
        viewModel.sendMessage("13800138000", null)
        assertNotNull(waitFor { viewModel.sendMessageResult.value })
        // The server records the last code it sent to each number, and the test reads that code
        // back instead of receiving an SMS.
        val code = server.server().lastSmsCode("13800138000")
        viewModel.login(false, "13800138000", code, null, "")
        val next = waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals("com.dalbevel.ui.splash.AdvertActivity", next?.component?.className)
    }

    @Test
    fun anUnregisteredPhoneGoesToRegistrationWithItsCodeStillGood() {
        val activity = open(LoginActivity::class.java)
        val viewModel = ViewModelProvider(activity).get(LoginViewModel::class.java)
        viewModel.sendMessage("13700137000", null)
        assertNotNull(waitFor { viewModel.sendMessageResult.value })
        val code = server.server().lastSmsCode("13700137000")
        // The view model's fields are set directly instead of typed, and then the screen's own
        // login button is clicked, so the click handler's path runs.
        viewModel.passwordMode.value = false
        viewModel.phone.value = "13700137000"
        viewModel.smsCode.value = code
        viewModel.isAgreed = true
        activity.findViewById<android.view.View>(R.id.login_button)!!.performClick()
        val next = waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(PhoneAutoRegisterActivity::class.java.name, next?.component?.className)
        // Both the phone and the code travel to registration as intent extras.
        assertEquals("13700137000", next?.getStringExtra("phone"))
        assertEquals(code, next?.getStringExtra("code"))
        // the registration page gets a code the server still takes
        assertEquals(code, server.server().lastSmsCode("13700137000"))
    }

    @Test
    fun theAppBannerFetchedAtLoginShowsOnTheMainScreen() {
        val activity = open(LoginActivity::class.java)
        // lihua is no formal user: no questionnaire, so her login fetches the banner (once a day: DefaultKv outlives a test)
        com.dalbevel.utils.DefaultKv.putString("appBannerDay" + "lihua", null)
        ViewModelProvider(activity).get(LoginViewModel::class.java).login(true, "lihua", "Lihua2026", "", "")
        assertNotNull(waitFor { shadowOf(activity).nextStartedActivity })
        // The global application is set before the main screen opens.
        com.dalbevel.MainApplication.application = RuntimeEnvironment.getApplication()
        open(com.dalbevel.ui.main.MainActivity::class.java)
        // the first-run guide of the main screen may come over it, as a later dialog
        assertNotNull(waitFor { org.robolectric.shadows.ShadowDialog.getShownDialogs().firstOrNull { it is com.dalbevel.ui.main.AppBannerDialog && it.isShowing } })
    }

    @Test
    fun qrTicketConfirmedOnTheServerLogsIn() {
        val activity = open(QrLoginActivity::class.java)
        val viewModel = ViewModelProvider(activity).get(LoginViewModel::class.java)
        // waitFor yields the QR secret once the screen has fetched it; the server then confirms
        // that ticket for the second seeded account.
        val ticket = waitFor { viewModel.qrcodeSecret }
        server.server().confirmQr(ticket!!, "lihua")
        val next = waitFor { shadowOf(activity).nextStartedActivity }
        assertNotNull(next)
        assertEquals("lihua", UserUtils.instance.getUser()?.username)
    }

    @Test
    fun oneKeyLoginWithTheCarrierTokenLogsIn() {
        // The carrier token reaches the login through a system property, which is cleared in
        // finally so later tests never see it, even when an assertion fails.
        System.setProperty("dalbevel.carrierToken", server.server().issueCarrierToken("13900139000"))
        try {
            val activity = open(LoginActivity::class.java)
            // The second constructor argument is passed as true.
            OneKeyLoginUtils(activity, true).startOneKeyLogin()
            // the user kept from an earlier test stays until the carrier's login has come back
            assertEquals("lihua", waitFor { UserUtils.instance.getUser()?.username?.takeIf { it == "lihua" } })
            assertNotNull(waitFor { shadowOf(activity).nextStartedActivity })
        } finally {
            System.clearProperty("dalbevel.carrierToken")
        }
    }

    @Test
    fun leavingTheRegisterPageWithItsTokenLogsIn() {
        val activity = open(RegisterActivity::class.java)
        // RegisterJsBridge is an inner class, so it is built on this activity. getToken hands it a
        // server-issued token, and leaving with back then completes the login.
        activity.RegisterJsBridge().getToken(server.server().issueToken("xiaoming"))
        activity.onBackPressed()
        val next = waitFor { shadowOf(activity).nextStartedActivity }
        assertNotNull(next)
        assertEquals("xiaoming", UserUtils.instance.getUser()?.username)
    }
}
