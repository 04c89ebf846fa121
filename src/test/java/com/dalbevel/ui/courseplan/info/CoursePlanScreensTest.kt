/*
 * Robolectric tests that open the course plan screens and dialogs and check what they show, what
 * they toast and which screen they start next. Before each test, logIn points the shared
 * HttpClient at a base URL, adds the common-params interceptor, initialises MMKV and stores a user
 * whose token comes from the server rule, so the screens' requests go to that rule's server as a
 * logged-in user. Most tests put the plan bean into an intent under "coursePlanBean" and open the
 * activity through the Screens rule. Data arrives asynchronously, so they wait with waitFor before
 * asserting on views.
 */
package com.dalbevel.ui.courseplan.info

import com.dalbevel.ui.courseplan.waitFor
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.dalbevel.MainApplication
import com.dalbevel.api.CommonParamsInterceptor
import com.dalbevel.model.User
import com.dalbevel.model.courseplan.CoursePlanBean
import com.dalbevel.ui.courseplan.info.apply.CoursePlanApplyActivity
import com.dalbevel.ui.courseplan.info.ranking.CoursePlanRankingListActivity
import com.dalbevel.ui.courseplan.info.teacher.CoursePlanTeacherInfoActivity
import com.dalbevel.utils.DefaultKv
import com.dalbevel.utils.UserUtils
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.zenvaro.dalbevel.R
import com.zenvaro.http.HttpClient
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
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import server.ServerRule

/** The plan screens a user opens from the plan info, driven by the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoursePlanScreensTest {
    /**
     * Opens the activities under test; get() on the result of open gives the activity that views
     * are looked up in.
     */
    @get:Rule
    val screens = com.dalbevel.Screens()

    /**
     * Rule whose server issues the login token used in logIn.
     */
    @get:Rule
    val server = ServerRule()

    /**
     * The one plan passed to every plan screen as the "coursePlanBean" extra.
     */
    private val plan = CoursePlanBean(subject = "数学", seasonId = 31, grade = 7, saleMode = "A", levelKey = "M7-A")

    @Before
    fun logIn() {
        // Assigned before MMKV.initialize because that call is given MainApplication.application.
        MainApplication.application = RuntimeEnvironment.getApplication()
        MMKV.initialize(MainApplication.application)
        DefaultKv.putString("firstInstallChannel", "jd100_4")
        // HttpClient is shared, so the base URL and the interceptor are set again before every
        // test.
        HttpClient.setBaseUrl("https://service.example/cgi-bin/phone/")
        HttpClient.addInterceptor(CommonParamsInterceptor())
        // The token comes from the rule's server, so the user stored below carries a token that
        // this server issued.
        val token = server.server().issueToken("xiaoming")
        // The user is built from JSON with Gson, so its fields are filled by their serialized
        // names.
        UserUtils.getInstance().setUser(
            Gson().fromJson("""{"userID":1001,"username":"xiaoming","realname":"小明","token":"$token"}""", User::class.java)
        )
    }

    @Test
    fun rankingScreenListsTheRankingAndTheUsersOwnPlace() {
        // The plan travels as an extra, as it does for every screen in this file.
        val intent = Intent(RuntimeEnvironment.getApplication(), CoursePlanRankingListActivity::class.java)
            .putExtra("coursePlanBean", plan)
        val screen = screens.open(CoursePlanRankingListActivity::class.java, intent).get()
        val list = screen.findViewById<RecyclerView>(R.id.lesson_list)!!
        // The list fills only after the server answers, so the test waits for at least one item.
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // duration_view shows the user's own place.
        assertEquals("1 名", screen.findViewById<android.widget.TextView>(R.id.duration_view)!!.text.toString())
        // each ranked user's row carries his name
        waitFor { list.childCount == 2 }
        // Rows are read by position, so this also checks the ranking order.
        assertEquals(listOf("小明", "李华"), (0..1).map { list.getChildAt(it).findViewById<android.widget.TextView>(R.id.name_text)!!.text.toString() })
    }

    @Test
    fun teacherScreenShowsTheAnswerTeacher() {
        val intent = Intent(RuntimeEnvironment.getApplication(), CoursePlanTeacherInfoActivity::class.java)
            .putExtra("coursePlanBean", plan)
        val screen = screens.open(CoursePlanTeacherInfoActivity::class.java, intent).get()
        val root = screen.window.decorView
        // waitFor is given the Boolean findViewsWithText helper defined below, so it waits until
        // any view under the decor view contains the teacher's name.
        waitFor { root.findViewsWithText("张老师") }
    }

    @Test
    fun applyScreenRefusesTheSignUpWhileAChoiceIsMissing() {
        // ToastUtils gets the application before the screen opens, so the refusal can show a toast
        // that ShadowToast can read.
        common.ui.toast.ToastUtils.init(MainApplication.application)
        val intent = Intent(RuntimeEnvironment.getApplication(), CoursePlanApplyActivity::class.java)
            .putExtra("coursePlanBean", plan)
        val screen = screens.open(CoursePlanApplyActivity::class.java, intent).get()
        val choices = screen.findViewById<RecyclerView>(R.id.secondary_list)!!
        // Waits for the choices to load so the tap happens with data on screen but nothing chosen.
        waitFor { (choices.adapter?.itemCount ?: 0) > 0 }
        // Moves the shadowed system clock one second forward, so the tap comes at a later clock
        // time than the screen's opening.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        screen.findViewById<android.view.View>(R.id.btnSign)!!.performClick()
        // Runs the work posted to the main looper, so the toast exists before its text is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请选择"))
        // With no started activity, the sign-up did not move on to another screen.
        assertEquals(null, shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun beforeApplyScreenStepsIntoTheQuestionsByItsButtons() {
        val intent = Intent(RuntimeEnvironment.getApplication(), com.dalbevel.ui.courseplan.info.apply.BeforeApplyActivity::class.java)
            .putExtra("coursePlanBean", plan)
        val screen = screens.open(com.dalbevel.ui.courseplan.info.apply.BeforeApplyActivity::class.java, intent).get()
        // Two taps of applyButton, each a clock second apart, bring the screen to its first
        // question.
        for (step in 1..2) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
            screen.findViewById<android.view.View>(R.id.applyButton)!!.performClick()
        }
        val index = screen.findViewById<android.widget.TextView>(R.id.desc_text)!!
        waitFor { index.text.toString() == "1/5 题" }
        // The grade_text view doubles as the label of the button that leads to the next question.
        assertEquals(screen.getString(R.string.next_question), screen.findViewById<android.widget.TextView>(R.id.grade_text)!!.text.toString())
        // the questions take the place of the start button; a tapped answer is marked, and the
        // right one (B) marks the next button
        assertEquals(android.view.View.GONE, screen.findViewById<android.view.View>(R.id.content_layout)!!.visibility)
        // The answers come in as rows of this list; rows are read by position.
        val answers = screen.findViewById<RecyclerView>(R.id.recycler_view)!!
        waitFor { answers.childCount == 3 }
        assertEquals("B. 在报名时选定的每周上课时间上课", answers.getChildAt(1).findViewById<android.widget.TextView>(R.id.title_text)!!.text.toString())
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // Taps the second answer row, B, and idles so that the selection state is applied before
        // it is checked.
        answers.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(answers.getChildAt(1).findViewById<android.view.View>(R.id.container)!!.isSelected)
        assertFalse(answers.getChildAt(0).findViewById<android.view.View>(R.id.container)!!.isSelected)
        assertTrue(screen.findViewById<android.view.View>(R.id.nextButton)!!.isSelected)
    }

    @Test
    fun contentDialogLetsTheLastItemGoAndStartsByItsButton() {
        // A plain AppCompatActivity only hosts the dialog; it is given AppTheme before the dialog
        // is built from it.
        val activity = screens.open(androidx.appcompat.app.AppCompatActivity::class.java).get()
        activity.setTheme(R.style.AppTheme)
        // Stays null unless the listener is called.
        var chosen: List<Int>? = null
        val listener = object : SelectContentListener {
            override fun onContentSelected(dialog: SelectContentDialog, contentKeys: List<Int>?, isCommit: Boolean) {
                chosen = contentKeys
            }
        }
        // the first lesson fills the base time, the second is taken with it
        val catalog = com.dalbevel.model.courseplan.TrainingCatalog(baseTime = 300000, maxTime = 900000, startId = 1, catalogs = listOf(
            com.dalbevel.model.courseplan.Catalog(1, "第1讲", 300000), com.dalbevel.model.courseplan.Catalog(2, "第2讲", 300000)))
        // The dialog is built from the two-lesson catalog, and its choice goes to the listener.
        val dialog = SelectContentDialog.Builder(activity, catalog, listener, true).createDialog()
        dialog.show()
        shadowOf(Looper.getMainLooper()).idle()
        val list = dialog.findViewById<RecyclerView>(R.id.list_view)!!
        // Measured and laid out by hand at 720 by 1280, so that the RecyclerView creates the rows
        // that getChildAt returns; without a layout it has no children.
        list.measure(0, 0); list.layout(0, 0, 720, 1280)
        // the last one is let go, and 开始学习 starts with the first
        list.getChildAt(1).performClick()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        val start = dialog.findViewById<android.widget.TextView>(R.id.timeView)!!
        assertEquals("开始学习", start.text.toString())
        start.performClick()
        // Catalog ids are 1 and 2; with id 2 let go, only 1 reaches the listener.
        assertEquals(listOf(1), chosen)
    }

    @Test
    fun planInfoEntriesOpenTheirScreens() {
        val intent = Intent(RuntimeEnvironment.getApplication(), CoursePlanInfoActivity::class.java)
            .putExtra("coursePlanBean", plan)
        // Idles so that the screen's posted setup runs before its entries are clicked.
        val screen = screens.open(CoursePlanInfoActivity::class.java, intent).get()
        shadowOf(Looper.getMainLooper()).idle()
        screen.findViewById<android.view.View>(R.id.rankingText)!!.performClick()
        // Reads the started intent without launching it and checks only its target class.
        assertEquals(CoursePlanRankingListActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        screen.findViewById<android.view.View>(R.id.cacheText)!!.performClick()
        // Opens the download screen with the intent the cache entry started, so the test fails if
        // that screen cannot start from it.
        screens.open(com.dalbevel.ui.courseplan.info.download.DownloadLearningGuidanceActivity::class.java,
            shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun planInfoDetailsOpenAndCloseByTheirToggle() {
        val intent = Intent(RuntimeEnvironment.getApplication(), CoursePlanInfoActivity::class.java)
            .putExtra("coursePlanBean", plan)
        val screen = screens.open(CoursePlanInfoActivity::class.java, intent).get()
        shadowOf(Looper.getMainLooper()).idle()
        // an active plan's details start open
        val label = screen.findViewById<android.widget.TextView>(R.id.more_text)!!
        val details = screen.findViewById<com.zenvaro.widget.ExpandableLayout>(R.id.expandable_content)!!
        // "收起" is the label while open; the toggle below switches it to "更多".
        assertEquals("收起", label.text.toString())
        assertTrue(details.isExpanded)
        screen.findViewById<android.view.View>(R.id.more_container)!!.performClick()
        assertEquals("更多", label.text.toString())
        assertFalse(details.isExpanded)
    }

    @Test
    fun planCaseDialogShowsTheCasesTitleAndStudent() {
        val activity = screens.open(androidx.appcompat.app.AppCompatActivity::class.java).get()
        activity.setTheme(R.style.AppTheme)
        // The builder gets a two-argument callback that does nothing; only the dialog's content is
        // checked.
        val dialog = com.dalbevel.ui.courseplan.PlanCaseDialog.Builder(activity) { _, _ -> }.build()
        dialog.show()
        // The cases load asynchronously, so the test waits for the title before checking the
        // student line.
        waitFor { dialog.window!!.decorView.findViewsWithText("从60分到90分") }
        assertTrue(dialog.window!!.decorView.findViewsWithText("北京市学员stu_case1"))
    }

    /**
     * Collects the views under this view whose text contains the given string, ignoring case, as
     * FIND_VIEWS_WITH_TEXT matches, and returns whether there was any.
     */
    private fun android.view.View.findViewsWithText(text: String): Boolean {
        val out = ArrayList<android.view.View>()
        findViewsWithText(out, text, android.view.View.FIND_VIEWS_WITH_TEXT)
        return out.isNotEmpty()
    }
}
