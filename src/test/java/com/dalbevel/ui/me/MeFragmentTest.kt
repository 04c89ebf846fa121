/*
 * Drives the me page fragment inside a plain AppCompatActivity and checks the profile it shows,
 * the screen each entry starts, its banner, the gift-course dialog, a hidden six-tap entry and the
 * layout for pad devices. setUp points HttpClient at the base URL, logs in through JdApiService
 * and stores the returned user and token in UserUtils, so every later page load runs as that
 * account. Answers arrive asynchronously, so waitFor alternates idling the main looper with short
 * sleeps until a condition holds. Taps are spaced past the page's 500 ms click throttle, either by
 * advancing the looper clock or by clearing the throttle's static map.
 */
package com.dalbevel.ui.me

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalbevel.MainApplication
import com.dalbevel.api.CommonParamsInterceptor
import com.dalbevel.api.JdApiService
import com.dalbevel.ui.setting.SettingActivity
import com.dalbevel.ui.usercenter.LatestListenActivity
import com.dalbevel.ui.userinfo.PersonalInfoActivity
import com.dalbevel.utils.UserUtils
import com.tencent.mmkv.MMKV
import com.zenvaro.dalbevel.R
import com.zenvaro.http.HttpClient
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

/**
 * The plain Application class keeps MainApplication's own startup from running, which is why setUp
 * wires MainApplication.application and MMKV by hand.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MeFragmentTest {
    @get:Rule
    val screens = com.dalbevel.Screens()

    /**
     * Supplies the server state that the gift test reads back through server.server().state().
     */
    @get:Rule
    val server = ServerRule()

    @Before
    fun setUp() {
        // Must be set before MMKV.initialize, which is handed this same application.
        MainApplication.application = RuntimeEnvironment.getApplication()
        MMKV.initialize(MainApplication.application)
        // The base URL and interceptor have to be in place before HttpClient.create, so the login
        // call below already uses both.
        HttpClient.setBaseUrl("https://service.example/cgi-bin/phone/")
        HttpClient.addInterceptor(CommonParamsInterceptor())
        // runBlocking waits for the suspending login, so the user and token are stored before any
        // test opens the page.
        val user = runBlocking {
            HttpClient.create(JdApiService::class.java)
                .login(account = "xiaoming", login_type = "1", user_pwd = "Study2026", verify_code_img = "", verify_code_sms = null, invite_code = "")
        }
        // Blanking the name means the expected name text can only appear after the fragment's own
        // fetch, not from the stored user.
        user.realname = ""
        UserUtils.getInstance().setUser(user)
        UserUtils.getInstance().setToken(user.token)
    }

    /**
     * Tries up to 100 rounds of idle plus a 50 ms sleep, roughly 5 s. It returns silently when
     * time runs out, so the assertion that follows reports the real value on failure.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun showsTheServersUserAndEachEntryOpensItsScreen() {
        val activity = screens.open(AppCompatActivity::class.java).get()
        // The theme is set before the fragment is added, so its inflated views resolve the app
        // theme's attributes.
        activity.setTheme(R.style.AppTheme)
        val fragment = MeFragment()
        // commitNow attaches the fragment and builds its view synchronously, so requireViewById
        // finds its views straight away.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val name = activity.requireViewById<TextView>(R.id.count_view)
        // the stored user has no real name; the page's load brings the server's one
        waitFor { name.text.toString() == "王小明 ♂" }
        assertEquals("王小明 ♂", name.text.toString())
        assertEquals("海淀第一中学 | 初一", activity.requireViewById<TextView>(R.id.price_view).text.toString())

        // every entry of the menu grid lies whole on the screen (听课报告 shared a cell past the edge)
        val report = activity.requireViewById<android.view.View>(R.id.me_menu_my_responechain)
        val rect = android.graphics.Rect()
        // A visible rect as wide as the view itself means no part of the entry is clipped
        // sideways.
        assertTrue(report.getGlobalVisibleRect(rect) && rect.width() == report.width)
        // Each id is paired with the activity class its tap must start. nextStartedActivity
        // consumes the recorded intent, so each check sees only the start caused by its own tap.
        for ((id, screen) in listOf(R.id.tv_app_setting to SettingActivity::class.java,
                R.id.me_menu_my_song to LatestListenActivity::class.java,
                R.id.me_menu_my_responechain to com.dalbevel.ui.usercenter.ListenReportActivity::class.java,
                R.id.layoutHeadImg to PersonalInfoActivity::class.java)) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)) // the page drops taps closer than 500 ms
            activity.requireViewById<android.view.View>(id).performClick()
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
        // the page's banner (the server's advert slot 2) opens its address
        waitFor { androidx.lifecycle.ViewModelProvider(fragment)[MeFragmentViewModel::class.java].banner.value != null }
        // its image comes from the server
        val banner = activity.requireViewById<android.widget.ImageView>(R.id.avatar_view)
        // The image loads after the banner data arrives, so this waits a second time.
        waitFor { banner.drawable != null }
        assertTrue(banner.isShown && banner.drawable != null)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        // The tap goes to tv_banner, not to the image view checked above.
        activity.requireViewById<android.view.View>(R.id.tv_banner).performClick()
        assertEquals(com.dalbevel.base.WebViewHeadActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun theGiftCourseOpensFromSharedAndHandsOverToWeChat() {
        // the seed's xiaoming was introduced and has places left
        val activity = screens.open(AppCompatActivity::class.java).get()
        activity.setTheme(R.style.AppTheme)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, MeFragment()).commitNow()
        // Scoped to the activity, this is the same MainViewModel the fragment shares;
        // checkShowGift fills giftLiveData from the server.
        val main = androidx.lifecycle.ViewModelProvider(activity)[com.dalbevel.ui.main.MainViewModel::class.java]
        main.checkShowGift()
        waitFor { main.giftLiveData.value != null }
        // the page drops taps closer than 500 ms, by times kept across tests whose clocks each start anew
        (com.zenvaro.aspect.ClickThrottle::class.java.getDeclaredField("lastCallTimes").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        activity.requireViewById<android.view.View>(R.id.tv_my_shared).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The cast throws if the latest dialog is of any other type, which fails the test early.
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as com.dalbevel.ui.main.GiftCourseDialog
        assertEquals("仅剩 7 个名额", dialog.findViewById<TextView>(R.id.title_text)!!.text.toString())
        // not to be reminded again (the code's 不再提示 box), then the WeChat mini program with the server's token key
        dialog.findViewById<android.widget.CheckBox>(R.id.check_box)!!.isChecked = true
        dialog.findViewById<android.view.View>(R.id.linearGetGiftCourse)!!.performClick()
        // Both conditions are needed: the dialog has closed, and the server has recorded the
        // "thanks" request that the tap sends.
        waitFor { !dialog.isShowing && server.server().state().received("thanks").isNotEmpty() }
        assertEquals(false, dialog.isShowing)
        // Exactly one request proves that a single tap produced a single call.
        assertEquals(1, server.server().state().received("thanks").size)
        // Reads the gift info back from the server: after the claim, hasIntroduce has turned
        // false.
        assertEquals(false, runBlocking { HttpClient.create(JdApiService::class.java).getGiftCourseInfo(UserUtils.getInstance().requireUser().userID) }.hasIntroduce)
    }

    @Test
    fun theGiftCourseCloseButtonRunsTheCloseCallback() {
        val activity = screens.open(AppCompatActivity::class.java).get()
        activity.setTheme(R.style.AppTheme)
        var closed = false
        // The info is built locally, so this dialog needs no server answer.
        val info = com.dalbevel.model.GiftCourseInfo(true, false, 10, 3)
        // The trailing lambda is the close callback the button must run; it only flips closed.
        val dialog = com.dalbevel.ui.main.GiftCourseDialog.Builder(activity, info) { closed = true }.createDialog()
        dialog.show()
        shadowOf(Looper.getMainLooper()).idle()
        dialog.findViewById<android.view.View>(R.id.btnClose)!!.performClick()
        assertEquals(false, dialog.isShowing)
        assertTrue(closed)
    }

    @Test
    fun sixFastTapsOnTheTitleOpenTheAgencyCentre() {
        val activity = screens.open(AppCompatActivity::class.java).get()
        activity.setTheme(R.style.AppTheme)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, MeFragment()).commitNow()
        val title = activity.requireViewById<android.view.View>(R.id.title_view)
        // The looper is not idled between taps, so all of them fall at the same clock moment. Five
        // are not enough to start anything.
        repeat(5) { title.performClick() }
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        title.performClick()
        assertEquals(com.dalbevel.ui.usercenter.AgencyCenterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aPadUsersPageOpensWithoutTheBarsItTakesOut() {
        // device type 2 (the server's answer for a pad login) takes the sign-in entry's row out of the page
        com.dalbevel.utils.DeviceUtils.setDeviceType(2)
        try {
            val activity = screens.open(AppCompatActivity::class.java).get()
            activity.setTheme(R.style.AppTheme)
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, MeFragment()).commitNow()
            val name = activity.requireViewById<TextView>(R.id.count_view)
            waitFor { name.text.toString() == "王小明 ♂" }
            assertEquals("王小明 ♂", name.text.toString())
            // A null result means the row was removed from the hierarchy, not just hidden.
            assertEquals(null, activity.findViewById<android.view.View>(R.id.check_view))
        } finally {
            com.dalbevel.utils.DeviceUtils.setDeviceType(0)
        }
    }
}
