/*
 * Exercises the free-course features under Robolectric against the ServerRule, either by calling
 * view models directly and polling their LiveData or by opening screens through the Screens rule
 * and tapping them. Before each test, setUp logs in: an interceptor adds the stored user's token
 * to each request, and the login answer is put in UserUtils. The companion's helpers are shared
 * with the course-info tests. waitFor and until run the main looper between checks, because
 * answers and UI work are posted to it. The tests check both what the view models hold and what
 * the server recorded.
 */
package com.dalbevel.ui.coursefree

import android.app.Application
import android.os.Looper
import android.content.Intent
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalbevel.MainApplication
import com.dalbevel.api.JdApiService
import com.dalbevel.model.CourseLevelInfoData
import com.dalbevel.model.SelectCondition
import com.dalbevel.model.video.PlayLesson
import com.dalbevel.ui.coursefree.info.CourseEvaluationViewModel
import com.dalbevel.ui.coursefree.info.CourseInfoActivity
import com.dalbevel.ui.coursefree.list.CourseFreeFragment
import com.dalbevel.ui.coursefree.list.CourseFreeViewModel
import com.dalbevel.ui.coursefree.list.guideShown
import com.dalbevel.utils.DefaultKv
import androidx.viewpager2.widget.ViewPager2
import com.dalbevel.ui.coursefree.scan.CourseScanResultActivity
import com.dalbevel.ui.coursefree.scan.CourseScanViewModel
import androidx.lifecycle.ViewModelProvider
import com.dalbevel.ui.player.PlayerActivity
import com.dalbevel.ui.player.PlayerActivityJobTest
import common.ui.toast.ToastUtils
import com.dalbevel.ui.main.CourseFragment
import com.dalbevel.ui.main.MainActivity
import com.dalbevel.utils.UserUtils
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
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSystemClock
import server.ServerRule
import java.time.Duration

/** The free-course jobs through their view models and the server: list, pin, filter, evaluate, scan. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CourseFreeJobsTest {
    /**
     * Opens each activity the screen tests drive, from its class and optionally an intent.
     */
    @get:Rule
    val screens = com.dalbevel.Screens()

    /**
     * Answers the app's requests; state().received(name) gives the bodies it got for that
     * endpoint, which the tests read fields from.
     */
    @get:Rule
    val server = ServerRule()

    /**
     * Runs logIn before every test, so view models and screens make their requests as the
     * logged-in user.
     */
    @Before
    fun setUp() = logIn()

    companion object {
        /** As the app leaves it after login: the user in UserUtils, its token on every request. */
        fun logIn() {
            // MMKV is initialised against the Robolectric application before any login state is
            // stored or read.
            MMKV.initialize(RuntimeEnvironment.getApplication())
            HttpClient.setBaseUrl("https://service.example/cgi-bin/phone/")
            // The token is read when each request goes out, not when the interceptor is added, so
            // requests sent before setUser carry no token header and later ones do.
            HttpClient.addInterceptor { chain ->
                val token = UserUtils.getInstance().token
                chain.proceed(if (token == null) chain.request() else chain.request().newBuilder().header("token", token).build())
            }
            val api = HttpClient.create(JdApiService::class.java)
            // login is a suspending call, so it is run blocking on the test thread; the empty and
            // null verify and invite fields are sent exactly as given.
            val user = runBlocking { api.login(account = "xiaoming", login_type = "1", user_pwd = "Study2026", verify_code_img = "", verify_code_sms = null, invite_code = "") }
            // The stored user is where the interceptor above finds the token.
            UserUtils.getInstance().setUser(user)
        }

        // Polls up to 100 times, running the main looper before each check and sleeping 50 ms
        // after each miss. It returns quietly after about 5 s, so the caller's next assertion is
        // what reports a timeout.
        fun waitFor(check: () -> Boolean) {
            repeat(100) {
                shadowOf(Looper.getMainLooper()).idle()
                if (check()) return
                Thread.sleep(50)
            }
        }

        /** The first view on the screen under root that shows text. */
        fun shown(root: View, text: String): View? =
            ArrayList<View>().also { root.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull { it.isShown }

        // Asserts that the view has a visible part, so a tap on a hidden view fails here instead
        // of landing on whatever lies under that point.
        private fun place(view: View) = Rect().also { assertTrue(view.getGlobalVisibleRect(it)) }

        /** A finger's tap: down and up at the centre of the view's part on the screen, sent to its window. */
        fun tap(view: View) {
            // The rect is in window coordinates, and the events go to the root view, so the
            // window's own touch routing decides which view gets them, as for a real finger.
            val at = place(view)
            // Down and up share one time, so this is a zero-length tap that no long-press handling
            // sees.
            val now = SystemClock.uptimeMillis()
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                view.rootView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at.exactCenterX(), at.exactCenterY(), 0))
            }
            // Runs the click handlers the views posted, so the tap's effects are there when tap
            // returns.
            shadowOf(Looper.getMainLooper()).idle()
        }

        /** A guide's 不再提示 and 我知道了 lie apart (8dp at least); a tap on the first ticks its check, one on the second closes the guide. */
        fun tickAndCloseGuide(window: View, checkId: Int) {
            // Both labels must be shown; the !! fails the test if either is missing.
            val noMore = shown(window, "不再提示")!!
            val ok = shown(window, "我知道了")!!
            // 8dp in pixels; at density 2 this is 16 px.
            val gap = (8 * window.resources.displayMetrics.density).toInt()
            // Grows 不再提示's rect by the gap on every side; if 我知道了 lies closer than that, the rects
            // intersect and the assertion fails.
            assertFalse(Rect.intersects(place(noMore).apply { inset(-gap, -gap) }, place(ok)))
            tap(noMore)
            // The check is looked up by id in the label's parent; the guide marks it ticked
            // through isSelected.
            assertTrue((noMore.parent as View).requireViewById<View>(checkId).isSelected)
            tap(ok)
            // Once the guide closes, no shown view says 我知道了.
            assertEquals(null, shown(window, "我知道了"))
        }
    }

    @Test
    fun freeCoursesAreListedPinnedUnpinnedAndFiltered() {
        // The view model is used on its own, with no screen attached.
        val vm = CourseFreeViewModel()
        vm.refreshAll()
        // The list's LiveData stays null until the first answer is posted.
        waitFor { vm.courseListLiveData.value != null }
        val result = vm.courseListLiveData.value!!
        // On failure the assertion message carries the error's code and text.
        assertTrue(result.error?.let { "${it.code} ${it.message}" }, result.isSuccess)
        val list = result.value!!
        // The two courses in the order the server gives them.
        assertEquals(listOf("初一数学同步精讲", "初二物理精品课"), list.map { it.courseName })

        // Pins the second course, 初二物理精品课; the answer and the pinned list arrive as separate
        // LiveData values.
        vm.setTopCourse(list[1], 1)
        waitFor { vm.topCourseResultLiveData.value != null }
        // Waited for on its own, since the pinned list can be updated after the result is posted.
        waitFor { vm.topCourseListLiveData.value?.size == 1 }
        assertEquals(502, vm.topCourseListLiveData.value!!.single().authCourseId)

        // Cleared so that the wait below sees the cancel's answer and not the pin's.
        vm.topCourseResultLiveData.value = null
        vm.cancelTopCourse(vm.topCourseListLiveData.value!!.single(), 0)
        waitFor { vm.topCourseResultLiveData.value != null }
        waitFor { vm.topCourseListLiveData.value?.isEmpty() == true }
        assertTrue(vm.topCourseResultLiveData.value!!.isSuccess)

        // the filter's subject goes to the server, which narrows the list
        vm.curCondition.value!!.subject = SelectCondition.Subject("物理")
        // Page 0 with the list cleared, so the load starts from the first page and waitFor waits
        // for the new answer.
        vm.currentPage = 0
        vm.courseListLiveData.value = null
        vm.loadMoreCourseData(emptyList())
        waitFor { vm.courseListLiveData.value != null }
        // With the subject set to 物理, only the physics course is left.
        assertEquals(listOf("初二物理精品课"), vm.courseListLiveData.value!!.value!!.map { it.courseName })
    }

    @Test
    fun evaluationIsCheckedThenStoredByTheServer() {
        val vm = CourseEvaluationViewModel()
        // Nothing is set yet, so the first check to fail is the attraction score.
        vm.validateEvaluation()
        waitFor { vm.validationResult.value != null }
        assertEquals("请选择该资源的吸引力", vm.validationResult.value!!.error!!.message)

        // An attraction score, an effect score and a text together pass validation.
        vm.attractionScore = 80
        vm.effectScore = 100
        vm.evaluationContent.value = "讲得很清楚，例题也很有用"
        // Cleared so that the wait below sees the second validation.
        vm.validationResult.value = null
        vm.validateEvaluation()
        waitFor { vm.validationResult.value != null }
        assertTrue(vm.validationResult.value!!.isSuccess)

        // The evaluation is tied to this lesson, segment seg-501-1 of level 1.
        vm.playLesson = PlayLesson("sales-501", "", 11, "seg-501-1", playType = 2, authType = 1, level = 1, playName = "第一章 有理数")
        vm.submitEvaluation()
        waitFor { vm.submitResult.value != null }
        assertTrue(vm.submitResult.value!!.isSuccess)
        // The server received exactly one comment request; the attraction score travels as the
        // string in score1.
        val stored = server.state().received("comment").single()
        assertEquals("讲得很清楚，例题也很有用", stored.get("content").asString)
        assertEquals("80", stored.get("score1").asString)
    }

    @Test
    @Config(application = MainApplication::class) // the player keeps its listen records in the app's database
    fun aScannedCodeListsTheServersSectionsAndStartsThemAWrongOneAsksAgainAndTheFieldSubmitsACode() {
        // The app singleton and the toasts are pointed at the Robolectric application before any
        // screen uses them.
        MainApplication.application = RuntimeEnvironment.getApplication()
        ToastUtils.init(MainApplication.application)
        val app = RuntimeEnvironment.getApplication()
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        // The active network reports internet capability for any code that checks it.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().apply {
            shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        // The code travels in the scanCode extra; a null code opens the page for typing one in.
        fun open(code: String?) = screens.open(CourseScanResultActivity::class.java,
            Intent(app, CourseScanResultActivity::class.java).putExtra("scanCode", code)).visible().get()
        // Reads only the rows the RecyclerView has laid out as children.
        fun texts(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).requireViewById<TextView>(R.id.primary_text).text.toString() }

        val screen = open("seg-501-1")
        val list = screen.requireViewById<RecyclerView>(R.id.recycler_view)
        // More than one row means the sections have come in after the level's row.
        waitFor { list.childCount > 1 }
        // The view with id empty_text holds the scanned segment's name here.
        assertEquals("第一章 有理数", screen.requireViewById<TextView>(R.id.empty_text).text.toString())
        // The first row is the level, 基础, and the section names follow it.
        assertEquals("基础", texts(list).first())
        assertTrue(texts(list).toString(), "正数的意义" in texts(list))
        // the level's row checks its sections; start opens the player with them
        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        PlayerActivityJobTest.readyPhonePlayerLaunch()
        // PlayLauncher ignores a launch within a second of the previous one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        screen.requireViewById<View>(R.id.start_course).performClick()
        // Start finishes the scan screen once it has started the player.
        waitFor { screen.isFinishing }
        val started = shadowOf(screen).nextStartedActivity!!
        assertEquals(PlayerActivity::class.java.name, started.component!!.className)
        // The lessons extra carries just the scanned segment.
        assertEquals("seg-501-1", started.getParcelableArrayListExtra<PlayLesson>("lessons")!!.single().playId)
        // the player gets the scanned sections and their keys from the server and starts the first
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "a1b2c3")
        com.dalbevel.utils.DefaultKv.putBoolean("videoGuideV2", true)
        com.dalbevel.utils.DefaultKv.putBoolean("isAllowedMobileTrafficPlay", true)
        val player = screens.open(PlayerActivity::class.java, started)
        val catalog = player.get().requireViewById<RecyclerView>(R.id.recycler_view_3)
        // Both the listenStart request and catalog items must be there before the player counts as
        // started.
        waitFor { server.state().received("listenStart").isNotEmpty() && (catalog.adapter?.itemCount ?: 0) > 0 }
        assertEquals("seg-501-1", server.state().received("listenStart").last().get("playId").asString)
        // The player is taken through pause, stop and destroy before the next scan screen opens.
        player.pause().stop().destroy()

        // an unknown code shows the server's message and a retry that asks again
        val wrong = open("no-such-code")
        // ViewModelProvider with the activity as owner returns the same view model the screen
        // uses.
        val answers = ViewModelProvider(wrong)[CourseScanViewModel::class.java].scanResult
        waitFor { answers.value != null }
        val shown = ArrayList<View>()
        wrong.window.decorView.findViewsWithText(shown, "未找到对应课程", View.FIND_VIEWS_WITH_TEXT)
        assertTrue(shown.any { it.isShown })
        val first = answers.value
        wrong.requireViewById<View>(R.id.stateRefresh).performClick()
        // Compared by identity: the retry posts a new answer carrying the same message, which an
        // equality check could mistake for the old one.
        waitFor { answers.value !== first }
        assertEquals("未找到对应课程", answers.value!!.error!!.message)

        // without a code the page is the 输入小节id学习 field: a submitted id lists its sections
        val typed = open(null)
        // With no scanCode, the page is titled for typing a section id in.
        assertEquals("输入小节id学习", typed.requireViewById<TextView>(R.id.title_tv).text.toString())
        typed.requireViewById<EditText>(R.id.edit_text).setText("seg-501-1")
        // The retry button submits the typed id.
        typed.requireViewById<View>(R.id.retry).performClick()
        val typedList = typed.requireViewById<RecyclerView>(R.id.recycler_view)
        waitFor { typedList.childCount > 1 }
        assertEquals("基础", texts(typedList).first())
        // the app's activity list outlives the test: the next test's app starts without these
        com.zenvaro.utils.ActivityStack.getInstance().finishAll()
    }

    @Test
    fun aCoursePinnedByItsSwipeButtonShowsByNameAndTheChosenLevelOpensTheCourse() {
        MainApplication.application = RuntimeEnvironment.getApplication()
        val main = screens.open(MainActivity::class.java).visible().get()
        // The free page is a child fragment of the course tab.
        val page = main.supportFragmentManager.fragments.filterIsInstance<CourseFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<CourseFreeFragment>().single()
        val list = page.requireView().requireViewById<RecyclerView>(R.id.recyclerView2)
        // Looks only at rows laid out as children and matches by title text; null if the row is
        // not laid out.
        fun row(name: String): View? = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.course_title)?.text?.contains(name) == true }
        // Moves the clock a second, so the next click does not fall inside the page's click
        // throttle.
        fun later() = ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        waitFor { row("初二物理精品课") != null }

        // the swipe button pins an unpinned course; the pinned row names it, and its list row now unpins
        val physics = row("初二物理精品课")!!
        assertEquals("置顶", physics.requireViewById<TextView>(R.id.top_text).text.toString())
        // The row's button reads 置顶, so clicking it pins the course.
        physics.requireViewById<View>(R.id.cancelTopFrame).performClick()
        val pinned = page.requireView().requireViewById<RecyclerView>(R.id.recyclerView1)
        // Waits for both changes: one pinned card, and the list row's button now reading 取消置顶.
        waitFor { pinned.childCount == 1 && row("初二物理精品课")?.findViewById<TextView>(R.id.top_text)?.text == "取消置顶" }
        assertEquals("初二物理精品课", pinned.getChildAt(0).requireViewById<TextView>(R.id.title_text).text.toString())
        // The pinned card's cover is as tall as the list row's cover.
        assertEquals(physics.requireViewById<View>(R.id.course_cover).height, pinned.getChildAt(0).requireViewById<View>(R.id.cover_image).height)
        assertEquals("取消置顶", row("初二物理精品课")!!.requireViewById<TextView>(R.id.top_text).text.toString())

        // a course with levels asks for one; the level chosen (提高) is the one the course opens at
        later()
        row("初一数学同步精讲")!!.requireViewById<View>(R.id.cardView).performClick()
        // (the main screen's own dialogs, such as the gift course's, may come up meanwhile)
        fun levelDialog() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.list) != null }
        waitFor { levelDialog() != null }
        val levels = levelDialog()!!.requireViewById<RecyclerView>(R.id.list)
        // Lets the dialog's list lay out its rows before they are looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val second = levels.findViewHolderForAdapterPosition(1)!!.itemView
        // Position 1 is the second level, labelled with its 85-point target.
        assertEquals("目标 85 分+", second.requireViewById<TextView>(R.id.status_text).text.toString())
        later()
        second.performClick()
        // the picked level is checked before the dialog closes
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(second.requireViewById<View>(R.id.icon_image).isSelected)
        assertFalse(levels.findViewHolderForAdapterPosition(0)!!.itemView.requireViewById<View>(R.id.icon_image).isSelected)
        // Gives the dialog 200 ms to close and start the course screen after the pick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val started = shadowOf(main).nextStartedActivity!!
        assertEquals(CourseInfoActivity::class.java.name, started.component!!.className)
        // lastCourseLevel in the courseLevel extra is the picked level, MATH7-2.
        assertEquals("MATH7-2", started.getParcelableExtra<CourseLevelInfoData>("courseLevel")!!.lastCourseLevel!!.courseCode)
    }

    @Test
    fun theSwipeGuideShowsOnTheFreePageAfterThePlanToolRebuildsTheTabsAndItsCheckTicks() {
        MainApplication.application = RuntimeEnvironment.getApplication()
        // as the login leaves the user (Me's refresh turns the plan tool on) and a new process
        UserUtils.getInstance().requireUser().showPlanCourse = false
        guideShown = false
        DefaultKv.putBoolean("sp_free_course_guide", false)
        // the pages are rebuilt with the plan's, which xiaoming's plans then choose
        val course = courseTabOnThePlanPage()
        val main = course.requireActivity()
        fun titles() = course.requireView().requireViewById<View>(R.id.customer_service_title)

        // Tapping the 随时学 title brings up the free page.
        tap(shown(titles(), "随时学")!!)
        until { shown(main.window.decorView, "我知道了") != null }
        tickAndCloseGuide(main.window.decorView, R.id.icon_view)
        // Ticking the check stored the flag as true.
        assertTrue(DefaultKv.getBoolean("sp_free_course_guide", false))
    }

    /**
     * Up to 300 rounds, each running 20 ms of main-looper time and sleeping 20 ms while the check
     * fails. It ends quietly when time runs out, so the caller's next assertion reports the
     * failure.
     */
    private fun until(check: () -> Boolean) = repeat(300) { if (!check()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) } }

    /** Opens the main screen and waits until its course tab shows 学习计划工具 with the plan page chosen. */
    private fun courseTabOnThePlanPage(): CourseFragment {
        val main = screens.open(MainActivity::class.java).visible().get()
        val course = main.supportFragmentManager.fragments.filterIsInstance<CourseFragment>().single()
        val pager = course.requireView().requireViewById<ViewPager2>(R.id.view_pager)
        // Index 1 of the pager is the plan page.
        until { shown(course.requireView().requireViewById(R.id.customer_service_title), "学习计划工具") != null && pager.currentItem == 1 }
        return course
    }

    /** The main screen's free-course page, once its list shows 初二物理精品课. */
    private fun freePage(): CourseFreeFragment {
        MainApplication.application = RuntimeEnvironment.getApplication()
        // Set so that the swipe guide does not cover the page during these tests.
        guideShown = true
        // xiaoming's plans choose the plan page; a tap on 随时学 brings the free page back
        val course = courseTabOnThePlanPage()
        val pager = course.requireView().requireViewById<ViewPager2>(R.id.view_pager)
        tap(shown(course.requireView().requireViewById(R.id.customer_service_title), "随时学")!!)
        until { pager.currentItem == 0 }
        val page = course.childFragmentManager.fragments.filterIsInstance<CourseFreeFragment>().single()
        // Waits until the row is actually on screen, not just in the view tree.
        until { shown(page.requireView().requireViewById(R.id.recyclerView2), "初二物理精品课")?.getGlobalVisibleRect(Rect()) == true }
        // Runs half a second of posted work after the list shows, before the test taps anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        return page
    }

    @Test
    fun aFilterWithNoCourseIsClearedFromThePanelOverTheEmptyPage() {
        val page = freePage().requireView()
        val panel = page.requireViewById<View>(R.id.filterView)
        // Opens the bar's panel, taps the entry, then moves the clock a second so that the next
        // pick is not throttled.
        fun pick(bar: Int, entry: String) {
            tap(page.requireViewById(bar))
            waitFor { shown(panel, entry) != null }
            tap(shown(panel, entry)!!)
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        }
        // 初二 with 数学 matches no course, so the page shows its empty state.
        pick(R.id.layout2, "初二")
        pick(R.id.layout3, "数学")
        waitFor { shown(page, "当前没有资源哦~") != null }
        // the panel opens over the empty page and takes the tap on 全部科目
        pick(R.id.layout3, "全部科目")
        waitFor { shown(page.requireViewById(R.id.recyclerView2), "初二物理精品课") != null }
        // The subject bar's label reads 全部科目 again.
        assertEquals("全部科目", page.requireViewById<TextView>(R.id.text3).text.toString())
    }

    @Test
    fun theTypeFilterListsAllTypesOnce() {
        val page = freePage().requireView()
        tap(page.requireViewById(R.id.layout4))
        val panel = page.requireViewById<View>(R.id.filterView)
        waitFor { shown(panel, "免费课") != null }
        val all = ArrayList<View>().also { panel.findViewsWithText(it, "全部类型", View.FIND_VIEWS_WITH_TEXT) }
        // Exactly one shown entry reads 全部类型.
        assertEquals(1, all.count { it.isShown })
    }

    @Test
    fun aLockedCourseSwipedOpenSnapsShut() {
        val list = freePage().requireView().requireViewById<RecyclerView>(R.id.recyclerView2)
        // Climbs from the title's view up through its parents to the first SwipeRevealLayout.
        val swipe = shown(list, "初二物理精品课")!!.let { generateSequence(it) { v -> v.parent as? View } }
            .filterIsInstance<com.dalbevel.widget.swipelayout.SwipeRevealLayout>().first()
        // a finger's drag from near its right end to near its left end, a frame apart, as ./start's swipe
        val at = Rect().also { swipe.getGlobalVisibleRect(it) }
        val down = SystemClock.uptimeMillis()
        // Twelve events: i = 0 is the down, 1 to 10 are moves and 11 is the up. Each event's x is
        // 0.9 minus 0.08 times min(i, 10) of the width, so i = 5 is at 0.5 and the up stays at
        // 0.1.
        for (i in 0..11) {
            // 16 ms of looper time between events, about one frame.
            if (i > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i > 10) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            val x = at.left + at.width() * (0.9f - 0.8f * minOf(i, 10) / 10)
            swipe.rootView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, at.exactCenterY(), 0))
        }
        // a second of frames drawn, as the screen draws them (the row slides in its drawing)
        val row = swipe.parent as View
        // An offscreen canvas of the row's size, for drawing frames into.
        val frame = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(row.width, row.height, android.graphics.Bitmap.Config.ARGB_8888))
        // 60 frames of 16 ms, about a second, drawing the row after each.
        repeat(60) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); row.draw(frame) }
        assertFalse(swipe.isOpened)
        // The last child is back at left 0, so the row is shut.
        assertEquals(0, swipe.getChildAt(swipe.childCount - 1).left)
    }
}
