/*
 * Records one lesson's listening session as ListenStep events uploaded through ListenUploadUtils,
 * along with a running ListenTime total saved through ListenTimeManager. startListen must come
 * first: it stores the lesson id, uploads listen_begin and creates the ListenTime, and bindSection
 * then stamps each later section. Steps open with startStep or startSimpleStep and close with
 * endStep, so each heart_start is followed by a heart_end that carries the seconds of the timer
 * tied to that step type. stop closes the open step, uploads listen_exit and sends the final time
 * upload.
 */
package com.dalbevel.ui.player.statistics

import com.zenvaro.utils.LogUtils
import com.zenvaro.utils.TimeUtils
import com.dalbevel.manager.ListenTimeManager
import com.dalbevel.model.video.Example
import com.dalbevel.model.video.ListenStep
import com.dalbevel.model.video.ListenTime
import com.dalbevel.model.video.Section
import com.dalbevel.ui.player.launcher.SpendTimer
import com.dalbevel.utils.UserUtils

class ListenStatisticsHelper {

    /**
     * 当前正在听课的视频
     */
    lateinit var section: Section

    /**
     * 一次完整的听课过程
     */
    private var lessonRand: Long = 0

    /**
     * Exists only from startListen until an upload with end set; while it is null, saveListenTime
     * does nothing.
     */
    private var listenTime: ListenTime? = null

    //听课过程学习相关计时器
    private var learnTimer = SpendTimer("学习时长统计")
    private var pauseTimer = SpendTimer("用户主动暂停最多5分钟", 5 * 60 * 1000)
    private val pointTestTimer = SpendTimer("要点小测时长统计最多5分钟", 5 * 60 * 1000)
    private val askTimer = SpendTimer("提问时长统计最多6分钟", 6 * 60 * 1000)
    private val askDetailTimer = SpendTimer("提问详情浏览时长统计最多10分钟", 10 * 60 * 1000)
    private val sameTypeTimer = SpendTimer("做例题同类题时长统计最多20分钟", 20 * 60 * 1000)
    private val reflectTimer = SpendTimer("做题总结反思时长统计最多3分钟", 3 * 60 * 1000)
    private val selfJudgeTimer = SpendTimer("做题自判时长统计最多3分钟", 3 * 60 * 1000)

    /**
     * The step opened by beginStep and not yet ended; at most one step is open at a time.
     */
    private var currentStep: ListenStep? = null

    private var baseUseTime = 0

    private var listening = false

    /**
     * Closing any open step first keeps start and end events paired; a step still open here is
     * logged as a missed end before endStep uploads its heart_end.
     */
    private fun beginStep(type: ListenStepType, example: Example? = null): ListenStep {
        if (currentStep != null) {
            LogUtils.d(TAG, "stepStart-> 忘记上报end事件")
        }
        endStep()
        val step = createStep("heart_start", example, type)
        currentStep = step
        LogUtils.d(TAG, "stepStart->" + step.stepName)
        ListenUploadUtils.instance.uploadListenStep(step)
        return step
    }

    /**
     * Needs section set by startListen or bindSection; before that, the lateinit access throws.
     */
    private fun createStep(sType: String, example: Example? = null, type: ListenStepType? = null): ListenStep {
        val step = ListenStep()
        step.sType = sType
        val now = TimeUtils.currentTimeMillis()
        // For lessonRand 7, cellRand 3 and now 5000 this gives L7S3D5000 and a time of 5 seconds;
        // begin and exit events then cut the id down to L7.
        step.listenRand = "L$lessonRand" + "S" + section.cellRand + "D" + now
        step.userName = UserUtils.instance.requireUser().username
        step.userId = UserUtils.instance.requireUser().userID
        step.businessType = section.businessType()
        step.isBack = if (section.isPlayBack()) 1 else 0
        step.time = now / 1000
        step.courseType = section.courseType()
        step.subjectId = section.subjectId
        step.authType = section.authType
        step.sGuid = section.salesCourseGuid
        // Play types 1 and 6 report the real course guid; any other type sends the textbook id as
        // text.
        step.cGuid =
            if (section.playType == 1 || section.playType == 6) section.realCourseGuid else section.textbookId.toString()
        step.lGuid = section.playId
        step.cellId = section.sectionId
        step.trainingId = section.trainingId
        step.textbookOrder = section.textbookOrder
        // Missing child fields on an example fall back to an empty string or type 1; with no
        // example, the values come from the section's video, if it has one.
        example?.let {
            step.cellChildId = it.cellChildId ?: ""
            step.cellChildType = it.cellChildType ?: 1
            step.cellChildRef = it.cellChildRef ?: ""
            step.cellChildRefType = it.cellChildRefType ?: 1
        }
        if (example == null) {
            section.video?.apply {
                step.cellChildId = cellChildId
                step.cellChildType = cellChildType
                step.cellChildRef = cellChildRef
                step.cellChildRefType = cellChildRefType
            }
        }
        step.level = section.level
        // Begin and exit events pass no type, so their step and stepName keep ListenStep's
        // defaults.
        type?.let {
            step.step = it.getStep()
            step.stepName = it.getStepName()
        }
        return step
    }

    private fun beginListen(section: Section): ListenStep {
        this.section = section
        val step = createStep("listen_begin", null, null)
        step.listenRand = "L$lessonRand"
        ListenUploadUtils.instance.uploadListenStep(step)
        LogUtils.d(TAG, "listenBegin")
        listening = true
        return step
    }

    private fun exitListen(): ListenStep {
        LogUtils.d(TAG, "listenExit")
        val step = createStep("listen_exit", null, null)
        step.listenRand = "L$lessonRand"
        ListenUploadUtils.instance.uploadListenStep(step)
        listening = false
        return step
    }

    /**
     * The heart_end copies the child fields, id and step from the open step rather than from the
     * current section, so it still pairs with its heart_start after bindSection has swapped
     * sections.
     */
    fun endStep() {
        currentStep?.let { it ->
            val step = createStep("heart_end", null, null)
            step.cellChildId = it.cellChildId
            step.cellChildType = it.cellChildType
            step.cellChildRef = it.cellChildRef
            step.cellChildRefType = it.cellChildRefType
            step.listenRand = it.listenRand
            step.step = it.step
            step.stepName = it.stepName
            // Example and same steps share sameTypeTimer, both rethink steps share reflectTimer
            // and both self-judgment steps share selfJudgeTimer; an unknown step reports 0.
            val useTime = when (it.step) {
                ListenStepType.EXAMPLE.getStep() -> sameTypeTimer.getRawSpendSeconds(true)
                ListenStepType.SAME.getStep() -> sameTypeTimer.getRawSpendSeconds(true)
                ListenStepType.PLAY.getStep() -> learnTimer.getRawSpendSeconds(true)
                ListenStepType.PLAY_PAUSE.getStep() -> pauseTimer.getRawSpendSeconds(true)
                ListenStepType.POINT_TEST.getStep() -> pointTestTimer.getRawSpendSeconds(true)
                ListenStepType.PLAY_ASK.getStep() -> askTimer.getRawSpendSeconds(true)
                ListenStepType.PLAY_ASK_VIEW.getStep() -> askDetailTimer.getRawSpendSeconds(true)
                //视频界面总结反思
                ListenStepType.RETHINK.getStep() -> reflectTimer.getRawSpendSeconds(true)
                //同类题的总结反思
                ListenStepType.SAME_RETHINK.getStep() -> reflectTimer.getRawSpendSeconds(true)
                ListenStepType.EXAMPLE_SELF_JUDGMENT.getStep() -> selfJudgeTimer.getRawSpendSeconds(true)
                ListenStepType.SAME_SELF_JUDGMENT.getStep() -> selfJudgeTimer.getRawSpendSeconds(true)
                else -> 0
            }
            step.useTime = useTime
            ListenUploadUtils.instance.uploadListenStep(step)
            LogUtils.d(TAG, "stepEnd->" + it.stepName + "  useTime=" + useTime)
        }
        // Cleared even when no step was open, so a second call uploads nothing.
        currentStep = null
    }

    fun getTotalUseTime(): Int {
        return baseUseTime + computeUseTime()
    }

    fun startStep(listenStepType: ListenStepType, example: Example?) =
        beginStep(listenStepType, example)

    fun startSimpleStep(listenStepType: ListenStepType) = beginStep(listenStepType)

    /**
     * Guards the lateinit section so createStep cannot throw; it neither checks nor resets
     * listening.
     */
    fun exitIfSectionSet() {
        if (!this::section.isInitialized) return
        exitListen()
    }

    fun computeUseTime(total: Boolean = false): Int {
        return learnTimer.getTotalSeconds(total) +
                pauseTimer.getTotalSeconds(total) +
                pointTestTimer.getTotalSeconds(total) +
                askTimer.getTotalSeconds(total) +
                askDetailTimer.getTotalSeconds(total) +
                sameTypeTimer.getTotalSeconds(total) +
                reflectTimer.getTotalSeconds(total) +
                selfJudgeTimer.getTotalSeconds(total)
    }

    /**
     * With end set, the final upload also clears listenTime, so a repeated stop uploads no time
     * and, since listening is now false, no exit.
     */
    fun stop() {
        endStep()
        if (listening) {
            listening = false
            exitListen()
        }
        saveListenTime(to = true, end = true)
    }

    /**
     * Only a pause step's timer reacts here; any other open step leaves every timer untouched.
     */
    fun onPause() {
        currentStep?.let {
            if (it.step == ListenStepType.PLAY_PAUSE.getStep()) pauseTimer.pause()
        }
    }

    fun onResume() {
        currentStep?.let {
            if (it.step == ListenStepType.PLAY_PAUSE.getStep()) pauseTimer.resume()
        }
    }

    fun getLearnTimer() = learnTimer

    fun getPauseTimer() = pauseTimer

    fun getPointTestTimer() = pointTestTimer

    fun getAskTimer() = askTimer

    fun getAskDetailTimer() = askDetailTimer

    fun getSameTypeTimer() = sameTypeTimer

    fun getReflectTimer() = reflectTimer

    fun getSelfJudgeTimer() = selfJudgeTimer

    fun saveListenTime(
        to: Boolean = true,
        end: Boolean = false,
        sectionId: String? = null
    ) {
        // For learn 60, pause 10, same-type 30, reflect 5 and self-judge 5 seconds with the rest
        // 0, this gives listenTime 70, topicTime 30, reviewTime 10 and totalTime 110.
        listenTime?.let {
            it.topicTime = sameTypeTimer.getTotalSeconds()
            it.reviewTime = reflectTimer.getTotalSeconds() + selfJudgeTimer.getTotalSeconds()
            it.triggerTime =
                TimeUtils.formatTime(TimeUtils.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
            it.listenTime =
                learnTimer.getTotalSeconds() + pauseTimer.getTotalSeconds() +
                        pointTestTimer.getTotalSeconds() + askTimer.getTotalSeconds() +
                        askDetailTimer.getTotalSeconds()
            it.totalTime = it.listenTime + it.topicTime + it.reviewTime
            LogUtils.d(TAG, "saveListenTime $it")
            // The local save runs on every call and before any sectionId override, so it keeps the
            // previous section id.
            ListenTimeManager.instance.saveListenTime(it)
            if (to) {
                sectionId?.let { currentId ->
                    it.sectionId = currentId
                }
                ListenUploadUtils.instance.uploadListenTime(it, end)
                // Only an end upload drops the record; other uploads keep adding to it.
                if (end) listenTime = null
            }
        }
    }

    fun endWithSection(sectionId: String?) {
        endStep()
        // A non-null section id makes this a final upload that clears listenTime; null sends an
        // intermediate upload and leaves the id unchanged.
        saveListenTime(true, sectionId != null, sectionId)
    }

    fun startListen(section: Section) {
        lessonRand = section.lessonRand
        beginListen(section)
        // A snapshot of the timers' totals at lesson start, which getTotalUseTime adds to their
        // current figures.
        baseUseTime = computeUseTime(total = true)
        listenTime = ListenTime().apply {
            userId = UserUtils.instance.requireUser().userID
            lessonRand = section.lessonRand
            sectionId = section.sectionId
        }
    }

    fun bindSection(section: Section) {
        listenTime?.let {
            it.sectionId = section.sectionId
        }
        // A fresh cellRand taken from the current milliseconds gives each bound section its own S
        // part in later step ids.
        section.lessonRand = lessonRand
        section.cellRand = TimeUtils.currentTimeMillis()
        this.section = section
    }

    private val TAG = "listenHelper"
}
