/*
 * Records offline listening as ListenStep events plus one ListenTimeOffline record per session.
 * beginSession sets lessonRand, saves a listen_begin step, snapshots the raw timer total, and
 * creates and persists the record; attachSection then gives each section the session lessonRand
 * and a fresh cellRand. startStep closes any open step with heart_end before saving heart_start,
 * and endCurrentStep takes useTime from studyTimer for PLAY or pauseTimer for PLAY_PAUSE.
 * saveListenTime rewrites the record's times from both timers, and endSession also emits
 * listen_exit and adds totalTime to AppState.timestamp; section must be set before any step is
 * built, since createStep reads it.
 */
package com.dalbevel.ui.offline

import com.zenvaro.utils.LogUtils
import com.zenvaro.utils.TimeUtils
import com.dalbevel.manager.ListenStepManager
import com.dalbevel.manager.ListenTimeOfflineManager
import com.dalbevel.model.video.Example
import com.dalbevel.model.video.ListenStep
import com.dalbevel.model.video.ListenTimeOffline
import com.dalbevel.model.video.Section
import com.dalbevel.ui.player.launcher.SpendTimer
import com.dalbevel.ui.player.statistics.ListenStepType
import com.dalbevel.utils.AppState
import com.dalbevel.utils.UserUtils

class ListenTimeHelper {
  lateinit var section: Section
  private var listening = false
  /**
   * Raw timer total captured in beginSession; getTotalListenTime adds the non-raw total on top of
   * it.
   */
  private var baseListenTime = 0
  private val tag = "listenHelper"
  private var lessonRand: Long = 0
  private var currentStep: ListenStep? = null
  val studyTimer = SpendTimer("学习时长统计")
  val pauseTimer = SpendTimer("用户主动暂停最多5分钟", 5 * 60 * 1000)
  private var listenTimeOffline: ListenTimeOffline? = null

  private fun createStep(
    sType: String,
    example: Example? = null,
    listenStepType: ListenStepType? = null
  ): ListenStep {
    val step = ListenStep()
    step.sType = sType
    val cTime = TimeUtils.currentTimeMillis()
    // Per-step id, e.g. lessonRand 7, cellRand 123, cTime 5000 gives "L7S123D5000".
    step.listenRand = "L${lessonRand}S${section.cellRand}D${cTime}"
    step.userName = UserUtils.instance.requireUser().username
    step.userId = UserUtils.instance.requireUser().userID
    step.businessType = section.businessType()
    step.isBack = if (section.isPlayBack()) 1 else 0
    // Integer division to seconds, e.g. 12345 ms becomes 12.
    step.time = cTime / 1000
    //课程类型
    step.courseType = section.courseType()
    //学科id
    step.subjectId = section.subjectId
    // 权限类型
    step.authType = section.authType
    step.sGuid = section.salesCourseGuid
    // playType 1 takes realCourseGuid; any other value falls back to the textbook id as a string.
    step.cGuid = if (section.playType == 1) {
      section.realCourseGuid
    } else {
      section.textbookId.toString()
    }
    step.lGuid = section.playId
    step.cellId = section.sectionId

    // An example wins, with missing values defaulting to "" and 1; without one the section video
    // is copied, and if that is null too the child fields keep ListenStep's own defaults.
    if (example != null) {
      step.cellChildId = example.cellChildId ?: ""
      step.cellChildType = example.cellChildType ?: 1
      step.cellChildRef = example.cellChildRef ?: ""
      step.cellChildRefType = example.cellChildRefType ?: 1
    }
    if (example == null) {
      section.video?.let {
        step.cellChildId = it.cellChildId
        step.cellChildType = it.cellChildType
        step.cellChildRef = it.cellChildRef
        step.cellChildRefType = it.cellChildRefType
      }
    }
    step.level = section.level
    if (listenStepType != null) {
      step.step = listenStepType.getStep()
      step.stepName = listenStepType.getStepName()
    }
    step.isOfflineStudy = 1
    return step
  }

  private fun startListening(section: Section): ListenStep {
    this.section = section
    val step = createStep("listen_begin")
    // Session-level events replace the per-step id with just "L" plus lessonRand, so begin and
    // exit share one id.
    step.listenRand = "L" + lessonRand
    ListenStepManager.instance.saveStep(step)
    LogUtils.d(tag, "listenBegin")
    listening = true
    return step
  }

  private fun exitListening(): ListenStep {
    LogUtils.d(tag, "listenExit")
    val step = createStep("listen_exit")
    step.listenRand = "L" + lessonRand
    ListenStepManager.instance.saveStep(step)
    listening = false
    return step
  }

  private fun startStepWithExample(
    stepType: ListenStepType,
    example: Example? = null
  ): ListenStep {
    //需要给前一个发送end
    if (currentStep != null) {
      LogUtils.d(tag, "stepStart-> 忘记上报end事件")
    }
    // Runs unconditionally; it is a no-op when no step is open, and it resets currentStep.
    endCurrentStep()

    val step = createStep("heart_start", example, stepType)
    currentStep = step
    LogUtils.d(tag, "stepStart->" + currentStep!!.stepName)
    ListenStepManager.instance.saveStep(step)
    return step
  }

  fun stopListening() {
    exitListening()
  }

  fun getTotalListenTime(): Int {
    return baseListenTime + getListenTime(false)
  }

  fun getListenTime(isRaw: Boolean): Int {
    return studyTimer.getTotalSeconds(isRaw) + pauseTimer.getTotalSeconds(isRaw)
  }

  fun endSession() {
    endCurrentStep()
    val timeOffline = saveListenTime()
    // Exit step and timestamp update happen only while listening; after stopListening the flag is
    // already false, so both are skipped.
    if (listening) {
      exitListening()
      timeOffline?.let {
        val appState = AppState
        // timeOffline is null when beginSession never ran, leaving the timestamp untouched.
        appState.timestamp = appState.timestamp + it.totalTime
      }
    }
    listening = false
  }

  fun onPlayPaused() {
    val step = currentStep ?: return
    // The pause timer reacts only while the open step is PLAY_PAUSE.
    if (step.step == ListenStepType.PLAY_PAUSE.getStep()) {
      pauseTimer.pause()
    }
  }

  fun onPlayResumed() {
    val step = currentStep ?: return
    if (step.step == ListenStepType.PLAY_PAUSE.getStep()) {
      pauseTimer.resume()
    }
  }

  fun saveListenTime(): ListenTimeOffline? {
    listenTimeOffline?.let {
      it.topicTime = 0
      it.reviewTime = 0
      it.triggerTime = TimeUtils.formatTime(TimeUtils.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
      it.listenTime = studyTimer.getSpendSeconds() + pauseTimer.getSpendSeconds()
      // Topic and review are zeroed, so totalTime equals listenTime, e.g. 120 + 30 spend seconds
      // gives 150.
      it.totalTime = it.listenTime + it.topicTime + it.reviewTime
      LogUtils.d(tag, "saveListenTime $it")
      // The same record object is saved on each call with refreshed times.
      ListenTimeOfflineManager.instance.saveOfflineRecord(it)
    }
    return listenTimeOffline
  }

  fun flushListenRecord() {
    endCurrentStep()
    saveListenTime()
  }

  fun beginSession(section: Section) {
    lessonRand = section.lessonRand
    startListening(section)
    // Snapshot is taken before the new record exists, becoming the base for getTotalListenTime.
    val listenTime = getListenTime(true)
    baseListenTime = listenTime
    listenTimeOffline = ListenTimeOffline()
    val level: Int =
      if (section.playType == 1) -1 else section.level
    listenTimeOffline?.apply {
      playId = section.playId
      // Unknown playType values give an empty courseId.
      courseId = when (section.playType) {
        1 -> {
          section.salesCourseGuid
        }
        2 -> {
          section.textbookId.toString()
        }
        else -> {
          ""
        }
      }
      this.level = level
      trainingId = section.trainingId
      authType = section.authType
      lessonRand = section.lessonRand
      startTime = TimeUtils.formatTime(TimeUtils.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
    }
    listenTimeOffline?.userId = UserUtils.instance.requireUser().userID
    listenTimeOffline?.lessonRand = section.lessonRand
    listenTimeOffline?.sectionId = section.sectionId
    ListenTimeOfflineManager.instance.saveOfflineRecord(listenTimeOffline!!)
  }

  fun attachSection(section: Section) {
    // The record's sectionId follows the newly attached section only if a session record exists.
    listenTimeOffline?.let {
      it.sectionId = section.sectionId
    }
    section.lessonRand = lessonRand
    // A fresh cellRand per attached section makes later step ids differ from those of the previous
    // section.
    section.cellRand = TimeUtils.currentTimeMillis()
    this.section = section
  }

  fun endCurrentStep() {
    currentStep?.let {
      val step = createStep("heart_end")
      step.cellChildId = it.cellChildId
      step.cellChildType = it.cellChildType
      step.cellChildRef = it.cellChildRef
      step.cellChildRefType = it.cellChildRefType
      // heart_end reuses the start step's id and step identity so the pair can be matched.
      step.listenRand = it.listenRand
      step.step = it.step
      step.stepName = it.stepName
      var interval = 0
      // Step types other than PLAY and PLAY_PAUSE report useTime 0.
      if (step.step == ListenStepType.PLAY.getStep()) {
        interval = studyTimer.getRawSpendSeconds(true)
      } else if (step.step == ListenStepType.PLAY_PAUSE.getStep()) {
        interval = pauseTimer.getRawSpendSeconds(true)
      }
      step.useTime = interval
      ListenStepManager.instance.saveStep(step)
      LogUtils.d(tag, "stepEnd->${it.stepName}  useTime=$interval")
    }
    currentStep = null
  }

  fun startStep(stepType: ListenStepType): ListenStep {
    return startStepWithExample(stepType, null)
  }
}
