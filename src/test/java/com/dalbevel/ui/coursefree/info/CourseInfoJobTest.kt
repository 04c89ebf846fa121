/*
 * Tests the course-info page and its view models against the ServerRule, using the login and wait
 * helpers from CourseFreeJobsTest. courseViewModel loads the free list first, because the segment
 * and lesson view models take their course from the CourseLevelViewModel it fills in. openCourse
 * also loads the course's levels and passes the course and its levels to the page as extras. Some
 * tests put a value into a fragment's view model LiveData by hand, to see how the page shows data
 * the server does not send.
 */
package com.dalbevel.ui.coursefree.info

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.dalbevel.model.video.Lesson
import com.dalbevel.model.video.SegmentWrappedLesson
import com.dalbevel.model.video.PlayLesson
import com.dalbevel.ui.player.PlayerActivity
import com.dalbevel.ui.download.DownloadSelectActivity
import com.zenvaro.dalbevel.R
import com.zenvaro.http.ResultWrapper
import java.time.Duration
import com.dalbevel.model.Level
import com.dalbevel.ui.coursefree.CourseFreeJobsTest.Companion.logIn
import com.dalbevel.ui.coursefree.CourseFreeJobsTest.Companion.waitFor
import com.dalbevel.ui.coursefree.CourseFreeJobsTest.Companion.shown
import com.dalbevel.ui.coursefree.CourseFreeJobsTest.Companion.tickAndCloseGuide
import com.dalbevel.utils.DefaultKv
import com.dalbevel.ui.coursefree.list.CourseFreeViewModel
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
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.annotation.Config
import server.ServerRule

/** Course info: a level's segments (by textbook) and lessons (by topic) come from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CourseInfoJobTest {
    @get:Rule
    val screens = com.dalbevel.Screens()

    @get:Rule
    val server = ServerRule()

    @Before
    fun setUp() = logIn()

    /**
     * The course is found by name in the server's list; first throws if it is missing.
     */
    private fun courseViewModel(): CourseLevelViewModel {
        val list = CourseFreeViewModel()
        list.refreshAll()
        waitFor { list.courseListLiveData.value != null }
        return CourseLevelViewModel().apply {
            course = list.courseListLiveData.value!!.value!!.first { it.courseName == "初一数学同步精讲" }
        }
    }

    /**
     * The course's 基础 level, with code MATH7-1, handed to the segment and lesson view models.
     */
    private val level = Level("MATH7-1", "基础", 1, 11, null, null, null, null, true, true)

    @Test
    fun segmentsOfALevelAreLoadedWithTheirLessonsAndDownloads() {
        val vm = SegmentViewModel()
        // The course comes from this view model, which the level view models read.
        vm.activityViewModel = courseViewModel()
        vm.level = level
        vm.loadCourseSegments()
        waitFor { vm.segmentsLiveData.value != null }
        val result = vm.segmentsLiveData.value!!
        assertTrue(result.error?.let { "${it.code} ${it.message}" }, result.isSuccess)
        val segment = result.value!!.single()
        assertEquals("第一章 有理数", segment.lesson.segmentName)
        // a child's "1.1 正数和负数" is split into its order and its name
        assertEquals(listOf("1.1", "1.2"), segment.children!!.map { it.segmentOrder })
        assertEquals(listOf("正数和负数", "有理数"), segment.children!!.map { it.segmentName })
        // There is one download entry for each child that has a video.
        assertEquals(vm.downloadLessons.size, segment.children!!.count { it.hasVideo })
    }

    @Test
    fun lessonsOfALevelAreLoaded() {
        val vm = LessonViewModel()
        vm.activityViewModel = courseViewModel()
        vm.level = level
        vm.getCourseLessonsData()
        waitFor { vm.courseLessonsLiveData.value != null }
        val result = vm.courseLessonsLiveData.value!!
        assertTrue(result.error?.let { "${it.code} ${it.message}" }, result.isSuccess)
        // The server gives this level at least one lesson.
        assertTrue(result.value!!.lessonList!!.isNotEmpty())
    }

    /** The course page of 初一数学同步精讲 (two levels), opened at its levels. */
    private fun openCourse(): CourseInfoActivity {
        val list = CourseFreeViewModel()
        val course = courseViewModel().course!!
        // The levels are loaded by the course's id and auth type.
        list.loadCourseLevelData(course.authCourseId, course.authType)
        waitFor { list.courseLevelLiveData.value != null }
        val app = RuntimeEnvironment.getApplication()
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        // The active network reports internet capability, as in the scan test.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().apply {
            shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        val intent = Intent(app, CourseInfoActivity::class.java)
            .putExtra("curCourse", course).putExtra("courseLevel", list.courseLevelLiveData.value!!.value)
        return screens.open(CourseInfoActivity::class.java, intent).visible().get()
    }

    @Test
    fun theLevelGuideUnderTheLevelSwitchSaysWhatItPointsAtTicksNotAgainAndCloses() {
        // a new process on a new install
        GuideState.shown = false
        DefaultKv.putBoolean("sp_free_level_guide", false)
        val screen = openCourse()
        waitFor { shown(screen.window.decorView, "我知道了") != null }
        // the card says what it points at, in white, above its check
        val hint = shown(screen.window.decorView, "点这里切换级别") as TextView
        // The hint text is white.
        assertEquals(android.graphics.Color.WHITE, hint.currentTextColor)
        val check = shown(screen.window.decorView, "不再提示")!!.parent as android.view.View
        // The hint ends above the top of the check's row.
        assertTrue(hint.bottom <= check.top)
        // This guide's check has the id left_icon.
        tickAndCloseGuide(screen.window.decorView, R.id.left_icon)
        assertTrue(DefaultKv.getBoolean("sp_free_level_guide", false))
    }

    @Test
    fun aLevelsLessonRowsShowAndOpenThePlayerAndTheDownloadSelection() {
        val screen = openCourse()
        val lessons = screen.findViewById<RecyclerView>(R.id.list)!!
        // Waits until row 1, the first lesson, has been laid out.
        waitFor { lessons.findViewHolderForAdapterPosition(1) != null }
        // row 0 is the learning progress; the first lesson's row shows its name
        val row = lessons.findViewHolderForAdapterPosition(1)!!.itemView
        // Collects the text of the row's direct TextView children.
        val texts = (0 until (row as android.view.ViewGroup).childCount).mapNotNull { (row.getChildAt(it) as? TextView)?.text?.toString() }
        assertTrue(texts.toString(), "第1讲 1.1 正数和负数" in texts)
        // PlayLauncher ignores a launch within a second of the previous one
        com.dalbevel.ui.player.PlayerActivityJobTest.readyPhonePlayerLaunch()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The click starts the player with lesson L-501-1 alone.
        row.performClick()
        val started = shadowOf(screen).nextStartedActivity!!
        assertEquals(PlayerActivity::class.java.name, started.component!!.className)
        assertEquals("L-501-1", started.getParcelableArrayListExtra<PlayLesson>("lessons")!!.single().playId)
        // the download button hands the level's lessons on to the download selection
        screen.findViewById<android.view.View>(R.id.refresh)!!.performClick()
        assertEquals(DownloadSelectActivity::class.java.name, shadowOf(screen).nextStartedActivity!!.component!!.className)
        // the head's right image opens the course introduction
        screen.requireViewById<com.zenvaro.widget.HeadLayout>(R.id.head_layout).rightImage.performClick()
        val intro = shadowOf(screen).nextStartedActivity!!
        assertEquals(CourseIntroActivity::class.java.name, intro.component!!.className)
        // which lists the course's levels
        val introScreen = screens.open(CourseIntroActivity::class.java, intro).get()
        val shown = ArrayList<android.view.View>()
        introScreen.window.decorView.findViewsWithText(shown, "提高", android.view.View.FIND_VIEWS_WITH_TEXT)
        assertTrue(shown.isNotEmpty())
        // each level with its textbook and whom it suits
        for (text in listOf("配套教材：人教版七年级上册", "适合已掌握课本知识的同学，多讲综合题")) {
            shown.clear()
            introScreen.window.decorView.findViewsWithText(shown, text, android.view.View.FIND_VIEWS_WITH_TEXT)
            assertTrue(text, shown.isNotEmpty())
        }

        // and its teacher, by name, certification and description
        for (text in listOf("张老师", "高级教师", "北京市数学骨干教师")) {
            val teacher = ArrayList<android.view.View>()
            introScreen.window.decorView.findViewsWithText(teacher, text, android.view.View.FIND_VIEWS_WITH_TEXT)
            assertTrue(text, teacher.isNotEmpty())
        }

        // on the textbook page, a section between the chapter and its lessons shows its name
        val textbook = screen.supportFragmentManager.fragments.filterIsInstance<SegmentFragment>().single()
        // The provider, keyed by the fragment, returns the view model the fragment shows.
        val segments = ViewModelProvider(textbook)[SegmentViewModel::class.java]
        waitFor { segments.segmentsLiveData.value != null }
        val chapter = segments.segmentsLiveData.value!!.value!!.single()
        // A section with treeLevel 1 is inserted ahead of the chapter's own children.
        val section = Lesson().apply { lessonName = "1.0 有理数的意义"; treeLevel = 1; nextLine = true }
        // Replacing the value makes the page rebuild its tree from it.
        segments.segmentsLiveData.value = ResultWrapper(listOf(SegmentWrappedLesson(listOf(section) + chapter.children!!, chapter.lesson)))
        val tree = textbook.requireView().requireViewById<RecyclerView>(R.id.recyclerView)
        val adapter = tree.adapter as SegmentAdapter
        // a tap on the chapter opens it
        if (!adapter.isGroupExpanded(1)) {
            waitFor { tree.findViewHolderForAdapterPosition(1) != null }
            tree.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        }
        waitFor { tree.findViewHolderForAdapterPosition(2) != null }
        // Position 2 is the chapter's first child, the inserted section.
        val sectionRow = tree.findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals("1.0 有理数的意义", sectionRow.requireViewById<TextView>(R.id.name_text).text.toString())

        // the level switch works on the textbook tab only
        val levelSwitch = screen.requireViewById<TextView>(R.id.tv_guide)
        assertTrue(levelSwitch.isEnabled)
        screen.requireViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager).currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        // After moving to tab 1, the level switch is disabled.
        assertFalse(levelSwitch.isEnabled)
    }

    @Test
    fun aLockAnswerWithoutItsLevelsStillShowsTheLockNote() {
        val screen = openCourse()
        screen.requireViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager).currentItem = 1
        // Waits for the lesson page to be resumed, so its view model is created and loading.
        waitFor { screen.supportFragmentManager.fragments.any { it is LessonFragment && it.isResumed } }
        val page = screen.supportFragmentManager.fragments.filterIsInstance<LessonFragment>().single()
        val lessons = ViewModelProvider(page)[LessonViewModel::class.java]
        waitFor { lessons.courseLessonsLiveData.value != null }
        // the level's lock answer, from a server that leaves its data out
        val body = """{"code":215002024,"msg":"该课程尚未解锁"}"""
        // The error carries the lock code and a body with no data field.
        lessons.courseLessonsLiveData.value = ResultWrapper(com.zenvaro.http.exception.ApiException(215002024, "该课程尚未解锁", body))
        shadowOf(Looper.getMainLooper()).idle()
        // The page still shows the note about the 学习计划工具 sign-up.
        assertTrue(shown(page.requireView(), "你已报名该资源的“学习计划工具”") != null)
    }

    @Test
    fun aLessonToDownloadIsLabelledByTheTabItCameFrom() {
        val screen = openCourse()
        val pager = screen.requireViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager)
        // the download screens and My downloads write 按教材听 for a positive bookId, 按专题听 for none
        fun bookIds(page: Int, loaded: () -> Boolean): List<Int> {
            pager.currentItem = page
            waitFor(loaded)
            // the page's clicks within half a second of the one before (an earlier test's too) are dropped
            com.dalbevel.ui.player.PlayerActivityJobTest.clearClickThrottle()
            screen.requireViewById<android.view.View>(R.id.refresh).performClick()
            val started = shadowOf(screen).nextStartedActivity!!
            assertEquals(DownloadSelectActivity::class.java.name, started.component!!.className)
            return started.getParcelableArrayListExtra<com.dalbevel.download.model.DownloadLesson>("lessons")!!.map { it.bookId }
        }
        val pages = screen.supportFragmentManager
        // On the textbook tab, every bookId is positive.
        assertTrue(bookIds(0) {
            pages.fragments.filterIsInstance<SegmentFragment>().any { ViewModelProvider(it)[SegmentViewModel::class.java].downloadLessons.isNotEmpty() }
        }.all { it > 0 })
        // On the topic tab, no bookId is positive.
        assertTrue(bookIds(1) {
            pages.fragments.filterIsInstance<LessonFragment>().any { ViewModelProvider(it)[LessonViewModel::class.java].downloadLessons.isNotEmpty() }
        }.all { it <= 0 })
    }

    @Test
    fun theTabLineLiesUnderTheChosenTitleAndTheTitlesShareTheRow() {
        val screen = openCourse()
        val tabs = screen.requireViewById<android.view.View>(R.id.tab_indicator)
        shadowOf(Looper.getMainLooper()).idle()
        val textbook = shown(tabs, "按教材听")!!
        val topic = shown(tabs, "按专题听")!!
        fun place(v: android.view.View) = android.graphics.Rect().also { assertTrue(v.getGlobalVisibleRect(it)) }
        // The two titles share the row without overlapping.
        assertFalse(android.graphics.Rect.intersects(place(textbook), place(topic)))
        // the line is drawn at the middle of the chosen title's cell
        val cell = generateSequence(textbook.parent as android.view.View) { it.parent as? android.view.View }
            .first { it is net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView }
        val middle = place(cell).centerX()
        // The cell's centre x falls inside the chosen title's visible span.
        assertTrue("${place(textbook)} $middle", place(textbook).left < middle && middle < place(textbook).right)
    }
}
