/*
 * Drives a video classroom screen: it loads what a lesson needs, runs minute-based timers while it
 * plays, and reports outcomes to the screen through LiveData fields. The screen must set section
 * and playLessons first, since nearly every method reads section or playLessons[0]. initPlayInfo
 * runs the version, video host, screen permission and training-room steps in order and posts one
 * result. startNewListen starts playback and the shared Timer, whose ticks drive reply refreshes,
 * the plan-course end state and a three-hour cut-off. release stops the timers and, for live plan
 * courses, reports leaving the room.
 */
package com.dalbevel.ui.hdplayer

import com.dalbevel.ui.hdplayer.startNewListen as requestNewListen
import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.http.HttpClient
import com.zenvaro.http.ResultWrapper
import com.zenvaro.http.exception.ApiException
import com.zenvaro.utils.LogUtils
import com.zenvaro.utils.TimeUtils
import com.dalbevel.api.JdApiService
import com.dalbevel.base.BaseViewModel
import com.dalbevel.model.UserPlanData
import com.dalbevel.model.VersionInfo
import com.dalbevel.model.courseplanvideo.RoomTime
import com.dalbevel.model.getSubjectTypeByName
import com.dalbevel.model.video.PlayLesson
import com.dalbevel.model.video.Section
import com.dalbevel.model.video.Training
import com.dalbevel.utils.DeviceUtils
import com.dalbevel.utils.UserUtils
import com.dalbevel.utils.VideoHostUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

class HdPlayerViewModel : BaseViewModel() {

    lateinit var section: Section
    var nextSection: Section? = null
    var queuedLessons: ArrayList<PlayLesson>? = null
    /**
     * Index into queuedLessons of the last lesson handed out; -1 means none has been handed out
     * yet.
     */
    private var queueIndex = -1
    var versionInfoLiveData: MutableLiveData<VersionInfo> = MutableLiveData()
    var playInfoResult: MutableLiveData<ResultWrapper<Unit>> = MutableLiveData()
    var sectionResult: MutableLiveData<ResultWrapper<Section>> = MutableLiveData()
    var quickAskResult: MutableLiveData<ResultWrapper<Unit>> = MutableLiveData()
    var newReplyQuestionId: MutableLiveData<String> = MutableLiveData()
    var userPlanData: UserPlanData? = null
    var screenPerm: Boolean? = null
    /**
     * Play id last checked for a course comment, paired with whether that check succeeded; a
     * matching id makes checkCourseComment return early.
     */
    var evaluationState: Pair<String, Boolean> = Pair("", false)
    var roomTotalTime = 0L
    var autoRefreshReply = false
    var needPlanCheck = false
    var isTimedOut = false
    /**
     * Set when the ViewModel is created, on the monotonic clock, so the three-hour limit counts
     * from creation and ignores wall-clock changes.
     */
    private var enterTime = SystemClock.elapsedRealtime()
    var planCourseState: MutableLiveData<Int> = MutableLiveData()
    /**
     * One Timer thread serves both the minute task and the five-second completion task; once
     * release cancels it, scheduling on it again throws IllegalStateException.
     */
    private val timer by lazy { Timer() }
    private var minuteTask: TimerTask? = null
    /**
     * Starts at -1 so the first tick, which fires at once, posts 0.
     */
    private var minuteCount = -1
    var elapsedMinutes: MutableLiveData<Int> = MutableLiveData()
    var apiError: MutableLiveData<ApiException> = MutableLiveData()
    var tipMessage: MutableLiveData<String> = MutableLiveData()

    private var isAutoRefresh = false
    private var completeTask: TimerTask? = null

    lateinit var playLessons: ArrayList<PlayLesson>

    // 计划课程结束后1分钟内置1，结束20分钟后置2
    private fun checkPlanCourseTime() {
        // Runs on the timer thread, hence postValue. Only live plan courses are checked.
        if (section.isPlanCourse() && !section.isPlayBack()) {
            val time = TimeUtils.currentTimeMillis()
            // Example with end time T: a check at T+30 s posts 1, at T+5 min posts nothing, at
            // T+20 min or later posts 2. A lesson without a training or end time uses 0, so the
            // second branch applies.
            val t = playLessons[0].training?.endTime ?: 0L
            if (t <= time && time < t + 1000 * 60) {
                planCourseState.postValue(1)
            } else if (time >= t + 1000 * 60 * 20) {
                planCourseState.postValue(2)
            }
        }
    }

    internal suspend fun checkVersion() {
        // Skipped on the device this check matches. Otherwise a forced update is posted before the
        // exception, so the screen gets the version info even though setup stops; a failed fetch
        // or an optional update lets setup go on.
        if (DeviceUtils.isLenovoTB8504F()) return
        requestStatus {
            fetchVersionInfo()
        }.let { result ->
            if (result.isSuccess) {
                val versionInfo: VersionInfo? = result.value
                if (versionInfo?.forceUpdate == true) {
                    versionInfoLiveData.postValue(versionInfo)
                    // Thrown outside the inner requestStatus, so it reaches the caller and
                    // the later steps in initPlayInfo don't run.
                    throw ApiException(1008, "请升级新版本")
                }
            }
        }
    }

    private fun startTimer() {
        // Keeps a repeated startNewListen from scheduling a second minute task; the field is
        // cleared when the three-hour limit stops the task.
        if (minuteTask != null) return
        val task = object : TimerTask() {
            override fun run() {
                minuteCount++
                elapsedMinutes.postValue(minuteCount)
                if (SystemClock.elapsedRealtime() - enterTime > 1000 * 60 * 60 * 3) { //进入视频教室超过3小时
                    // Past the limit the error is posted and the task cancels itself, so minutes
                    // stop being counted.
                    apiError.postValue(ApiException(0, "进入视频教室超过3小时"))
                    minuteTask?.cancel()
                    minuteTask = null
                } else {
                    // Because counting starts at 0, the first refresh happens on the very first
                    // tick, then at minutes 2, 4 and so on.
                    if (autoRefreshReply && minuteCount % 2 == 0) { //每2分钟刷新一次
                        isAutoRefresh = true
                        refreshNewReply()
                    }
                    checkPlanCourseTime()
                }
            }
        }
        // Delay 0 and period 60,000 ms: the first run is immediate, then one per minute.
        timer.schedule(task, 0, 1000 * 60)
        minuteTask = task
    }

    internal fun refreshNewReply() {
        // Free courses use one reply fetch and all others the other; both run on the IO dispatcher
        // in viewModelScope, so they end when the ViewModel is cleared.
        if (playLessons[0].isFreeCourse()) {
            getFreeCourseNewReply()
        } else {
            getPlanCourseNewReply()
        }
    }

    private fun getFreeCourseNewReply() = viewModelScope.launch(Dispatchers.IO) {
        requestStatus {
            fetchFreeCourseNewReply(this@HdPlayerViewModel)
        }
    }

    private fun getPlanCourseNewReply() = viewModelScope.launch(Dispatchers.IO) {
        requestStatus {
            fetchPlanCourseNewReply(this@HdPlayerViewModel)
        }
    }

    internal suspend fun checkCanAskQuestion() {
        val user = UserUtils.get().getUser()
        // Charge accounts skip the check. The request is launched in GlobalScope and not awaited,
        // so this returns at once and user.canAskQuestion is set later.
        if (user?.ischargeaccount == 1) return
        GlobalScope.launch(Dispatchers.IO) {
            requestStatus {
                user?.canAskQuestion = HttpClient.create(JdApiService::class.java).checkUserQuiz()
            }
        }
    }

    private suspend fun getTrainingRoomData(lesson: PlayLesson) {
        // Writes the room data onto the lesson in place: the sale id becomes salesCourseGuid
        // (empty if missing), the subject name maps to subjectId, and grade, paper fields and
        // paper URL go onto the existing training. A lesson without a training queries id 0 and
        // only gets the first two fields.
        HttpClient.create(JdApiService::class.java)
            .getRoomData(UserUtils.get().requireUser().userID, lesson.training?.trainingId ?: 0)
            .let {
                lesson.salesCourseGuid = it.training?.saleId?.toString() ?: ""
                lesson.subjectId = getSubjectTypeByName(it.training?.subjectName ?: "").subjectId
                lesson.training?.apply {
                    gradeCh = it.training?.gradeCh
                    subjectName = it.training?.subjectName
                    paperComplete = it.paperComplete
                    paperId = it.paperId
                    paperUrl = it.baseURL
                }
            }
    }

    internal suspend fun getUserPerm() {
        // Special pads get false on every call without a request. Otherwise the permission is
        // fetched only while still null; a missing perm_screen counts as 0, which gives false.
        if (DeviceUtils.isSpecialPad()) {
            screenPerm = false
            return
        }
        if (screenPerm == null) {
            requestStatus {
                screenPerm = (HttpClient.create(JdApiService::class.java).getUserPerm().perm_screen ?: 0) > 0
            }
        }
    }

    internal suspend fun getVideoHost() {
        // Hosts are kept in VideoHostUtils, so the request runs only when none are stored. A
        // failure throws so initPlayInfo stops before the later steps.
        if (VideoHostUtils.get().getHosts() != null) return
        val result = requestStatus {
            HttpClient.create(JdApiService::class.java).getVideoHosts()
        }
        if (result.isSuccess) {
            VideoHostUtils.get().setHosts(result.value?.toMutableList())
        } else {
            throw result.error ?: ApiException(0, "视频地址错误")
        }

    }

    fun initPlayInfo(): Job = viewModelScope.launch {
        val lesson = playLessons[0]
        // Runs in its own coroutine and does not hold up the setup below.
        updateLastChoiceCourse(lesson)
        val result = withContext(Dispatchers.IO) {
            // The four steps run in order; an exception from any of them ends the block, so later
            // steps are skipped, and the one wrapped result is posted to the screen.
            requestStatus {
                checkVersion()
                getVideoHost()
                getUserPerm()
                getPlanCourseInfo(playLessons[0])
            }
        }
        playInfoResult.postValue(result)
    }

    private fun leaveRoom() {
        // Only live plan courses entered the room in getPlanCourseInfo, so only they report
        // leaving. GlobalScope is used because viewModelScope is cancelled when the ViewModel is
        // cleared.
        if (!this::playLessons.isInitialized || !playLessons[0].isPlanCourse() || playLessons[0].isPlayBack()) {
            return
        }
        GlobalScope.launch {
            requestValue {
                val lesson = playLessons[0]
                enterLeaveTraining(lesson.training!!, false)
            }
        }
    }

    fun checkCourseComment() {
        if (section.authType == 0 || section.authType == 7 || section.isPlanCourse() || section.isExam() || evaluationState.first == section.playId) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            val showEvaluationTimes = requestStatus {
                HttpClient.create(JdApiService::class.java).getCourseCommentTimes()
            }
            LogUtils.log("Evaluation  showEvaluationTimes  ${showEvaluationTimes.value?.times}")
            // Play type 1 sends level -1 instead of the section level.
            val level = if (section.playType == 1) -1 else section.level
            // A missing count is treated as 5 and stops here; for example 4 goes on and 5 stops.
            if (!showEvaluationTimes.isSuccess) return@launch
            // 评价弹出次数达到5次后不再询问
            if ((showEvaluationTimes.value?.times ?: 5) >= 5) return@launch
            val needEvaluationResult = requestStatus {
                HttpClient.create(JdApiService::class.java).checkCourseComment(section.salesCourseGuid, section.playId, level)
            }
            // Either way the play id is stored, so later calls for the same section return early;
            // the flag is true only if the check request succeeded.
            evaluationState = if (needEvaluationResult.isSuccess) {
                Pair(section.playId, true)
            } else {
                Pair(section.playId, false)
            }
        }
    }

    fun checkQuickAskTime() {
        val user = UserUtils.get().getUser() ?: return
        // Only charge accounts, or users that checkCanAskQuestion has cleared, may ask; authType 0
        // and 7 are excluded.
        if (user.ischargeaccount != 1 && !user.canAskQuestion) return
        if (playLessons[0].authType == 0 || playLessons[0].authType == 7) return
        // Read before launching, so the result carries, in extra, the section id from call time
        // even if section is replaced while the request runs.
        val sectionId = section.sectionId
        viewModelScope.launch(Dispatchers.IO) {
            requestStatus {
                fetchQuickAskTime(this@HdPlayerViewModel, sectionId)
                Unit
            }.apply {
                extra = sectionId
            }.run {
                quickAskResult.postValue(this)
            }
        }
    }

    /**
     * Sends "enter" or "leave" with the training id and returns the room time from the response.
     */
    internal suspend fun enterLeaveTraining(training: Training, isEnter: Boolean): RoomTime =
        HttpClient.create(JdApiService::class.java)
            .updateRoomTime(if (isEnter) "enter" else "leave", training.trainingId)
            .roomTime

    internal suspend fun getPlanCourseInfo(lesson: PlayLesson) {
        // Without a training nothing happens. Room data loads first; only live plan courses then
        // record entering and keep the total time in roomTotalTime.
        val training = lesson.training
        if (training == null) return
        getTrainingRoomData(lesson)
        if (lesson.isPlanCourse() && !lesson.isPlayBack()) {
            roomTotalTime = enterLeaveTraining(training, true).totalTime
        }
    }

    fun release() {
        // Stop both tasks before cancelling the Timer, which accepts no new tasks afterwards.
        // leaveRoom comes last and does not use the timer.
        minuteTask?.cancel()
        completeTask?.cancel()
        timer.cancel()
        timer.purge()
        leaveRoom()
    }

    fun planCompleteSection5s() {
        // Only for live plan courses. A pending task is cancelled first, so repeated calls restart
        // the five-second wait instead of stacking checks.
        if (!playLessons[0].isPlanCourse() || playLessons[0].isPlayBack()) return
        completeTask?.cancel()
        val task = object : TimerTask() {
            override fun run() {
                // The timer thread hands the check to viewModelScope, so it is dropped if the
                // ViewModel has been cleared.
                viewModelScope.launch {
                    checkCanAskQuestion()
                }
            }
        }
        timer.schedule(task, 5 * 1000)
        completeTask = task
    }

    fun isSectionInitialized(): Boolean = this::section.isInitialized

    fun isPlayLessonsInitialized(): Boolean = this::playLessons.isInitialized

    /**
     * queueIndex grows before the bounds check, so the first call returns element 0; past the end
     * each call returns null while the index keeps growing. With no queue the index stays put.
     */
    fun nextQueuedLesson(): PlayLesson? =
        if (queuedLessons != null && ++queueIndex < queuedLessons!!.size) queuedLessons!![queueIndex] else null

    fun startNewListen(): Job = viewModelScope.launch {
        // Each listen start stamps the section with the current time in lessonRand.
        section.lessonRand = TimeUtils.currentTimeMillis()
        withContext(Dispatchers.IO) {
            checkCanAskQuestion()
            // the listen start goes to the server (StartNewListen.kt, which this member shadows)
            requestNewListen()
        }
        // Back on the main dispatcher after the IO work, reached only if that work did not throw.
        startTimer()
    }

    private fun updateLastChoiceCourse(lesson: PlayLesson) {
        // Skipped for authType 0, 7 and 111, plan courses, and lessons with no course id or course
        // code; on success the authCourseId is posted on the refresh_recent_lesson event.
        if (lesson.authType == 0 ||
            lesson.authType == 7 ||
            lesson.authType == 111 ||
            lesson.isPlanCourse() ||
            lesson.authCourseId == 0 ||
            lesson.courseCode.isEmpty()
        ) return
        viewModelScope.launch(Dispatchers.IO) {
            requestStatus {
                lesson.updateLastChoiceCourseDataWrapper()
            }.let {
                if (it.isSuccess) {
                    LiveEventBus.get<Int>("refresh_recent_lesson").post(lesson.authCourseId)
                }
            }
        }
    }
}
