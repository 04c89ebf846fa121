/*
 * Tests the settings, about, account-close and listen-report screens against a ServerRule test
 * server, after a real login in setUp; each screen is opened through the Screens rule. confirm
 * idles the looper, finds the "确定" button in the latest dialog's view tree and clicks it. If there
 * is no such button it fails and lists the dialog's texts. The tests cover the mobile-data switch
 * and logout, cache clearing, the update check and installer hand-off, the agreement rows, and
 * each screen's head title and back arrow. Several steps advance clocks or clear stored click
 * times, because the screens drop taps closer than 500 ms.
 */
package com.dalbevel.ui.setting

import android.app.Application
import android.os.Looper
import android.widget.TextView
import com.dalbevel.MainApplication
import com.dalbevel.api.CommonParamsInterceptor
import com.dalbevel.api.JdApiService
import com.dalbevel.ui.login.LoginActivity
import com.dalbevel.utils.DefaultKv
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.ServerRule

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingActivityTest {
    @get:Rule
    val server = ServerRule()

    @get:Rule
    val screens = com.dalbevel.Screens()

    /**
     * A getter, so each use creates a new service from HttpClient's settings at that moment,
     * including those setUp installs.
     */
    private val api get() = HttpClient.create(JdApiService::class.java)

    @Before
    fun setUp() {
        MainApplication.application = RuntimeEnvironment.getApplication()
        MMKV.initialize(MainApplication.application)
        ToastUtils.init(MainApplication.application)
        HttpClient.setBaseUrl("https://service.example/cgi-bin/phone/")
        HttpClient.addInterceptor(CommonParamsInterceptor())
        // runBlocking makes the login finish before setUser, so every screen opens with a
        // logged-in user.
        val user = runBlocking { api.login(account = "xiaoming", login_type = "1", user_pwd = "Study2026", verify_code_img = "", verify_code_sms = null, invite_code = "") }
        UserUtils.getInstance().setUser(user)
        UserUtils.getInstance().setToken(user.token)
    }

    /**
     * Up to 100 rounds of idle, check and a 50 ms sleep, about five seconds. A timeout is silent,
     * and the next assert decides the outcome.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(50)
        }
    }

    /** Presses the confirm button ("确定") of the dialog the screen just opened. */
    private fun confirm() {
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        // Depth-first search that returns the first TextView whose text is exactly 确定. Children
        // are visited in order, so the earliest match in the tree wins.
        fun find(v: android.view.View): TextView? {
            if (v is TextView && v.text.toString() == "确定") return v
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        val button = find(dialog.window!!.decorView)
        // With no match, the error names the dialog class and every text it shows, which tells
        // which dialog opened instead.
        if (button == null) {
            fun texts(v: android.view.View): List<String> = if (v is TextView) listOf(v.text.toString()) else if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()
            throw AssertionError("dialog " + dialog.javaClass.name + " shows " + texts(dialog.window!!.decorView))
        }
        button.performClick()
        // Idling after the click runs whatever the button posted, so the caller's asserts see its
        // effect.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun mobileDataPlayIsKeptAfterConfirmingAndLogoutDropsTheToken() {
        // DefaultKv outlives a test (a player test allows mobile data): this one starts from a fresh install's value
        DefaultKv.putBoolean("isAllowedMobileTrafficPlay", false)
        val activity = screens.open(SettingActivity::class.java).get()
        assertFalse(DefaultKv.instance.getBoolean("isAllowedMobileTrafficPlay", false))
        // The stored flag must stay false until the dialog opened by this row is confirmed.
        activity.requireViewById<TextView>(R.id.fourthType_layout).performClick()
        confirm()
        assertTrue(DefaultKv.instance.getBoolean("isAllowedMobileTrafficPlay", false))

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)) // the screen drops taps closer than 500 ms
        activity.requireViewById<TextView>(R.id.logout_tv).performClick()
        confirm()
        // The test waits until LoginActivity has been started before it tries the old token.
        waitFor { shadowOf(activity).nextStartedActivity?.component?.className == LoginActivity::class.java.name }
        try {
            // Any normal return fails the test through the AssertionError; only an HTTP 401
            // passes.
            runBlocking { api.getUserInfo() }
            throw AssertionError("the old token still works")
        } catch (e: retrofit2.HttpException) {
            assertEquals(401, e.code())
        }
        // The locally kept user must still be there, with logout set to true.
        assertEquals(true, UserUtils.getInstance().getUser()?.logout)
    }

    @Test
    fun clearCacheEmptiesTheCacheFolderAfterConfirming() {
        val activity = screens.open(SettingActivity::class.java).get()
        // A file written into the app cache folder; if it no longer exists after confirming, the
        // folder was emptied.
        val cached = java.io.File(com.zenvaro.utils.FileUtils.getAppCacheDir(activity), "page.html").apply { writeText("x") }
        // the screen drops taps closer than 500 ms, by a clock another test may have run further
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofHours(1))
        activity.requireViewById<android.view.View>(R.id.clearCache_layout).performClick()
        confirm()
        assertFalse(cached.exists())
        assertEquals("清除缓存成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aboutShowsTheUpdateDialogOnlyWhenTheServerHasANewerVersion() {
        val same = screens.open(AboutActivity::class.java).get()
        // The condition stays false while the title is still 1.0. When the server's version is not
        // newer, this wait runs its full five seconds before the assert checks that the text is
        // unchanged.
        waitFor { same.requireViewById<TextView>(R.id.title_text).text.toString() != "1.0" }
        assertEquals("1.0", same.requireViewById<TextView>(R.id.title_text).text.toString())
        // No dialog may have been shown, so the update dialog appears only with a newer version.
        assertEquals(null, ShadowDialog.getLatestDialog())

        // After setVersion(2, "1.1") the next about screen must show the update dialog and the
        // has_new_version title.
        server.server().setVersion(2, "1.1")
        val newer = screens.open(AboutActivity::class.java).get()
        waitFor { ShadowDialog.getLatestDialog() != null }
        assertTrue(ShadowDialog.getLatestDialog() is com.dalbevel.ui.splash.UpdateDialog)
        assertEquals(newer.getString(R.string.has_new_version), newer.requireViewById<TextView>(R.id.title_text).text.toString())

        // 立即更新 downloads the APK, checks it and hands it to the system installer
        shadowOf(newer.packageManager).setCanRequestPackageInstalls(true)
        // Installs are allowed and the active network gets the internet capability before 立即更新 is
        // tapped.
        val cm = newer.getSystemService(android.net.ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, org.robolectric.shadows.ShadowNetworkCapabilities.newInstance().apply {
            shadowOf(this).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        // The update button in the dialog has id time_text; once the APK has been handed over, its
        // text must read 立即安装.
        val button = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.time_text)!!
        button.performClick()
        // Each round drains every activity started so far and keeps the first ACTION_VIEW intent.
        // The elvis keeps an intent found in an earlier round, because drained intents can't be
        // read again.
        var install: android.content.Intent? = null
        waitFor { install = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            .firstOrNull { it.action == android.content.Intent.ACTION_VIEW } ?: install; install != null }
        // application/vnd.android.package-archive is the Android APK MIME type, so the VIEW intent
        // goes to the package installer.
        assertEquals("application/vnd.android.package-archive", install?.type)
        assertEquals("立即安装", button.text.toString())
    }

    @Test
    fun eachAgreementRowOpensTheDocumentItsLabelNames() {
        val activity = screens.open(SettingActivity::class.java).get()
        // Each pair is a row id and the useAgreement extra that row must set: true for
        // user_protocal_tv, false for secret_protocal_tv.
        for ((id, userAgreement) in listOf(R.id.user_protocal_tv to true, R.id.secret_protocal_tv to false)) {
            // the screen drops taps closer than 500 ms, by times kept across tests whose clocks each start anew
            (com.zenvaro.aspect.ClickThrottle::class.java.getDeclaredField("lastCallTimes").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
            activity.requireViewById<android.view.View>(id).performClick()
            val next = shadowOf(activity).nextStartedActivity
            assertEquals(com.dalbevel.ui.splash.AgreementActivity::class.java.name, next.component?.className)
            // The default passed in is the opposite of the expected value, so a missing extra
            // fails the assertion.
            assertEquals(userAgreement, next.getBooleanExtra("useAgreement", !userAgreement))
        }
    }

    @Test
    fun theAccountClosePageShowsItsTitle() {
        val page = screens.open(AccountCloseActivity::class.java).get()
        // Collects the text of every TextView under a view, depth first.
        fun texts(v: android.view.View): List<String> = if (v is TextView) listOf(v.text.toString()) else if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()
        assertTrue(texts(page.window.decorView).contains("注销账号"))
    }

    @Test
    fun settingsAboutAndListenReportShowTheirHeadWhoseArrowGoesBack() {
        for ((screen, title) in listOf(SettingActivity::class.java to "设置", AboutActivity::class.java to "关于我们",
                com.dalbevel.ui.usercenter.ListenReportActivity::class.java to "听课报告")) {
            val page = screens.open(screen).get()
            shadowOf(Looper.getMainLooper()).idle()
            val head = page.requireViewById<TextView>(R.id.head_title)
            assertEquals(title, head.text.toString())
            // getGlobalVisibleRect returns true only when some part of the head title is visible
            // on screen.
            assertTrue(head.getGlobalVisibleRect(android.graphics.Rect()))
            page.requireViewById<android.view.View>(R.id.head_left_image).performClick()
            // The head's left arrow must finish the page.
            assertTrue(page.isFinishing)
        }
    }
}
