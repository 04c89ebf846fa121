/*
 * Loads and displays the user's course plans. Each load first cancels and awaits the previous one.
 * It then fetches paid-course info, the sale check, the plan classes and the applied courses on
 * the IO dispatcher, decorates every plan with a state and display text, and posts the sorted,
 * header-grouped list to coursePlanLiveData. A Handler created by restartRefresh drives later
 * loads: after each load, scheduleRefresh queues either a five-minute poll, an earlier reload when
 * a plan crosses a study boundary, or a next-day rollover reload. The remaining public methods
 * each send one request and post its outcome to their own LiveData.
 */
package com.dalbevel.ui.courseplan.list

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.http.HttpClient
import com.zenvaro.http.ResultWrapper
import com.zenvaro.http.exception.ApiException
import com.zenvaro.http.response.NotRemindResponse
import com.zenvaro.utils.LogUtils
import com.zenvaro.utils.TimeUtils
import com.dalbevel.api.JdApiService
import com.dalbevel.base.BaseViewModel
import com.dalbevel.model.PayCourseInfo
import com.dalbevel.model.getSubjectTypeById
import com.dalbevel.model.courseplan.AppliedCourse
import com.dalbevel.model.courseplan.AppliedService
import com.dalbevel.model.courseplan.CoursePlanApplyCheck
import com.dalbevel.model.courseplan.CoursePlanBean
import com.dalbevel.model.courseplan.CoursePlanData
import com.dalbevel.model.courseplan.Season
import com.dalbevel.model.courseplan.ShowJDLInfo
import com.dalbevel.model.courseplan.StudentMarkedCoursePlanClass
import com.dalbevel.model.courseplan.unCompleteApplyInfo
import com.dalbevel.ui.courseplan.buildPlanTitle
import com.dalbevel.utils.CoursePlanReminder
import com.dalbevel.utils.UserUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class CoursePlanViewModel : BaseViewModel() {
    /**
     * Set only when checkUserRates reports a paid area, cleared to null when it does not, and left
     * unchanged if fetching the list throws.
     */
    var payCourseInfoList: List<PayCourseInfo>? = null
    /**
     * Refetched on every load before buildPlanList, so applyRemindState sees the current list
     * while decorating can-enter plans.
     */
    var appliedCourses: List<AppliedCourse>? = null
    /**
     * The last decorated plan whose study window contains the current time; it is handed to
     * CoursePlanReminder after a successful load.
     */
    private var currentPlan: CoursePlanBean? = null

    //今天剩余计划授课数
    private var todayRemainingCount = 0

    //是否已加入课程班级
    var applyCheck: CoursePlanApplyCheck? = null

    /**
     * Fetched only while null, so once a fetch succeeds, later loads skip it.
     */
    var showJDLInfo: ShowJDLInfo? = null

    /**
     * Filled by getGiveUpList; giveUpLiveData carries only the outcome, so observers read the
     * classes from here.
     */
    var studentMarkedClasses: ArrayList<StudentMarkedCoursePlanClass>? = null
    /**
     * These four flags are cleared at the start of each load and set by decoratePlanCourse;
     * together they decide whether the plan page is asked to come forward.
     */
    private var hasCanEnterPlan = false
    private var hasActivePlan = false
    private var hasLearningPlan = false
    private var hasStudyablePlan = false

    val coursePlanLiveData = MutableLiveData<ResultWrapper<List<CoursePlanBean>>>()
    val payCourseInfoLiveData = MutableLiveData<List<PayCourseInfo>>()
    val payCourseLiveData = MutableLiveData<ResultWrapper<PayCourseInfo>>()
    /**
     * This is not the displayed list. It is cleared on each load and, in this class, receives only
     * the itemType -1 continue-sale rows added for plans marked toBeContinued.
     */
    val planList: ArrayList<CoursePlanBean> = ArrayList()
    /**
     * Smallest gap of 1 ms to under five minutes from now to any plan's study start, lesson start
     * or study end; -1 when no boundary is that close.
     */
    private var nextRefreshDelay = -1L
    /**
     * Time of the next-day rollover reload, or -1 when it must be recomputed.
     */
    private var refreshTimestamp = -1L
    /**
     * The latest load; each new load cancels and awaits it before touching shared state.
     */
    private var refreshJob: Job? = null
    /**
     * Bound to the looper of the thread that first calls restartRefresh; every scheduled reload
     * comes back through it.
     */
    private lateinit var handler: Handler

    /**
     * Runs inside requestStatus and its outcome is not checked; only the assignment to showJDLInfo
     * matters.
     */
    private suspend fun showPlanJDL() {
        requestStatus {
            showJDLInfo = HttpClient.getApiService(JdApiService::class.java).getShowJdlInfo()
        }
    }


    /**
     * Synchronizing makes reading and replacing refreshJob one step, so each new coroutine holds a
     * reference to exactly the job it replaces.
     */
    @Synchronized
    private fun getCoursePlanData() {
        val previousJob = refreshJob
        refreshJob = viewModelScope.launch(Dispatchers.IO) {
            // Waiting here keeps two loads from clearing and refilling planList and the flags at
            // the same time.
            previousJob?.cancelAndJoin()
            if (showJDLInfo == null) {
                showPlanJDL()
            }
            // Saved so a failed load can restore the count and a changed count can be broadcast.
            val oldRemainingCount = todayRemainingCount
            val result = requestStatus {
                // State is reset inside the request, so a failure part way leaves it partly
                // rebuilt; only todayRemainingCount is restored afterwards.
                nextRefreshDelay = -1
                todayRemainingCount = 0
                currentPlan = null
                planList.clear()
                hasCanEnterPlan = false
                hasActivePlan = false
                hasLearningPlan = false
                hasStudyablePlan = false
                val apiService = HttpClient.getApiService(JdApiService::class.java)
                val needPayArea = apiService.checkUserRates()
                UserUtils.instance.requireUser().isNeedPayArea = needPayArea
                // A failure here is swallowed so the rest of the load still runs with the previous
                // payCourseInfoList.
                try {
                    payCourseInfoList = if (needPayArea) getPayCourseInfos() else null
                } catch (e: Exception) {
                    // 付费课程信息获取失败时保留原有数据
                }

                // Makes a request only until one check succeeds, because applyCheck returns early
                // once its field is set.
                applyCheck()

                val response = HttpClient.getApiService(JdApiService::class.java)
                val userID = UserUtils.instance.requireUser().userID
                val coursePlanData = response.getCoursePlanClassList(userID)

                // Must be fetched before buildPlanList, because decorating can-enter plans reads
                // appliedCourses.
                appliedCourses = HttpClient.getApiService(JdApiService::class.java).getAppliedCourses()
                val builtList = buildPlanList(coursePlanData)
                builtList
            }
            if (!result.isSuccess) {
                todayRemainingCount = oldRemainingCount
            }
            // A load cancelled by a newer one stops here without posting or rescheduling, leaving
            // both to the newer load.
            if (!isActive) return@launch
            coursePlanLiveData.postValue(result)
            // Runs after failures too, so polling continues when a request fails.
            scheduleRefresh()
            if (result.isSuccess) {
                CoursePlanReminder.remind(currentPlan)
                // Broadcast only on change, for example when a lesson window ends and the count
                // drops from 2 to 1.
                if (oldRemainingCount != todayRemainingCount) {
                    LiveEventBus.get("today_remaining_plan_course", Int::class.java).post(todayRemainingCount)
                }
            }
            // Requests the plan page when there are can-enter plans but no joined ones, when a
            // plan is inside its study window, or when no joined plan is studyable, which includes
            // an empty list.
            if (
                result.isSuccess && (
                        (hasCanEnterPlan && !hasActivePlan) ||
                                hasLearningPlan ||
                                !hasStudyablePlan
                        )
            ) {
                LiveEventBus.get("change_2_plan_course_page", String::class.java).post("")
            }
        }
    }

    /**
     * Queues exactly one handler message per call, unless it stops earlier.
     */
    private fun scheduleRefresh() {
        LogUtils.debug("refreshTime " + nextRefreshDelay)
        val currentTimeMillis = TimeUtils.currentTimeMillis()
        // (0..60 * 60 * 1000).random() includes both ends, so the offset is 0 to 3600000 ms.
        if (refreshTimestamp == -1L || refreshTimestamp <= currentTimeMillis) {
            // Next day start plus up to one hour of random offset, kept across calls until a
            // rollover refresh is scheduled or the time has passed.
            refreshTimestamp =
                TimeUtils.getDayStart(currentTimeMillis) + 24 * 60 * 60 * 1000L +
                        (0..60 * 60 * 1000).random()
        }
        // Milliseconds until the rollover. When it and nextRefreshDelay are both 1 ms to under
        // five minutes away, the nearer one wins.
        val millis = refreshTimestamp - currentTimeMillis
        // When neither the rollover nor a plan boundary falls within five minutes, a plain poll is
        // queued five minutes out.
        if ((millis !in (1 until 5 * 60 * 1000L)) &&
            nextRefreshDelay !in (1 until 5 * 60 * 1000L)
        ) {
            handler.sendEmptyMessageDelayed(
                WHAT_NORMAL_REFRESH,
                5 * 60 * 1000L
            )
            return
        }
        // Example: the rollover is 22 minutes away and a lesson starts in 3 minutes, so millis is
        // outside 1 until nextRefreshDelay and a normal reload is queued in 3 minutes.
        if (nextRefreshDelay in (1 until 5 * 60 * 1000L)) {
            if (millis in (1 until nextRefreshDelay)) {
                handler.sendEmptyMessageDelayed(WHAT_START_PLAN_REFRESH, millis)
                // Cleared so the next call computes the following day's time instead of reusing
                // this one.
                refreshTimestamp = -1
            } else {
                handler.sendEmptyMessageDelayed(WHAT_NORMAL_REFRESH, nextRefreshDelay)
            }
        } else if (millis in (1 until 5 * 60 * 1000L)) {
            // Example: the rollover is 3 minutes away and no boundary is near, so
            // WHAT_START_PLAN_REFRESH fires in 3 minutes.
            handler.sendEmptyMessageDelayed(WHAT_START_PLAN_REFRESH, millis)
            refreshTimestamp = -1
        }
    }

    /**
     * Active classes are decorated with itemType 0 and can-enter classes with 1; a class missing
     * its season or list is skipped.
     */
    private fun buildPlanList(data: CoursePlanData): List<CoursePlanBean> {
        val originList = mutableListOf<CoursePlanBean>()
        val currentTimeMillis = TimeUtils.currentTimeMillis()
        data.activeClasses?.forEach { activeClass ->
            val season = activeClass.season ?: return@forEach
            val list = activeClass.list ?: return@forEach
            // Every plan is judged against the same currentTimeMillis, so states and counts in one
            // load agree with each other.
            list.forEach {
                decoratePlanCourse(it, season, 0, currentTimeMillis)
            }
            originList.addAll(list)
        }
        data.canEnterClasses?.forEach { enterClass ->
            val season = enterClass.season ?: return@forEach
            val list = enterClass.list ?: return@forEach
            list.forEach {
                decoratePlanCourse(it, season, 1, currentTimeMillis)
                //是否锁定
                it.lock = enterClass.lock
            }
            originList.addAll(list)
        }
        val finalList = mutableListOf<CoursePlanBean>()
        // The full order is courseState, then seasonId, then subjectType.subjectId, then saleMode.
        // The joined states 0, 1 and 2 come before can-enter states 12 to 14, which come before 20
        // and 30.
        val comparator = CourseStateComparator()
            .then(SeasonIdComparator())
        var joinedTitleAdded = false
        var notJoinedTitleAdded = false
        var finishedTitleAdded = false
        var canceledTitleAdded = false
        originList
            .sortedWith(SubjectTypeFallbackComparator(comparator).then(SaleModeComparator()))
            .forEach {
                // Each header is inserted once, just before the first item that qualifies for it
                // after sorting.
                if (it.courseState in listOf(0, 1, 2) && !joinedTitleAdded) {
                    // Header rows carry only a title and itemType 2.
                    CoursePlanBean(courseName = "已参加").apply {
                        itemType = 2
                    }.let { finalList.add(it) }
                    joinedTitleAdded = true
                }
                // The not-joined header is keyed on the plan's isActive rather than its state.
                if (!it.isActive && !notJoinedTitleAdded) {
                    CoursePlanBean(courseName = "未参加").apply {
                        itemType = 2
                    }.let { finalList.add(it) }
                    notJoinedTitleAdded = true
                }
                if (it.courseState == 20 && !finishedTitleAdded) {
                    CoursePlanBean(courseName = "已结束").apply {
                        itemType = 2
                    }.let { finalList.add(it) }
                    finishedTitleAdded = true
                }
                if (it.courseState == 30 && !canceledTitleAdded) {
                    CoursePlanBean(courseName = "已取消").apply {
                        itemType = 2
                    }.let { finalList.add(it) }
                    canceledTitleAdded = true
                }
                finalList.add(it)
            }
        return finalList
    }

    /**
     * compareValues puts a null state before any value; the same holds for the other comparators
     * here.
     */
    class CourseStateComparator : Comparator<CoursePlanBean> {
        override fun compare(o1: CoursePlanBean, o2: CoursePlanBean): Int {
            return compareValues(o1.courseState, o2.courseState)
        }
    }

    class SeasonIdComparator : Comparator<CoursePlanBean> {
        override fun compare(o1: CoursePlanBean, o2: CoursePlanBean): Int {
            return compareValues(o1.seasonId, o2.seasonId)
        }
    }

    class SaleModeComparator : Comparator<CoursePlanBean> {
        override fun compare(o1: CoursePlanBean, o2: CoursePlanBean): Int {
            return compareValues(o1.saleMode, o2.saleMode)
        }
    }

    /**
     * Consulted only through its wrapped comparator; on a tie it orders by subjectType.subjectId,
     * which decoratePlanCourse derives from subjectId, using 0 when that is null.
     */
    class SubjectTypeFallbackComparator(
        private val comparator: Comparator<CoursePlanBean>
    ) : Comparator<CoursePlanBean> {
        override fun compare(o1: CoursePlanBean, o2: CoursePlanBean): Int {
            val result = comparator.compare(o1, o2)
            return if (result == 0) {
                compareValues(
                    o1.subjectType.subjectId,
                    o2.subjectType.subjectId
                )
            } else {
                result
            }
        }
    }

    /**
     * On failure the field stays null, so the next load tries again; with no user, -1 is sent as
     * the id.
     */
    private suspend fun applyCheck() {
        if (applyCheck != null) {
            return
        }
        val persistApplyCheck = requestStatus {
            val apiService = HttpClient.getApiService(JdApiService::class.java)
            val user = UserUtils.instance.user
            apiService.coursePlanSaleCheck(user?.userID ?: -1)
        }
        if (persistApplyCheck.isSuccess) {
            applyCheck = persistApplyCheck.value
        }
    }

    /**
     * Mutates coursePlan in place and, as side effects, updates the flags, currentPlan,
     * todayRemainingCount, nextRefreshDelay and planList.
     */
    private fun decoratePlanCourse(
        coursePlan: CoursePlanBean,
        season: Season,
        itemType: Int,
        currentTimeMillis: Long
    ) {
        // Empty dates and times get fixed defaults, so the title, date conversion and tip text
        // below always have input.
        if (coursePlan.startDay.isNullOrEmpty()) {
            coursePlan.startDay = "1970-01-01"
        }
        if (coursePlan.endDay.isNullOrEmpty()) {
            coursePlan.endDay = "1970-01-01"
        }
        if (coursePlan.startTime.isNullOrEmpty()) {
            coursePlan.startTime = "00:00"
        }
        if (coursePlan.endTime.isNullOrEmpty()) {
            coursePlan.endTime = "00:00"
        }
        coursePlan.seasonId = season.seasonId
        coursePlan.seasonType = season.seasonType
        coursePlan.term = season.term
        coursePlan.termCh = season.termCh
        coursePlan.seasonStartDay = season.startDay
        coursePlan.seasonEndDay = season.endDay
        coursePlan.courseName = buildPlanTitle(coursePlan)
        coursePlan.subjectType = getSubjectTypeById(coursePlan.subjectId ?: 0)
        // The year-bearing values are copied before startDay and endDay are rewritten to month and
        // day only.
        coursePlan.startDayHasYear = coursePlan.startDay
        coursePlan.endDayHasYear = coursePlan.endDay
        coursePlan.startDay = TimeUtils.convertDateFormat(
            coursePlan.startDay,
            "yyyy-MM-dd",
            "MM月dd日"
        )
        coursePlan.endDay = TimeUtils.convertDateFormat(
            coursePlan.endDay,
            "yyyy-MM-dd",
            "MM月dd日"
        )
        // Can-enter plans stop here with state 12 or 13 from the remind check, or otherwise 14; no
        // timing is applied to them.
        if (itemType == 1) {
            val levelString = "适用" + (coursePlan.bookNames?.joinToString("/") ?: "")
            coursePlan.levelString = levelString
            hasCanEnterPlan = true
            if (applyRemindState(coursePlan)) return
            coursePlan.courseState = 14
            coursePlan.stateString = "安排时间"
            return
        }
        hasActivePlan = true
        // Cancelled plans return before timing, counting and the continue-sale row.
        if (coursePlan.beCanceled == true) {
            coursePlan.courseState = 30
            coursePlan.stateString = "查看详情"
            return
        }
        // With a lesson at T, the study window runs from T minus 10 minutes to T plus 90 minutes
        // (gradeType 1) or T plus 120 minutes. State is 0 before T and 1 from T; after the window
        // it is 20 if serviceNum equals currentNum, else 2. A plan with no nextTimeStamp keeps its
        // incoming state.
        coursePlan.nextTimeStamp?.let { startLessonTime ->
            val studyStartTime = startLessonTime - 10 * 60 * 1000L
            val studyEndTime = startLessonTime + if ((coursePlan.gradeType ?: 0) == 1) {
                90 * 60 * 1000L
            } else {
                120 * 60 * 1000L
            }
            if (studyStartTime <= currentTimeMillis && currentTimeMillis < startLessonTime) {
                coursePlan.courseState = 0
                coursePlan.stateString = "开始学习"
                hasLearningPlan = true
                hasStudyablePlan = true
                currentPlan = coursePlan
            } else if (startLessonTime <= currentTimeMillis && currentTimeMillis < studyEndTime) {
                coursePlan.courseState = 1
                coursePlan.stateString = "开始学习"
                hasLearningPlan = true
                hasStudyablePlan = true
                currentPlan = coursePlan
            } else if (
                currentTimeMillis > studyEndTime &&
                coursePlan.serviceNum == coursePlan.currentNum
            ) {
                coursePlan.courseState = 20
                coursePlan.stateString = "查看详情"
            } else {
                coursePlan.courseState = 2
                coursePlan.stateString = "查看详情"
                hasStudyablePlan = true
            }
            val calendarDayStart = TimeUtils.getDayStart(currentTimeMillis)
            // Counts windows still open that end no later than the next day start. One ending
            // tonight counts, while one ending tomorrow or already over does not.
            if (currentTimeMillis + 1 <= studyEndTime &&
                studyEndTime <= calendarDayStart + 24 * 60 * 60 * 1000L
            ) {
                todayRemainingCount++
            }
            // Example: a lesson 4 minutes ahead gives gaps of -360000, 240000 and a value over 90
            // minutes. Only 240000 qualifies, so nextRefreshDelay becomes 240000 unless it is
            // already smaller.
            listOf(studyStartTime, startLessonTime, studyEndTime).map {
                it - currentTimeMillis
            }.forEach {
                if (it in 1 until 5 * 60 * 1000L &&
                    (nextRefreshDelay > it || nextRefreshDelay == -1L)
                ) {
                    nextRefreshDelay = it
                }
            }
        }

        // The continue-sale row goes into planList, not into the list buildPlanList returns.
        val isContinued = coursePlan.toBeContinued == true
        if (isContinued) {
            planList.add(
                CoursePlanBean(
                    continueSaleInfo = coursePlan.continueSaleInfo,
                    courseName = coursePlan.courseName,
                    term = coursePlan.term
                ).apply {
                    this.itemType = -1
                }
            )
        }
        // A plan with doneNum 0 that is not finished gets a tip naming its date and time. The
        // season text is the first character of seasonType plus "-term" when term is above 0; a
        // lone character gets "季" appended.
        val planFinish = coursePlan.doneNum == 0 && coursePlan.courseState != 20
        if (planFinish) {
            coursePlan.courseTips = "如${coursePlan.startDay}${coursePlan.startTime}~${coursePlan.endTime}未按时学习，则${coursePlan.subject}在${(coursePlan.term ?: 0).let {
                if (it > 0) "-" + coursePlan.term else ""
            }.let {
                ((coursePlan.seasonType?.substring(0, 1) ?: "") + it)
            }.let {
                if (it.length == 1) it + "季" else it
            }}将无法再学习。"
        }


    }

    /**
     * The first applied course with incomplete apply info decides state 12 or 13 for every
     * can-enter plan. Otherwise, a service matching this plan's season, subject, grade type text
     * and sale mode decides. Returns false when neither applies.
     */
    private fun applyRemindState(coursePlan: CoursePlanBean): Boolean {
        //获取未完善信息的报名记录
        var info: AppliedService? = null
        // forEach has no break, so the null check is what keeps the first match.
        appliedCourses?.forEach {
            if (info == null) {
                it.unCompleteApplyInfo()?.let { serviceInfo ->
                    info = serviceInfo
                }
            }
        }
        if (info != null) {
            if (info!!.remindState) {
                coursePlan.courseState = 12
                coursePlan.stateString = "提醒服务老师处理"
            } else {
                coursePlan.courseState = 13
                coursePlan.stateString = "已提醒服务老师处理"
            }
            return true
        }

        appliedCourses?.forEach {
            if (coursePlan.seasonId == it.seasonId) {
                //该班级已加入
                it.applyService?.forEach { service ->
                    if (service.subjectName == coursePlan.subject &&
                        service.gradeType == coursePlan.gradeTypeCh &&
                        service.saleMode == coursePlan.saleMode
                    ) {
                        if (service.remindState) {
                            coursePlan.courseState = 12
                            coursePlan.stateString = "提醒服务老师处理"
                        } else {
                            coursePlan.courseState = 13//已提醒
                            coursePlan.stateString = "已提醒服务老师处理"
                        }
                        return true
                    }

                }
            }
        }
        return false
    }

    //判断是否需要弹窗提醒
    fun isPlanNoticePop(): Boolean {
        // A missing planCheckNotion counts as no popup.
        return UserUtils.instance.requireUser().planCheckNotion?.isPop ?: false
    }

    /**
     * 页面停止刷新
     */
    fun stopRefresh() {
        // Drops both kinds of pending reload. A load already running still calls scheduleRefresh
        // when it ends and can queue a new message.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 重新刷新计划课列表
     */
    fun restartRefresh() {
        // The handler is created lazily because the scheduling in getCoursePlanData needs it.
        if (!::handler.isInitialized) {
            initHandler()
        }
        // Pending reloads are removed so the load below schedules the single next one.
        handler.removeMessages(WHAT_NORMAL_REFRESH)
        handler.removeMessages(WHAT_START_PLAN_REFRESH)
        getCoursePlanData()
    }

    private fun initHandler() {
        // The calling thread must have a looper, or the non-null assertion throws. Returning false
        // lets the message continue to the Handler's own handling.
        handler = Handler(Looper.myLooper()!!) {
            when (it.what) {
                WHAT_NORMAL_REFRESH -> {
                    getCoursePlanData()
                }
                WHAT_START_PLAN_REFRESH -> {
                    LogUtils.error("刷新时间 ->  " + System.currentTimeMillis())
                    // A rollover or plan-boundary reload also broadcasts refresh_course_list
                    // before loading.
                    LiveEventBus.get<Boolean>("refresh_course_list").post(true)
                    getCoursePlanData()
                }
            }
            false
        }
    }

    /**
     * The request's result is not posted anywhere.
     */
    fun savePlanCourseRecommendRecords(courseId: Long, recCourseId: Long, type: Int) =
        viewModelScope.launch {
            requestResult {
                HttpClient.getApiService(JdApiService::class.java).saveRecords(
                    courseId,
                    recCourseId,
                    type
                )
            }
        }

    var isGiveUpShown = false
    var isGiveUpFlag = false
    /**
     * Posts only the outcome; the classes themselves are stored in studentMarkedClasses.
     */
    fun getGiveUpList() = viewModelScope.launch {
        val resultWrapper = requestResult {
            studentMarkedClasses = HttpClient.getApiService(JdApiService::class.java)
                .getMarkedCoursePlanClasses()
        }
        giveUpLiveData.postValue(resultWrapper)
    }

    val giveUpLiveData = MutableLiveData<ResultWrapper<Unit>>()
    val remindLiveData = MutableLiveData<ResultWrapper<NotRemindResponse>>()
    val cancelGiveUpLiveData = MutableLiveData<ResultWrapper<NotRemindResponse>>()
    val confirmGiveUpLiveData = MutableLiveData<ResultWrapper<NotRemindResponse>>()

    /**
     * Missing subject or season are sent as "" and 0.
     */
    fun sendRemindNotion(coursePlan: CoursePlanBean) {
        viewModelScope.launch(Dispatchers.IO) {
            val checkResult = requestStatus {
                HttpClient.getApiService(JdApiService::class.java).sendApplyInfoNotice(
                    coursePlan.subject ?: "",
                    coursePlan.seasonId ?: 0
                )
            }
            // On success the whole list is reloaded instead of editing the plan in place; only
            // failures reach remindLiveData.
            if (checkResult.isSuccess) {
                restartRefresh()
            } else {
                remindLiveData.postValue(checkResult)
            }
        }
    }


    /**
     * Posts the wrapped response to cancelGiveUpLiveData whether the request succeeds or not.
     */
    fun cancelGiveUp(id: Int) = viewModelScope.launch {
        val notRemindResponse = requestResult {
            HttpClient.getApiService(JdApiService::class.java).resetMark(id)
        }
        cancelGiveUpLiveData.postValue(notRemindResponse)
    }

    /**
     * Posts the wrapped response to confirmGiveUpLiveData whether the request succeeds or not.
     */
    fun confirmGiveUp(id: Int) = viewModelScope.launch {
        val confirmGiveUp = requestResult {
            HttpClient.getApiService(JdApiService::class.java).confirmGiveUpClass(id)
        }
        confirmGiveUpLiveData.postValue(confirmGiveUp)
    }

    /**
     * Posts the refreshed list first, then picks the first entry matching the code with status 0.
     * When none matches, ApiException(0) is thrown inside requestStatus instead of posting null.
     */
    fun handlePayCourse(courseTypeAndCourseCode: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val wrapper = requestStatus {
                getPayCourseInfos().let {
                    payCourseInfoLiveData.postValue(it)
                    it.find { infoItem ->
                        infoItem.courseTypeAndCourseCode == courseTypeAndCourseCode &&
                                infoItem.status == 0
                    } ?: throw ApiException(0)
                }
            }
            payCourseLiveData.postValue(wrapper)
        }
    }

    /**
     * A null response becomes an empty list; entries not marked isShow are dropped and the rest
     * ordered by ascending status.
     */
    private suspend fun getPayCourseInfos() = HttpClient.getApiService(JdApiService::class.java)
        .getUserPayCourseList()
        ?.filter(PayCourseInfo::isShow)
        ?.sortedWith(PayStatusComparator())
        ?: ArrayList()

    class PayStatusComparator : Comparator<PayCourseInfo> {
        override fun compare(o1: PayCourseInfo, o2: PayCourseInfo): Int {
            return compareValues(o1.status, o2.status)
        }
    }
}

/**
 * Message codes read by the Handler built in initHandler.
 */
const val WHAT_NORMAL_REFRESH = 1001
const val WHAT_START_PLAN_REFRESH = 1002
