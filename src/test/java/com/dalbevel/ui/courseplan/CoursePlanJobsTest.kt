/*
 * Exercises the course-plan feature end to end under Robolectric. View models and screens talk
 * over the app's own HttpClient to the test server held by ServerRule, and the tests assert on
 * LiveData answers, on the views drawn and on the request bodies the server recorded. Before every
 * test, logIn points HttpClient at a base URL, adds the common-params interceptor and stores a
 * user whose token the server issued. Server calls finish on other threads, so waitFor and await
 * idle the main looper in 20 ms steps for up to 10 s. Many tests first build a plan with
 * appliedPlan, and clicks go through tap so that no click is dropped as a repeat.
 */
package com.dalbevel.ui.courseplan

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.dalbevel.ui.courseplan.info.exam.CoursePlanExamTestActivity
import com.dalbevel.widget.StateFrameLayout
import com.dalbevel.MainApplication
import com.dalbevel.api.CommonParamsInterceptor
import com.zenvaro.http.HttpClient
import androidx.lifecycle.LiveData
import com.dalbevel.model.User
import com.dalbevel.model.courseplan.CoursePlanBean
import com.dalbevel.model.courseplan.LevelBean
import com.dalbevel.ui.courseplan.info.apply.ApplyConfirmViewModel
import com.dalbevel.ui.courseplan.info.ranking.CoursePlanRankingViewModel
import com.dalbevel.ui.courseplan.info.teacher.CoursePlanTeacherInfoViewModel
import com.dalbevel.ui.courseplan.info.change.CoursePlanChangeViewModel
import com.dalbevel.ui.courseplan.info.change.ChangeLevelActivity
import com.dalbevel.ui.courseplan.info.change.MakeUpActivity
import com.dalbevel.ui.courseplan.info.change.ChangeClassActivity
import com.dalbevel.ui.courseplan.info.change.ChangeStudyContentActivity
import com.dalbevel.ui.courseplan.info.proxyapply.ProxyApplyViewModel
import com.dalbevel.ui.courseplan.info.proxyapply.ProxyApplyActivity
import com.dalbevel.ui.courseplan.info.apply.BeforeApplyViewModel
import com.dalbevel.ui.courseplan.info.HasQuestionnaireRequest
import com.dalbevel.ui.courseplan.info.CoursePlanInfoViewModel
import com.dalbevel.ui.courseplan.list.CoursePlanViewModel
import kotlinx.coroutines.runBlocking
import com.dalbevel.model.courseplan.apply.ApplySubmit
import com.dalbevel.model.courseplan.apply.ApplySubmitList
import com.dalbevel.utils.DefaultKv
import com.dalbevel.utils.UserUtils
import com.tencent.mmkv.MMKV
import com.google.gson.Gson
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
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalbevel.model.courseplan.apply.ApplyFirstDateInfo
import com.dalbevel.ui.courseplan.info.CoursePlanInfoActivity
import com.dalbevel.ui.courseplan.list.CoursePlanFragment
import server.ServerRule

/** Idles the main looper until [done] holds, for at most 10 s (the plan screens' server calls run on real threads). */
internal fun waitFor(done: () -> Boolean) {
    // The deadline uses wall-clock time because the server answers on real threads: idling the
    // looper runs only what is already posted and never waits for those threads by itself.
    val end = System.currentTimeMillis() + 10_000
    // done() is checked before any idling, so a condition that already holds returns at once.
    while (!done() && System.currentTimeMillis() < end) {
        // Runs the tasks already queued on the main thread, such as values posted by a finished
        // call; the sleep then gives the worker threads time to post more.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    // Checking once more after the loop turns a timeout into a "timed out" failure here, so
    // callers never go on from a state that was not reached; a condition that becomes true during
    // the last sleep still passes.
    assertTrue("timed out", done())
}

/**
 * Running with the plain framework Application keeps the app's own application class and its
 * startup out of the test, which is why logIn does the needed setup by hand.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoursePlanJobsTest {
    /**
     * Opens activities from a class and an optional intent and returns a controller whose get()
     * gives the activity; every screen test below goes through it.
     */
    @get:Rule
    val screens = com.dalbevel.Screens()

    /**
     * Holds the test server: server() reaches it to issue tokens, mark purchases and read back the
     * requests it received.
     */
    @get:Rule
    val server = ServerRule()

    @Before
    fun logIn() {
        // as MainApplication.initApp sets the client up
        MainApplication.application = RuntimeEnvironment.getApplication()
        // MMKV must be initialised with a context before any instance is used; the application
        // assigned on the line above supplies it.
        MMKV.initialize(MainApplication.application)
        DefaultKv.putString("firstInstallChannel", "jd100_4")
        HttpClient.setBaseUrl("https://service.example/cgi-bin/phone/")
        HttpClient.addInterceptor(CommonParamsInterceptor())
        // The token is issued for "xiaoming", the same name the stored user carries; its userID
        // 1001 is the id later checks expect back, such as the ranking's userId and the
        // createPaper call.
        val token = server.server().issueToken("xiaoming")
        // Gson fills the User straight from its serialized field names, so no constructor or
        // setter of User is needed.
        UserUtils.getInstance().setUser(
            Gson().fromJson("""{"userID":1001,"username":"xiaoming","realname":"小明","token":"$token"}""", User::class.java)
        )
    }

    /**
     * Unlike waitFor, this waits only for a non-null value and returns it. A LiveData that already
     * holds an answer returns at once, so tests that call a view model twice set its value back to
     * null before the second call.
     */
    private fun <T> await(data: LiveData<T>): T {
        val end = System.currentTimeMillis() + 10_000
        while (data.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // With no value after 10 s it throws AssertionError, failing the test just as a failed
        // assert would.
        return data.value ?: throw AssertionError("no answer")
    }

    /**
     * Drives the apply-confirm flow: the plan and level give season 31, the subject, sale mode
     * "A", level "M7-A", grade 7 and the Monday-style slot 18:00-19:00; trainings are fetched, the
     * first one is chosen, and the application is sent. It does not wait for the apply answer, so
     * each caller awaits getApplyResultLiveData itself.
     */
    private fun confirmApply(): ApplyConfirmViewModel {
        val vm = ApplyConfirmViewModel()
        vm.coursePlan = CoursePlanBean(subject = "数学", seasonId = 31, saleMode = "A", levelKey = "M7-A")
        vm.level = LevelBean().apply { grade = 7; edition = "人教版"; cycleDay = 1; startTime = "18:00"; endTime = "19:00" }
        vm.getCoursePlanApplyConfirmData()
        // The trainings must have arrived before one can be selected; asserting success here makes
        // a failed fetch fail plainly instead of at the !! chain below.
        val trainings = await(vm.getTrainingsLiveData())
        assertTrue(trainings.isSuccess)
        // saleId is written onto the chosen training before coursePlanConfirmApply is called.
        vm.selectedTraining = vm.trainings!!.trainings!!.first().apply { saleId = 7001 }
        vm.coursePlanConfirmApply()
        return vm
    }

    @Test
    fun paidPlanIsAppliedForAndThenListed() {
        // This markPaid is the only difference from unpaidPlanIsRefused, so the paid state of the
        // plan's key is what turns the same application from refused into accepted.
        server.server().markPaid("xiaoming", "PLAN-MATH7-2027S")
        assertTrue(await(confirmApply().getApplyResultLiveData()).isSuccess)

        val list = CoursePlanViewModel()
        list.restartRefresh()
        // The list mixes item types; only TYPE_PLAN rows are plans, and exactly one, for season
        // 31, is expected after the application.
        val plans = await(list.coursePlanLiveData).value!!.filter { it.itemType == CoursePlanBean.TYPE_PLAN }
        assertEquals(listOf(31), plans.map { it.seasonId })
        assertEquals("M7-A", plans[0].levelKey)
    }

    @Test
    fun unpaidPlanIsRefused() {
        // No markPaid call here, so the same application built by confirmApply must come back
        // unsuccessful.
        val result = await(confirmApply().getApplyResultLiveData())
        assertFalse(result.isSuccess)
    }

    @Test
    fun rankingPutsTheUserFirstAndTeachersAreShown() {
        val ranking = CoursePlanRankingViewModel()
        // Asks for the ranking of the same plan confirmApply uses: season 31, grade 7, the
        // subject, sale mode "A" and level "M7-A".
        ranking.loadRanking(31, 7, "数学", "A", "M7-A")
        val rows = await(ranking.rankingLiveData).value!!.list!!
        // The ranking's userId must be the 1001 stored by logIn, and exactly one row may be
        // flagged as the user's own.
        assertEquals(1001, ranking.ranking!!.userId)
        assertEquals(1, rows.count { it.isSelf })

        val teachers = CoursePlanTeacherInfoViewModel()
        teachers.getPlanClassTeachers(7, "数学")
        assertEquals("张老师", await(teachers.teachersResult).value!!.answerTeacher!![0].name)
    }

    @Test
    fun periodTimeChangeIsStoredAndShownBack() {
        server.server().markPaid("xiaoming", "PLAN-MATH7-2027S")
        await(confirmApply().getApplyResultLiveData())
        val list = CoursePlanViewModel()
        list.restartRefresh()
        val plan = await(list.coursePlanLiveData).value!!.first { it.itemType == CoursePlanBean.TYPE_PLAN }

        val change = CoursePlanChangeViewModel()
        change.coursePlan = plan
        // changeType 3 moves the study slot to weekday 3 at 19:30-20:30; the answer's message
        // echoes the slot as start and end joined by a dash.
        change.selectedItem.apply { changeType = 3; cycleDay = 3; startTime = "19:30"; endTime = "20:30" }
        change.launchChangeStudentServicePeriod()
        assertEquals("19:30-20:30", await(change.changeResult).value!!.message)

        // A new list view model fetches afresh, so the start time read back comes from the server,
        // not from the change view model's own copy.
        val again = CoursePlanViewModel()
        again.restartRefresh()
        assertEquals("19:30", await(again.coursePlanLiveData).value!!.first { it.itemType == CoursePlanBean.TYPE_PLAN }.startTime)
    }

    @Test
    fun proxyApplyOffersThePaidGradeAndStoresTheChoice() {
        server.server().markPaid("xiaoming", "PLAN-MATH7-2027S")
        val proxy = ProxyApplyViewModel()
        proxy.getApplyInfo()
        // single() requires exactly one grade on offer, matching the one plan marked paid.
        val grade = await(proxy.gradeList).value!!.single()
        assertEquals("数学", grade.groups!!.single().subjectName)

        // Sends grade 7, the subject, level key "M7-A", sale mode "A", weekday 1, the slot and a
        // first date.
        proxy.submit(ApplySubmitList(listOf(ApplySubmit(7, "数学", "M7-A", "A", 1, "18:00-19:00", "2027-02-20"))))
        assertTrue(await(proxy.submitResult).isSuccess)
        // Cleared so the await below waits for the second answer instead of returning the first
        // one at once.
        proxy.submitResult.value = null
        // The same submission with a null level key must be refused.
        proxy.submit(ApplySubmitList(listOf(ApplySubmit(7, "数学", null, "A", 1, "18:00-19:00", "2027-02-20"))))
        assertFalse(await(proxy.submitResult).isSuccess)
    }

    @Test
    fun teacherPageLaysOutEachTeachersCard() {
        val intent = Intent(RuntimeEnvironment.getApplication(), com.dalbevel.ui.courseplan.info.teacher.CoursePlanTeacherInfoActivity::class.java)
            .putExtra("coursePlanBean", appliedPlan())
        val screen = screens.open(com.dalbevel.ui.courseplan.info.teacher.CoursePlanTeacherInfoActivity::class.java, intent).get()
        val cards = ArrayList<android.view.View>()
        // Waits until the teachers' description text has been found in at least two views of the
        // page.
        waitFor {
            screen.window.decorView.findViewsWithText(cards, "十年初中数学教学经验", android.view.View.FIND_VIEWS_WITH_TEXT)
            cards.size >= 2
        }
        // Idling for 100 ms gives the cards their positions; before that every bound could still
        // be zero and the overlap check below would say nothing.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)) // lays the added cards out
        // in a card, the photo, the name and the description lie apart
        val card = cards.first { it.id == com.zenvaro.dalbevel.R.id.title_text_5 }.parent as android.view.View
        val parts = listOf(com.zenvaro.dalbevel.R.id.cover_image_2, com.zenvaro.dalbevel.R.id.subtitle_text_2, com.zenvaro.dalbevel.R.id.title_text_5)
            .map { card.findViewById<android.view.View>(it)!!.run { android.graphics.Rect(left, top, right, bottom) } }
        // Every part must have a non-empty rectangle and no two may overlap; with three parts that
        // is six ordered pairs, each checked once in each direction.
        assertTrue(parts.all { !it.isEmpty } && parts.indices.all { i -> parts.indices.all { j -> i == j || !android.graphics.Rect.intersects(parts[i], parts[j]) } })
    }

    @Test
    fun firstDateSheetListsEachDate() {
        // An empty activity hosts the dialog; the app theme is set so the sheet inflates with the
        // app's styles.
        val activity = screens.open(AppCompatActivity::class.java).get()
        activity.setTheme(com.zenvaro.dalbevel.R.style.AppTheme)
        val dates = listOf("2027-02-20", "2027-02-27").map { ApplyFirstDateInfo(null, it) }
        // Builds the sheet from the two dates, with no date chosen beforehand (null) and an empty
        // callback.
        val sheet = com.dalbevel.ui.courseplan.info.proxyapply.view.SelectFirstDateDialog.Build(activity, dates, null) {}.create()
        sheet.show()
        shadowOf(Looper.getMainLooper()).idle()
        val list = sheet.window!!.decorView.findViewById<RecyclerView>(com.zenvaro.dalbevel.R.id.list_view)!!
        // Each row's first child is taken as its date label; the labels must come out in the order
        // the dates were given.
        val texts = (0 until list.childCount).map { ((list.getChildAt(it) as android.view.ViewGroup).getChildAt(0) as TextView).text.toString() }
        assertEquals(listOf("2027-02-20", "2027-02-27"), texts)
    }

    @Test
    fun beforeApplyAsksTheBundledQuestionsAndSavesTheQuestionnaire() {
        val before = BeforeApplyViewModel()
        before.getTestQuestionList()
        val questions = await(before.questionList)
        // Five bundled questions are expected, and the first must offer a choice whose text
        // contains "B".
        assertEquals(5, questions.size)
        assertTrue(questions[0].choices!!.any { it.content!!.contains("B") })

        before.saveQuestionnaire()
        assertTrue(await(before.saveResult).isSuccess)
        // Asks the server directly through HasQuestionnaireRequest, invoked as a suspending
        // function, so the check does not rely on the view model's own answer.
        assertEquals(true, runBlocking { HasQuestionnaireRequest()() }.hasQuestionnaire)
        before.getStudentProtector()
        // The protector's name comes from the server after the questionnaire is saved.
        assertEquals("王小明", await(before.protectorResult).value!!.name)
    }

    /**
     * Shared setup for several tests: marks the plan paid, applies through confirmApply, then
     * returns the first plan row of a freshly fetched list, which carries the reservationId, times
     * and level the server assigned.
     */
    private fun appliedPlan(): CoursePlanBean {
        server.server().markPaid("xiaoming", "PLAN-MATH7-2027S")
        await(confirmApply().getApplyResultLiveData())
        val list = CoursePlanViewModel()
        list.restartRefresh()
        return await(list.coursePlanLiveData).value!!.first { it.itemType == CoursePlanBean.TYPE_PLAN }
    }

    @Test
    fun planInfoShowsTheTrainingsSavesTheContentAndGivesThePlanUp() {
        val info = CoursePlanInfoViewModel()
        info.coursePlanBean = appliedPlan()
        info.loadTrainingList()
        val trainings = await(info.trainingList).value!!
        // The plan holds two trainings with service statuses 6 and 8, and firstChangeableTraining
        // must pick the second one, the one with status 8.
        assertEquals(listOf(6, 8), trainings.map { it.serviceStatus })
        assertEquals(trainings[1], info.firstChangeableTraining())

        // The first training is made current, its catalog loaded, and the first catalog id saved
        // as its study content.
        info.setCurrentTraining(trainings[0].trainingId!!, false)
        info.loadTrainingCatalog(trainings[0])
        val catalog = await(info.trainingCatalog).value!!
        info.saveStudyContent(listOf(catalog.catalogs!![0].id!!), false)
        assertTrue(await(info.selectContentResult).isSuccess)

        info.checkGiveUp()
        // checkGiveUp must answer 0 for this plan before the give-up is sent.
        assertEquals(0, await(info.giveUpCheck).value)
        info.giveUpCoursePlan()
        assertTrue(await(info.giveUpResult).isSuccess)
        // The give-up also marks the bean held by the view model, not only the server's record.
        assertEquals(true, info.coursePlanBean.isGiveUp)
    }

    @Test
    fun applyingFromThePlanAsksTheQuestionsFirstThenOffersTheApplication() {
        // The refusal code changes as each precondition is met: -10004 before any questionnaire is
        // saved, then -10005, then -10006 once the plan is paid.
        val info = CoursePlanInfoViewModel()
        info.coursePlanBean = CoursePlanBean(subject = "数学", seasonId = 31)
        info.applyCoursePlan(31)
        // A bean with only subject and season is enough for applyCoursePlan to reach the server's
        // checks.
        assertEquals(-10004, await(info.applyError).code)

        val before = BeforeApplyViewModel()
        before.saveQuestionnaire()
        await(before.saveResult)
        // Cleared before each retry because await returns a value already present without waiting.
        info.applyError.value = null
        info.applyCoursePlan(31)
        // nothing bought yet: this plan's own application (and its payment) comes next
        assertEquals(-10005, await(info.applyError).code)

        server.server().markPaid("xiaoming", "PLAN-MATH7-2027S")
        info.applyError.value = null
        info.applyCoursePlan(31)
        assertEquals(-10006, await(info.applyError).code)
        // applyCheck keeps the last check's answer, whose applyStatus is 1 once the plan is paid.
        assertEquals(1, info.applyCheck()!!.applyStatus)
    }

    @Test
    fun examTestScreenAsksForThePlanPapersAndSaysWhenThereAreNone() {
        val intent = Intent(RuntimeEnvironment.getApplication(), CoursePlanExamTestActivity::class.java)
            .putExtra("reservationId", appliedPlan().reservationId!!)
        val state = screens.open(CoursePlanExamTestActivity::class.java, intent).get()
            .findViewById<StateFrameLayout>(com.zenvaro.dalbevel.R.id.state_layout)!!
        // A hand-written poll like waitFor but with no assert at the end; on timeout the !! in the
        // next assert fails instead.
        val end = System.currentTimeMillis() + 10_000
        while (state.findViewById<TextView>(com.zenvaro.dalbevel.R.id.title_text_2) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // With no papers created for the reservation, the state layout shows its empty-record
        // text.
        assertEquals("暂无测评记录", state.findViewById<TextView>(com.zenvaro.dalbevel.R.id.title_text_2)!!.text.toString())
    }

    @Test
    fun planListPageShowsTheServersPlansAndAPlanOpensItsInfo() {
        val plan = appliedPlan()
        val activity = screens.open(AppCompatActivity::class.java).get()
        activity.setTheme(com.zenvaro.dalbevel.R.style.AppTheme)
        // commitNow attaches the fragment at once, so its views exist for the lookup on the next
        // line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, CoursePlanFragment()).commitNow()
        val list = activity.requireViewById<RecyclerView>(com.zenvaro.dalbevel.R.id.recycler_view)
        // an active plan's card tells its study time
        val shown = ArrayList<android.view.View>()
        val end = System.currentTimeMillis() + 10_000
        while (shown.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            // The text is built from the plan's own start and end times, so the card found must be
            // the one for this plan.
            list.findViewsWithText(shown, "学习安排：${plan.startTime}~${plan.endTime}", android.view.View.FIND_VIEWS_WITH_TEXT)
        }
        // Exactly one matching view is allowed; the walk upward then stops at the list's direct
        // child, the row that handles the click.
        var item = shown.single()
        while (item.parent !== list) item = item.parent as android.view.View
        // The 600 ms idle moves the paused clock past the 500 ms window, so the click that follows
        // is counted.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)) // taps within 500 ms are dropped
        item.performClick()
        assertEquals(CoursePlanInfoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
    @Test
    fun planListTitlesAnUnappliedPlanBySeasonAndGradeTypeAndLinksItsIntroduction() {
        val activity = screens.open(AppCompatActivity::class.java).get()
        activity.setTheme(com.zenvaro.dalbevel.R.style.AppTheme)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, CoursePlanFragment()).commitNow()
        val shown = ArrayList<android.view.View>()
        waitFor {
            // An unapplied plan is titled by its season and grade type, here "春 初中数学A".
            activity.window.decorView.findViewsWithText(shown, "春 初中数学A", android.view.View.FIND_VIEWS_WITH_TEXT)
            shown.isNotEmpty()
        }
        // the row's title tells what a tap does: arrange the times
        activity.window.decorView.findViewsWithText(shown, "安排时间", android.view.View.FIND_VIEWS_WITH_TEXT)
        assertEquals(com.zenvaro.dalbevel.R.id.title_text, shown.last().id)
        // the two links lie side by side, and each opens its page with a text under the head
        val links = listOf(com.zenvaro.dalbevel.R.id.flow_tip, com.zenvaro.dalbevel.R.id.flow_question)
            .map { android.graphics.Rect().apply { activity.requireViewById<android.view.View>(it).getGlobalVisibleRect(this) } }
        assertFalse(android.graphics.Rect.intersects(links[0], links[1]))
        tap(activity.requireViewById(com.zenvaro.dalbevel.R.id.flow_tip))
        // nextStartedActivity removes the intent it returns, so the call after the second tap
        // yields the question page's intent.
        val introduce = shadowOf(activity).nextStartedActivity
        assertEquals(com.dalbevel.ui.courseplan.list.PlanCourseIntroduceActivity::class.java.name, introduce.component!!.className)
        tap(activity.requireViewById(com.zenvaro.dalbevel.R.id.flow_question))
        for (page in listOf(introduce, shadowOf(activity).nextStartedActivity)) {
            // Each started intent is opened as a real screen; the cast is unchecked and relies on
            // both pages being AppCompatActivity subclasses.
            val root = screens.open(Class.forName(page.component!!.className) as Class<AppCompatActivity>, page).get()
                .findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as android.view.ViewGroup
            val text = root.getChildAt(1) as TextView
            // The page's second child must be a shown text mentioning purchase that starts at or
            // below the bottom of the first child, the head.
            assertTrue(text.text.contains("购买") && text.isShown && text.top >= root.getChildAt(0).bottom)
        }
    }

    @Test
    fun aPlanGivenUpIsUndoneOrConfirmedFromTheListsDialogs() {
        val info = CoursePlanInfoViewModel()
        info.coursePlanBean = appliedPlan()
        info.giveUpCoursePlan()
        assertTrue(await(info.giveUpResult).isSuccess)
        // Calls the API service directly to see the server's state without any screen in between.
        val api = HttpClient.create(com.dalbevel.api.JdApiService::class.java)
        // After the give-up exactly one class is marked, and its name and id drive the dialog text
        // and the confirm calls below.
        val marked = runBlocking { api.getMarkedCoursePlanClasses() }.single()
        fun listPage() = screens.open(AppCompatActivity::class.java).get().also {
            it.setTheme(com.zenvaro.dalbevel.R.style.AppTheme)
            it.supportFragmentManager.beginTransaction().add(android.R.id.content, CoursePlanFragment()).commitNow()
        }
        // Depth-first search for a TextView whose whole text equals t; findViewsWithText would
        // also match views that merely contain the text.
        fun text(v: android.view.View, t: String): android.view.View? = when {
            v is TextView && v.text.toString() == t -> v
            v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { text(v.getChildAt(it), t) }
            else -> null
        }
        // Only the latest dialog counts, and only while it is still showing, so a dismissed dialog
        // never answers.
        fun dialogShows(t: String) = org.robolectric.shadows.ShadowDialog.getLatestDialog()
            ?.takeIf { it.isShowing }?.window?.decorView?.let { text(it, t) }
        // Starting from the label, climbs through parents to the first clickable view, which may
        // be the label itself, and taps it.
        fun press(t: String) = tap(generateSequence(dialogShows(t)!!) { it.parent as? android.view.View }.first { it.isClickable })
        // The question names the marked class, so a dialog for any other class would not match.
        val question = "你正在申请放弃 【${marked.name}】，放弃后不能再参加该学习计划工具，确定要放弃吗？"

        // 撤销放弃 asks again; 取消 goes back to the question, 确认 undoes the give-up
        listPage()
        // The list page raises the give-up question on its own when it loads with a class marked.
        waitFor { dialogShows(question) != null }
        press("撤销放弃")
        assertTrue(dialogShows("撤销后，你将继续按照定时模式学习该科目") != null)
        press("取消")
        assertTrue(dialogShows(question) != null)
        press("撤销放弃")
        press("确认")
        // After the undo the class is no longer marked, and confirming its give-up must then fail.
        waitFor { runBlocking { api.getMarkedCoursePlanClasses() }.isEmpty() }
        assertTrue(runCatching { runBlocking { api.confirmGiveUpClass(marked.id!!) } }.isFailure)

        // given up again, 确认放弃 ends the class
        info.giveUpResult.value = null
        info.giveUpCoursePlan()
        assertTrue(await(info.giveUpResult).isSuccess)
        listPage()
        waitFor { dialogShows(question) != null }
        press("确认放弃")
        waitFor { runBlocking { api.getMarkedCoursePlanClasses() }.isEmpty() }
        // Here confirming succeeds, the opposite of the undone case above, which tells the two
        // endings apart.
        assertTrue(runCatching { runBlocking { api.confirmGiveUpClass(marked.id!!) } }.isSuccess)
    }

    /** Taps a view of the screen as a user would: taps within 500 ms of the last are dropped. */
    private fun tap(view: android.view.View) {
        // One second is past the drop window for any two taps in a row, however fast the test
        // issues them; the idle after the click runs what the click posted.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aTrainingRowsAgendaIconOpensThePlayerOnTheTrainingsSections() {
        // Gives the active network the internet capability so a connectivity check made by the
        // screens finds one.
        val cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, org.robolectric.shadows.ShadowNetworkCapabilities.newInstance().apply {
            shadowOf(this).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        val intent = Intent(RuntimeEnvironment.getApplication(), CoursePlanInfoActivity::class.java)
            .putExtra("coursePlanBean", appliedPlan())
        val screen = screens.open(CoursePlanInfoActivity::class.java, intent).get()
        val rows = screen.findViewById<RecyclerView>(com.zenvaro.dalbevel.R.id.recycler_view)!!
        // Both trainings of the applied plan must be drawn before the first row's agenda icon is
        // tapped.
        waitFor { rows.childCount == 2 }
        com.dalbevel.ui.player.PlayerActivityJobTest.readyPhonePlayerLaunch()
        tap(rows.getChildAt(0).findViewById(com.zenvaro.dalbevel.R.id.iv_training_agenda)!!)
        // ANDROID_ID is set after the tap and before the player screen is opened from the started
        // intent.
        android.provider.Settings.Secure.putString(screen.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "a1b2c3")
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(com.dalbevel.ui.player.PlayerActivity::class.java.name, started.component!!.className)
        // The player is opened from the exact intent the info screen started, so its extras decide
        // which sections load.
        val player = screens.open(com.dalbevel.ui.player.PlayerActivity::class.java, started)
        val shown = ArrayList<android.view.View>()
        waitFor {
            // The first section's title, "第1讲 第1节", shows the player reached the training's
            // sections.
            player.get().window.decorView.findViewsWithText(shown, "第1讲 第1节", android.view.View.FIND_VIEWS_WITH_TEXT)
            shown.isNotEmpty()
        }
    }

    @Test
    fun levelChangeScreenStoresTheChosenLevelByItsConfirmButton() {
        val plan = appliedPlan()
        val intent = Intent(RuntimeEnvironment.getApplication(), ChangeLevelActivity::class.java)
            .putExtra("coursePlanBean", plan).putExtra("currentTrainingId", 8102)
        val screen = screens.open(ChangeLevelActivity::class.java, intent).get()
        val levels = screen.findViewById<RecyclerView>(com.zenvaro.dalbevel.R.id.recycler_view)!!
        waitFor { levels.childCount == 2 }
        tap(levels.getChildAt(1))
        // Tapping the second row marks it and only it; its person_count view shows that row's
        // level name.
        assertEquals("提高", levels.getChildAt(1).findViewById<TextView>(com.zenvaro.dalbevel.R.id.person_count)!!.text.toString())
        assertTrue(levels.getChildAt(1).findViewById<android.view.View>(com.zenvaro.dalbevel.R.id.root_layout)!!.isSelected)
        assertFalse(levels.getChildAt(0).findViewById<android.view.View>(com.zenvaro.dalbevel.R.id.root_layout)!!.isSelected)
        tap(screen.findViewById(com.zenvaro.dalbevel.R.id.confirmBtn)!!)
        val again = CoursePlanViewModel()
        // Each pass asks for the list again, since the level is stored by a server call that
        // finishes after the tap; the loop ends once the plan's level key is "M7-B".
        waitFor {
            again.restartRefresh()
            await(again.coursePlanLiveData).value!!.first { it.itemType == CoursePlanBean.TYPE_PLAN }.levelKey == "M7-B"
        }
    }

    @Test
    fun makeUpScreenSendsTheChosenPeriodByItsButton() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MakeUpActivity::class.java)
            .putExtra("trainingId", 8101).putExtra("seasonId", 31).putExtra("reservationId", appliedPlan().reservationId!!)
        val screen = screens.open(MakeUpActivity::class.java, intent).get()
        val periods = screen.findViewById<RecyclerView>(com.zenvaro.dalbevel.R.id.list_view)!!
        waitFor { periods.childCount > 1 }
        // The subtitle counts make-up chances: three in all, none used yet.
        assertEquals("你可以选择还未开始的时段补学，该学习计划工具有3次补学机会，已使用0次",
            screen.findViewById<TextView>(com.zenvaro.dalbevel.R.id.subtitle_text)!!.text.toString())
        tap(periods.getChildAt(1))
        tap(screen.findViewById(com.zenvaro.dalbevel.R.id.okButton)!!)
        // The server records each request body by name; the make-up body must name training 8101
        // in its "from" field.
        waitFor { server.server().state().received("makeUp").isNotEmpty() }
        assertEquals(8101, server.server().state().received("makeUp").single().get("from").asInt)
    }
    @Test
    fun classChangeScreenStoresTheChosenEditionByItsConfirmButton() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ChangeClassActivity::class.java)
            .putExtra("coursePlanBean", appliedPlan()).putExtra("currentTrainingId", 8102)
        val screen = screens.open(ChangeClassActivity::class.java, intent).get()
        val editions = screen.findViewById<RecyclerView>(com.zenvaro.dalbevel.R.id.recycler_view)!!
        // Three edition rows are expected, the third named "北师大版", and after confirming, the
        // listed plan's edition must become that name.
        waitFor { editions.childCount == 3 }
        assertEquals("北师大版", editions.getChildAt(2).findViewById<TextView>(com.zenvaro.dalbevel.R.id.name_view)!!.text.toString())
        tap(editions.getChildAt(2))
        tap(screen.findViewById(com.zenvaro.dalbevel.R.id.confirmBtn)!!)
        val again = CoursePlanViewModel()
        waitFor {
            again.restartRefresh()
            await(again.coursePlanLiveData).value!!.first { it.itemType == CoursePlanBean.TYPE_PLAN }.edition == "北师大版"
        }
    }

    @Test
    fun studyContentScreenSendsTheTrainingsByItsButton() {
        val plan = appliedPlan()
        val info = CoursePlanInfoViewModel()
        info.coursePlanBean = plan
        info.loadTrainingList()
        val intent = Intent(RuntimeEnvironment.getApplication(), ChangeStudyContentActivity::class.java)
            .putExtra("reservationId", plan.reservationId!!).putExtra("position", 0)
            .putParcelableArrayListExtra("trainingInfoList", ArrayList(await(info.trainingList).value!!))
        val screen = screens.open(ChangeStudyContentActivity::class.java, intent).get()
        val rows = screen.findViewById<RecyclerView>(com.zenvaro.dalbevel.R.id.recycler_view)!!
        waitFor { rows.childCount == 2 }
        tap(screen.findViewById(com.zenvaro.dalbevel.R.id.change_study_content_btn)!!)
        waitFor { server.server().state().received("studyContent").isNotEmpty() }
        // The request body's "trainings" array must hold both trainings shown on the screen.
        assertEquals(2, server.server().state().received("studyContent").single().getAsJsonArray("trainings").size())
    }
    @Test
    fun proxyApplyScreenStepsFromTheGradeToItsSubjectsByItsButton() {
        server.server().markPaid("xiaoming", "PLAN-MATH7-2027S")
        val intent = Intent(RuntimeEnvironment.getApplication(), ProxyApplyActivity::class.java)
            .putExtra("applyCheck", com.dalbevel.model.courseplan.CoursePlanApplyCheck(1))
        val screen = screens.open(ProxyApplyActivity::class.java, intent).get()
        val grades = screen.findViewById<RecyclerView>(com.zenvaro.dalbevel.R.id.recycler_view)!!
        // Two grade rows are expected; the second is "初一" and must be marked once tapped.
        waitFor { grades.childCount == 2 }
        val grade = grades.getChildAt(1).findViewById<TextView>(com.zenvaro.dalbevel.R.id.title_text)!!
        assertEquals("初一", grade.text.toString())
        tap(grades.getChildAt(1))
        assertTrue(grade.isSelected)
        tap(screen.findViewById(com.zenvaro.dalbevel.R.id.submitButton)!!)
        // After stepping from the grade, the same button now reads "提交".
        assertEquals("提交", screen.findViewById<TextView>(com.zenvaro.dalbevel.R.id.submitButton)!!.text.toString())
        // the grade's subjects are tiles to pick; a picked one is marked and offers its levels
        val content = screen.findViewById<android.view.ViewGroup>(com.zenvaro.dalbevel.R.id.content_layout)!!
        // The content layout's first child is the subject list, which must hold two tiles before
        // one is picked.
        waitFor { content.childCount > 0 && (content.getChildAt(0) as RecyclerView).childCount == 2 }
        val subject = (content.getChildAt(0) as RecyclerView).getChildAt(1) as TextView
        assertEquals("数学", subject.text.toString())
        tap(subject)
        assertTrue(subject.isSelected)
        val level = ArrayList<android.view.View>()
        waitFor {
            content.findViewsWithText(level, "提高", android.view.View.FIND_VIEWS_WITH_TEXT)
            level.isNotEmpty()
        }
        var tile = level.single()
        // Climbs from the level's label to its root_layout tile; the tap then goes to the tile's
        // parent, the row, and the tile must show as selected.
        while (tile.id != com.zenvaro.dalbevel.R.id.root_layout) tile = tile.parent as android.view.View
        tap(tile.parent as android.view.View)
        assertTrue(tile.isSelected)
    }

    /**
     * A fresh list on every call, so matches never pile up from earlier searches as they do with a
     * reused list.
     */
    private fun android.view.View.shows(text: String) = ArrayList<android.view.View>().also {
        findViewsWithText(it, text, android.view.View.FIND_VIEWS_WITH_TEXT)
    }.isNotEmpty()

    @Test
    fun aUserWhoTookThePreTestSeesThePlanBuyCardsWithNamePriceAndValidity() {
        // Saves the questionnaire straight through the API, the state in which the list shows buy
        // cards.
        runBlocking { HttpClient.create(com.dalbevel.api.JdApiService::class.java).saveQuestionnaire() }
        val activity = screens.open(AppCompatActivity::class.java).get()
        activity.setTheme(com.zenvaro.dalbevel.R.style.AppTheme)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, CoursePlanFragment()).commitNow()
        val page = activity.window.decorView
        waitFor { page.shows("初一数学学习计划（春季）") }
        assertTrue(page.shows("有效期至：2027年02月20日"))
        // 1999 (in fen) is 19 yuan
        val card = ArrayList<android.view.View>().also { page.findViewsWithText(it, "初一数学学习计划（春季）", android.view.View.FIND_VIEWS_WITH_TEXT) }
            .single().parent as android.view.View
        // The card's title_text shows the price in yuan, cut to whole yuan.
        assertEquals("19", card.findViewById<TextView>(com.zenvaro.dalbevel.R.id.title_text)!!.text.toString())
    }

    @Test
    fun examTestScreenListsThePlansClassTests() {
        val plan = appliedPlan()
        // Creates one paper on the server for user 1001 and training 8101, so the exam screen has
        // a row to list.
        runBlocking { HttpClient.create(com.dalbevel.api.JdApiService::class.java).createPaper(1001, 8101) }
        val intent = Intent(RuntimeEnvironment.getApplication(), CoursePlanExamTestActivity::class.java)
            .putExtra("reservationId", plan.reservationId!!)
        val screen = screens.open(CoursePlanExamTestActivity::class.java, intent).get()
        waitFor { screen.window.decorView.shows("第1次随堂测") }
        // the row gives its score and, for a paper not yet worked on, no time
        val row = ArrayList<android.view.View>().also { screen.window.decorView.findViewsWithText(it, "第1次随堂测", android.view.View.FIND_VIEWS_WITH_TEXT) }
            .single().parent as android.view.ViewGroup
        val texts = (0 until row.childCount).map { (row.getChildAt(it) as TextView).text.toString() }
        // The texts list is the failure message, so a failed check prints what the row held.
        assertTrue(texts.toString(), texts.containsAll(listOf("0", "--")))
    }

    @Test
    fun confirmScreenOffersTheFirstDatesAndSendsThePlanByItsButton() {
        server.server().markPaid("xiaoming", "PLAN-MATH7-2027S")
        val intent = Intent(RuntimeEnvironment.getApplication(), com.dalbevel.ui.courseplan.info.apply.ApplyConfirmActivity::class.java)
            .putExtra("coursePlanBean", CoursePlanBean(subject = "数学", seasonId = 31, saleMode = "A", levelKey = "M7-A"))
            .putExtra("levelBean", LevelBean().apply { grade = 7; edition = "人教版"; cycleDay = 1; startTime = "18:00"; endTime = "19:00" })
        val screen = screens.open(com.dalbevel.ui.courseplan.info.apply.ApplyConfirmActivity::class.java, intent).get()
        // Looking the view model up on the screen gives the instance scoped to that activity; its
        // selectedTraining is set once the trainings have loaded.
        val vm = androidx.lifecycle.ViewModelProvider(screen)[ApplyConfirmViewModel::class.java]
        waitFor { vm.selectedTraining != null }
        // the first-date row opens the dates with the current one marked; 关闭 closes them
        tap(screen.findViewById(com.zenvaro.dalbevel.R.id.thirdChooseView)!!)
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()!!
        val dates = dialog.findViewById<RecyclerView>(com.zenvaro.dalbevel.R.id.list_view)!!
        // The dialog's list is measured and laid out by hand at 720 by 1280 because a RecyclerView
        // creates no row views until it is laid out, and childCount would stay 0.
        dates.measure(0, 0); dates.layout(0, 0, 720, 1280)
        assertEquals(2, dates.childCount)
        // The first date row is marked as the current choice, and closeBtn must dismiss the
        // dialog.
        assertTrue(dates.getChildAt(0).findViewById<android.view.View>(com.zenvaro.dalbevel.R.id.text_view)!!.isSelected)
        tap(dialog.findViewById(com.zenvaro.dalbevel.R.id.closeBtn)!!)
        assertFalse(dialog.isShowing)
        // 确认规划 sends the plan and the result covers the screen
        tap(screen.findViewById(com.zenvaro.dalbevel.R.id.sureApplyButton)!!)
        // The tick view appears only once the sent plan's result covers the screen.
        waitFor { screen.findViewById<android.view.View>(com.zenvaro.dalbevel.R.id.tick_view) != null }
    }

    @Test
    fun levelPickerKeepsThePickedLevelAndOpensThePlanByItsButton() {
        // linkedMapOf keeps the levels in insertion order, so row 0 is "M7-A" and row 1 is "M7-B".
        val plan = CoursePlanBean(subject = "数学", seasonId = 31, uniStr = "PLAN-MATH7-2027S",
            levels = linkedMapOf("M7-A" to com.dalbevel.model.courseplan.StudyLevel("M7-A", "基础"), "M7-B" to com.dalbevel.model.courseplan.StudyLevel("M7-B", "提高")))
        val intent = Intent(RuntimeEnvironment.getApplication(), com.dalbevel.ui.courseplan.list.PlanCourseLevelActivity::class.java)
            .putExtra("coursePlan", plan)
        val screen = screens.open(com.dalbevel.ui.courseplan.list.PlanCourseLevelActivity::class.java, intent).get()
        val levels = screen.findViewById<RecyclerView>(com.zenvaro.dalbevel.R.id.list_view)!!
        waitFor { levels.childCount == 2 }
        tap(levels.getChildAt(0))
        assertTrue(levels.getChildAt(0).findViewById<android.view.View>(com.zenvaro.dalbevel.R.id.root_layout)!!.isSelected)
        tap(screen.findViewById(com.zenvaro.dalbevel.R.id.change_mobile_text)!!)
        assertEquals(CoursePlanInfoActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // The stored key joins a fixed prefix, the user name and the plan's uniStr:
        // "sp_plan_course_level_key" + "xiaoming" + "PLAN-MATH7-2027S".
        assertEquals("M7-A", DefaultKv.getString("sp_plan_course_level_keyxiaomingPLAN-MATH7-2027S"))
    }

    @Test
    fun levelPickerLeavesNoStateViewOverTheLoadedLevels() {
        val intent = Intent(RuntimeEnvironment.getApplication(), com.dalbevel.ui.courseplan.list.PlanCourseLevelActivity::class.java)
            .putExtra("coursePlan", CoursePlanBean(subject = "数学", seasonId = 31, uniStr = "PLAN-MATH7-2027S"))
        val screen = screens.open(com.dalbevel.ui.courseplan.list.PlanCourseLevelActivity::class.java, intent).get()
        val vm = androidx.lifecycle.ViewModelProvider(screen)[com.dalbevel.ui.courseplan.list.CoursePlanLevelViewModel::class.java]
        // Waiting on the protector answer and then idling lets the screen finish its switch to
        // content before the check.
        assertTrue(await(vm.studentProtectorLiveData).isSuccess)
        shadowOf(Looper.getMainLooper()).idle()
        // showContent hides the state views: none stays over the content to take its taps
        val frame = screen.findViewById<StateFrameLayout>(com.zenvaro.dalbevel.R.id.content_frame)!!
        // Only children left visible are kept; the scroll view must be the only one.
        val shown = (0 until frame.childCount).map { frame.getChildAt(it) }.filter { it.visibility == android.view.View.VISIBLE }
        assertEquals(listOf(com.zenvaro.dalbevel.R.id.scroll_view), shown.map { it.id })
    }

    @Test
    fun planMenuMarksAPendingGiveUp() {
        val info = CoursePlanInfoViewModel()
        info.coursePlanBean = appliedPlan()
        info.giveUpCoursePlan()
        assertTrue(await(info.giveUpResult).isSuccess)
        val intent = Intent(RuntimeEnvironment.getApplication(), CoursePlanInfoActivity::class.java)
            .putExtra("coursePlanBean", info.coursePlanBean)
        val screen = screens.open(CoursePlanInfoActivity::class.java, intent).get()
        // The head's right image opens the plan menu as a popup window.
        tap(screen.findViewById<com.zenvaro.widget.StateHeadLayout>(com.zenvaro.dalbevel.R.id.state_head_layout)!!.rightImage)
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!
        // With a give-up pending, the menu's sub_text entry shows as selected.
        assertTrue(menu.contentView.findViewById<android.view.View>(com.zenvaro.dalbevel.R.id.sub_text)!!.isSelected)
    }
}
