/*
 * Opens the main screen for a user logged in through the API during set-up, and checks its tabs,
 * back-to-leave, the plan tool's title, the redirect on an expired token, the start-up banner, the
 * system tip dialog and the layout of three pages. find searches the view tree depth-first for a
 * TextView with exactly the given text, and tests climb from that label to its nearest clickable
 * ancestor to tap it. Tests advance the main looper by hand between a change and its assertion,
 * and poll in bounded loops where state comes from the server.
 */
package com.dalbevel.ui.main

import android.app.Application
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.dalbevel.MainApplication
import com.dalbevel.api.CommonParamsInterceptor
import com.dalbevel.api.JdApiService
import com.dalbevel.base.WebViewHeadActivity
import com.dalbevel.model.AppBanner
import com.dalbevel.ui.courseplan.list.CoursePlanFragment
import com.dalbevel.utils.AppState
import com.dalbevel.utils.UserUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mmkv.MMKV
import com.zenvaro.dalbevel.R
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import server.ServerRule
import java.time.Duration

/** The main screen after login: five pages, switched by a tab tap and by the navigation event. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainActivityTest {
    @get:Rule
    val screens = com.dalbevel.Screens()

    @get:Rule
    val server = ServerRule()

    @Before
    fun setUp() {
        MainApplication.application = RuntimeEnvironment.getApplication()
        MMKV.initialize(MainApplication.application)
        HttpClient.setBaseUrl("https://service.example/cgi-bin/phone/")
        HttpClient.addInterceptor(CommonParamsInterceptor())
        // Logs in with the password through the service and stores both the user and its token
        // before any screen opens.
        val user = runBlocking {
            HttpClient.create(JdApiService::class.java)
                .login(account = "xiaoming", login_type = "1", user_pwd = "Study2026", verify_code_img = "", verify_code_sms = null, invite_code = "")
        }
        UserUtils.getInstance().setUser(user)
        UserUtils.getInstance().setToken(user.token)
    }

    /**
     * Returns the first match in child order, recursing into groups, or null when no view matches.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun tabsSwitchByTapAndByTheNavigationEvent() {
        val activity = screens.open(MainActivity::class.java).get()
        val pager = activity.requireViewById<ViewPager2>(R.id.view_pager)
        // The pager must hold five pages.
        assertEquals(5, pager.adapter!!.itemCount)
        assertTrue(activity.supportFragmentManager.fragments.any { it is CourseFragment })

        var tab = find(activity.requireViewById(R.id.tab_bar), "错题本")!!
        // The tap target is an ancestor of the label, so the loop climbs until it reaches a
        // clickable view.
        while (!tab.isClickable) tab = tab.parent as View
        tab.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The second title maps to pager index 1.
        assertEquals(1, pager.currentItem)

        // The event carries a page index, so posting 4 selects the fifth page.
        LiveEventBus.get("home_navigation_tab", Int::class.java).post(4)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(4, pager.currentItem)

        // a second back within two seconds leaves
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        // runs the frame that the clock's jump made due, so it doesn't fall into the next test's set-up
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theTabBarShowsEveryTitleAndTheChosenOneStandsOut() {
        val activity = screens.open(MainActivity::class.java).get()
        shadowOf(Looper.getMainLooper()).idle()
        val titles = listOf("课程", "错题本", "选课", "直播", "我的")
            .map { find(activity.requireViewById(R.id.tab_bar), it) as TextView }
        // the shifting bar shrinks every title but the chosen one to nothing
        titles.forEach { assertTrue(it.text.toString(), it.isShown && it.scaleX > 0.5f && it.alpha > 0.5f) }
        // The first title is chosen at start, so every other title's colour must differ from it.
        assertTrue(titles.drop(1).all { it.currentTextColor != titles[0].currentTextColor })
    }

    @Test
    fun thePlanToolGetsItsTabTitleWhenMesUserRefreshTurnsItOn() {
        // as the login leaves the user: no plan tool until Me (a page of the main screen) fetches the user again
        UserUtils.getInstance().requireUser().showPlanCourse = false
        val activity = screens.open(MainActivity::class.java).visible().get()
        val course = activity.supportFragmentManager.fragments.filterIsInstance<CourseFragment>().single()
        fun titles() = course.requireView().requireViewById<View>(R.id.customer_service_title)
        val pager = course.requireView().requireViewById<ViewPager2>(R.id.view_pager)
        // xiaoming's plans, once loaded, choose the plan page
        repeat(400) {
            if (find(titles(), "学习计划工具") == null || pager.currentItem != 1) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(30) }
        }
        assertTrue(UserUtils.getInstance().requireUser().showPlanCourse)

        // both titles show, and a tap on each shows its page
        generateSequence(find(titles(), "随时学")) { it.parent as? View }.first { it.isClickable }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, pager.currentItem)
        generateSequence(find(titles(), "学习计划工具")) { it.parent as? View }.first { it.isClickable }.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) // the pager resumes the page it shows in its next frames
        assertEquals(1, pager.currentItem)
        assertTrue(course.childFragmentManager.fragments.any { it is CoursePlanFragment && it.isResumed })
    }

    @Test
    fun aTokenTheServerRefusesLeadsToTheExpiredLoginScreen() {
        com.zenvaro.http.exception.ExceptionHandler.setHandler(com.dalbevel.GlobalExceptionHandler()) // as MainApplication sets it
        // the app's activity list outlives a test: the redirect is to start from this test's screen, not an earlier one
        com.zenvaro.utils.ActivityStack.getInstance().run { while (currentActivity() != null) remove(currentActivity()!!) }
        // Every token becomes invalid, so the screen's first request is refused.
        server.server().state().expireAllTokens()
        screens.open(MainActivity::class.java)
        var opened = false
        // Up to 200 rounds of 50 ms; once the redirect is seen, the remaining rounds return at
        // once.
        repeat(200) {
            if (opened) return@repeat
            shadowOf(Looper.getMainLooper()).idle()
            // Drains every intent the application has started until the queue yields null; any()
            // stops at the first intent that targets TokenInvalidActivity.
            opened = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
                .any { it.component?.className == TokenInvalidActivity::class.java.name }
            Thread.sleep(50)
        }
        assertTrue(opened)
    }

    @Test
    fun theStartUpBannerShowsItsImageAndButtonAndTheButtonOpensItsPage() {
        // The banner is put into AppState before the screen opens, so the screen finds it when it
        // starts.
        AppState.banner = AppBanner(1, "https://img.lessons.example/files/banner/app.png", "去看看", 2,
            "https://www.lessons.example/activity/spring", "", "", 5)
        val activity = screens.open(MainActivity::class.java).visible().get()
        val dialog = activity.bannerDialog!!
        assertTrue(dialog.isShowing)
        val image = dialog.requireViewById<ImageView>(R.id.image_view)
        // Polls for up to 100 rounds of 50 ms while the image loads.
        repeat(100) { if (image.drawable == null) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) } }
        assertTrue(image.drawable != null)
        val button = dialog.requireViewById<TextView>(R.id.titleText)
        assertEquals("去看看", button.text.toString())
        // The tap both closes the dialog and starts the web page.
        button.performClick()
        assertFalse(dialog.isShowing)
        assertEquals(WebViewHeadActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun theSystemTipAsksBeforeLeaving() {
        val activity = screens.open(MainActivity::class.java).get()
        // onClick is called directly with a bare view carrying the tip's id, so only that id
        // decides the branch.
        activity.onClick(View(activity).apply { id = R.id.tv_sys_tip_open })
        // The newest dialog's decor view is searched after idling, once its texts are laid out.
        val dialog = ShadowDialog.getLatestDialog()!!.window!!.decorView
        shadowOf(Looper.getMainLooper()).idle()
        for (text in listOf("需要重新启动应用才能生效，是否立即退出？", "取消", "立即退出")) assertTrue(text, find(dialog, text) != null)
    }

    @Test
    fun theWrongBookStoreAndLivePagesLayTheirHeadAboveTheirPageAndTheStoreNoticeUnderItsTitle() {
        com.dalbevel.utils.DeviceUtils.setDeviceType(1) // the store shows its title and notice instead of its page
        try {
            val activity = screens.open(MainActivity::class.java).visible().get()
            val pager = activity.requireViewById<ViewPager2>(R.id.view_pager)
            // Visiting pages 1 to 3 makes the pager create their fragments, which are needed
            // below.
            for (page in 1..3) { pager.currentItem = page; shadowOf(Looper.getMainLooper()).idle() }
            fun place(v: View) = Rect(v.left, v.top, v.right, v.bottom)
            // Only visible views with a non-zero size are compared, missing ids are skipped, and
            // no two of them may overlap.
            fun apart(vararg views: View?) {
                val shown = views.filterNotNull().filter { it.visibility == View.VISIBLE && it.width > 0 && it.height > 0 }
                for (a in shown) for (b in shown) if (a !== b) assertFalse("${place(a)} ${place(b)}", Rect.intersects(place(a), place(b)))
            }
            // On each page, the status bar, the title and the web view must not overlap.
            for (page in listOf(WrongBookFragment::class.java, CourseStoreWebFragment::class.java, LiveFragment::class.java)) {
                val root = activity.supportFragmentManager.fragments.single { page.isInstance(it) }.requireView()
                apart(root.findViewById(R.id.status_bar), root.findViewById(R.id.title_tv), root.findViewById(R.id.web_view))
            }
            val store = activity.supportFragmentManager.fragments.filterIsInstance<CourseStoreWebFragment>().single().requireView()
            val title = store.requireViewById<TextView>(R.id.title_tv)
            assertEquals(View.VISIBLE, title.visibility)
            val notice = store.requireViewById<TextView>(R.id.title_text)
            assertTrue(notice.text.startsWith("封闭学习环境下暂时无法浏览视频资源商店"))
            apart(notice, store.findViewById(R.id.icon_image))
            // Window coordinates place the notice's top at or below the title's bottom edge.
            val at = IntArray(2).also { notice.getLocationInWindow(it) }
            val titleAt = IntArray(2).also { title.getLocationInWindow(it) }
            assertTrue(at[1] >= titleAt[1] + title.height)
        } finally {
            // The device type is reset in finally, so later tests see type 0 even when an
            // assertion fails.
            com.dalbevel.utils.DeviceUtils.setDeviceType(0)
        }
    }
}
