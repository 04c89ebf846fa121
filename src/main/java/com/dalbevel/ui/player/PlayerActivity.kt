/*
 * Runs a full-screen lesson player: it loads the lessons passed in the intent, plays their
 * sections through VideoControl2, and layers exercises, questions, papers and end-of-study dialogs
 * over the video. initData registers observers on PlayerViewModel's LiveData, and initView wires
 * the player, interaction, ask and example layouts, then starts loading. Loading, section start,
 * paper and plan-finish results come back through those observers, which move the player between
 * numbered play states and tips. ListenStatisticsHelper is shared by nearly every callback; each
 * pause, question, exercise or buffering period starts or ends one of its steps. Lifecycle methods
 * resume, pause and release these parts, but they skip everything while the view model has no play
 * lessons.
 */
package com.dalbevel.ui.player

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.OrientationEventListener
import android.view.View
import androidx.databinding.DataBindingUtil
import common.ui.toast.ToastUtils
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.http.ResultWrapper
import com.zenvaro.http.exception.ApiException
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.AskBinding
import com.zenvaro.dalbevel.binding.InteractiveLayoutBinding
import com.zenvaro.dalbevel.binding.PaperBinding
import com.zenvaro.dalbevel.binding.VideoPlayerBinding
import com.zenvaro.player.IVideoPlayer
import com.zenvaro.utils.LogUtils
import com.zenvaro.utils.TimeUtils
import com.zenvaro.utils.WindowUtils
import com.zenvaro.widget.SoftKeyboardWatcher
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.dialog.MessageDialog
import com.dalbevel.download.DownloadUtils
import com.dalbevel.model.FeedBackParamBean
import com.dalbevel.model.UserPlanData
import com.dalbevel.model.VersionInfo
import com.dalbevel.model.courseplan.AnswerTeacherInfo
import com.dalbevel.model.courseplanvideo.Message
import com.dalbevel.model.video.Example
import com.dalbevel.model.video.PaperTest
import com.dalbevel.model.video.PlayLesson
import com.dalbevel.model.video.Section
import com.dalbevel.ui.coursefree.info.CourseEvaluationActivity
import com.dalbevel.ui.courseplan.getStudentName
import com.dalbevel.ui.main.MainActivity
import com.dalbevel.ui.player.control.VideoControl2
import com.dalbevel.ui.player.statistics.ListenStatisticsHelper
import com.dalbevel.ui.player.statistics.ListenStepType
import com.dalbevel.ui.player.view.AskSketchDialog
import com.dalbevel.ui.player.view.InteractionLayout
import com.dalbevel.ui.player.view.InteractiveLayout
import com.dalbevel.ui.player.view.PaperLayout
import com.dalbevel.ui.player.view.ScreenDevicesDialog
import com.dalbevel.ui.player.view.VideoPlayerCallback
import com.dalbevel.ui.player.view.QuestionDetailDialog
import com.dalbevel.ui.setting.FeedBackActivity
import com.dalbevel.utils.CoursePlanReminder
import com.dalbevel.utils.DefaultKv
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.utils.UserUtils
import com.dalbevel.utils.Utils
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PlayerActivity : BaseBindingActivity<VideoPlayerBinding, PlayerViewModel>(),
    View.OnClickListener {

    /**
     * Registered in initView and unregistered in onDestroy; lateinit, so onDestroy can only reach
     * it after the isViewModelUnready guard.
     */
    private lateinit var keyBoardWatcher: SoftKeyboardWatcher

    /**
     * Only the hide event acts: closing the soft keyboard restores the immersive system UI that
     * the keyboard brought back, the same call onWindowFocusChanged makes.
     */
    private val keyboardListener = object : SoftKeyboardWatcher.KeyboardCallback {
        override fun onKeyboardShown(keyboardHeight: Int) {
        }

        override fun onKeyboardHidden() {
            WindowUtils.hideSystemUI(window)
        }
    }

    /**
     * Set in initData from the binding; being lateinit, any use before initData has run throws,
     * which is why lifecycle methods return early while no lessons are loaded.
     */
    private lateinit var videoControl: VideoControl2

    /**
     * Notch height in pixels, applied as horizontal padding on the videoControl edge that
     * currently lies next to the notch.
     */
    private var paddingPx: Int = 0
    private var orientationEventListener: OrientationEventListener? = null
    /**
     * Only runs below Android Q and only on devices reporting a nonzero notch height; otherwise no
     * listener is created and no padding is ever set.
     */
    private fun initOrientationListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return
        }
        paddingPx = ScreenUtils.getNotchHeight(this)
        if (paddingPx == 0) {
            return
        }
        orientationEventListener =
            object : OrientationEventListener(this) {
                override fun onOrientationChanged(orientation: Int) {
                    // OrientationEventListener reports degrees from 0 to 359, or -1 when unknown.
                    // For example, 90 falls in (45, 135] and moves the padding to the right edge,
                    // while 270 falls in (225, 315] and moves it to the left; any other reading
                    // leaves the side unchanged.
                    if (orientation > 45 && orientation <= 135) {
                        applyPadding(false)
                    } else if (orientation > 225 && orientation <= 315) {
                        applyPadding(true)
                    }
                }
            }
        orientationEventListener?.enable()
        // Null differs from the initial true stored in isLeftPadding, so padding is applied once
        // at start and defaults to the left edge.
        applyPadding(null)
    }

    private var screenDevicesDialog: ScreenDevicesDialog? = null

    private var interactiveBinding: InteractiveLayoutBinding? = null

    private var paperBinding: PaperBinding? = null

    private var askBinding: AskBinding? = null

    /**
     * Which edge holds the notch padding; compared with the requested side in applyPadding to skip
     * redundant updates.
     */
    private var isLeftPadding = true

    /**
     * Shared study-time tracker. Player, dialog and layout callbacks start and end its steps, and
     * its totals drive the break reminder, the exit warning and the evaluation prompt.
     */
    private var studyStatistics = ListenStatisticsHelper()

    /**
     * Observer for the plan-finish LiveData. Null arrives whenever showCoursePlanDialog clears the
     * value and is ignored; while a paper is open the dialog is held back, and continuePlayOrOver
     * in showPaperLayout reads the pending value later.
     */
    private fun onPaperStatusChanged(data: Int?) {
        if (data == null) {
            return
        }
        if (paperBinding?.paperLayout?.isPaperOpen == true) {
            return
        }
        showCoursePlanDialog(data)
    }

    /**
     * Handles the paper request. On success the extra Boolean becomes the paper's complete flag.
     * On failure, an extra of true with error code -100 only shows a toast and resumes play, and
     * any other error shows tip 12; with any other extra, -100 goes to the end-of-lessons dialog
     * and other errors also show tip 12. Tip 12's retry path in onErrorRetry calls checkPlanFinish
     * again, reading the same extra.
     */
    private fun onPaperResult(requestComplete: ResultWrapper<PaperTest>) {
        if (requestComplete.isSuccess()) {
            videoControl.setPlayState(8)
            showPaperLayout(requestComplete.getExtra() as Boolean)
            return
        }
        val complete = requestComplete.getExtra() == true
        if (complete) {
            if (requestComplete.getError()?.code == -100) {
                val msg = requestComplete.getError()?.msg
                ToastUtils.show(msg)
                videoControl.setPlayState(8)
                videoControl.play()
                return
            }
            val message = requestComplete.getError()?.msg
            videoControl.showTip(12, message ?: "")
            return
        }
        if (requestComplete.getError()?.code == -100) {
            videoControl.setPlayState(8)
            showAllPlayEndDialog()
            return
        }
        val message = requestComplete.getError()?.msg
        videoControl.showTip(12, message ?: "")
    }

    /**
     * Training status 2 is the only value acted on; it makes sure the paper layout exists before a
     * paper can be shown.
     */
    private fun onPlayStateChanged(state: Int?) {
        if (state == 2) {
            ensurePaperLayout()
        }
    }

    private fun onMessagesChanged(data: List<Message>?) {
        if (data.isNullOrEmpty()) {
            return
        }
        interactiveBinding?.interactiveLayout?.setNewMessages(data)
    }

    /**
     * Replaces the player with MainActivity. With CLEAR_TOP, an existing MainActivity instance is
     * brought forward instead of stacking a new one, and it receives the version info as an extra.
     */
    private fun onVersionInfo(data: VersionInfo) {
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("versionInfo", data)
        startActivity(intent)
        finish()
    }

    /**
     * The time value is not read; each update simply re-checks the accumulated study time.
     */
    private fun onStudyTimeChanged(data: Int?) {
        showStudyBreakDialog()
    }

    private var studyBreakDialog: Dialog? = null

    /**
     * Multiplier for the next break threshold: a break is offered once total study seconds exceed
     * restBreakCount × 2400.
     */
    private var restBreakCount = 1

    // Suggests a break after every 40 minutes (2400 s) of study.
    private fun showStudyBreakDialog() {
        val totalStudyTime = studyStatistics.getTotalUseTime()
        // Worked example: with restBreakCount 1 and 2401 s studied, the check passes, playback
        // pauses, and the count becomes 2401 / 2400 + 1 = 2, so the next prompt needs more than
        // 4800 s. If the video is not playing, nothing changes and the check repeats on the next
        // time update.
        if (totalStudyTime > restBreakCount * 2400) {
            if (videoControl.getPlayer().isPlaying) {
                videoControl.pause()
                restBreakCount = studyStatistics.getTotalUseTime() / 2400 + 1
                // The dialog is built once and reused. Its button recalculates the count from the
                // time at dismissal, so a long pause while the dialog is open still moves the
                // threshold past the current total.
                if (studyBreakDialog == null) {
                    val builder = MessageDialog.MessageDialogBuilder(this)
                    builder.setMessage("你已经学习40分钟了，建议你休息10分钟再学习哦")

                    builder.setPositiveButton("我知道了") { _, _ ->
                        restBreakCount = studyStatistics.getTotalUseTime() / 2400 + 1
                    }

                    studyBreakDialog = builder.create()
                }
                studyBreakDialog?.show()
            }
        }
    }

    /**
     * Task that hides the hint title after 10 s; kept so onClick and onDestroy can cancel it.
     */
    private var quickHintTimer: TimerTask? = null

    /**
     * Task that auto-advances to the next lesson 5 s after the end dialog appears; each dialog
     * button and onDestroy cancel it.
     */
    private var lessonTimer: TimerTask? = null

    /**
     * Observer for the ask hint. The value is stored as the title's tag and the title is shown for
     * 10 s. A fresh Timer is made per call, and the hiding is posted back to the UI thread because
     * TimerTask runs on the timer's own thread.
     */
    private fun onPlayStart(url: String?) {
        binding.titleText.tag = url
        binding.titleText.visibility = View.VISIBLE
        val timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    binding.titleText.visibility = View.GONE
                }
            }
        }
        timer.schedule(task, 10 * 1000L)
        quickHintTimer = task
    }

    /**
     * Pauses playback and opens a PLAY_ASK statistics step, capturing the position in whole
     * seconds (for example 83500 ms gives 83) and a frame of the video for the sketch dialog. The
     * step ends and playback resumes only in onSketchDismissed, so each path that closes the
     * dialog goes through its dismiss listener.
     */
    fun showSketchDialog(text: String, rest: UserPlanData?) {
        videoControl.pause()
        studyStatistics.startSimpleStep(ListenStepType.PLAY_ASK)
        val section = viewModel.section
        val curTime = (videoControl.getPlayer().currentPosition / 1000)
        val bitmap = videoControl.getPlayer().screenShot()
        val studyTimeUtils = studyStatistics.getAskTimer()
        AskSketchDialog.Builder(
            this,
            section,
            text,
            curTime,
            bitmap,
            studyTimeUtils,
            rest
        ) { position, instruction, reportURL, paperId ->
            onInteractionShown(position, instruction, reportURL, paperId)
        }.build().apply {
            setOnDismissListener { onSketchDismissed() }
        }.show()
    }

    /**
     * Any API error from the view model shows its message and leaves the screen. The back action
     * is posted so it runs after this observer returns, and any exception raised while posting is
     * logged together with a custom tag.
     */
    private fun onErrorReceived(e: ApiException?) {
        e?.let {
            ToastUtils.show(it.msg)
            try {
                Handler(Looper.getMainLooper()).post {
                    onBackPressed()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                Utils.generateCustomLog(ex, "onBackPressed:3hour")
            }
        }
    }

    private fun onSketchDismissed() {
        studyStatistics.endStep()
        videoControl.play()
    }

    /**
     * Callbacks from exampleLayout, which runs the exercises and reviews around each section
     * before and after its video.
     */
    private val doExampleListener = object : VideoPlayerCallback {
        override fun onPlayStart() {
            LogUtils.d(TAG, "OnDoExampleListener : ---  onGoOnListen")
            // Section type 1 goes straight to playing the section. Other types need the first
            // section of their group to load a review, and without one the player refreshes to
            // move on.
            if (viewModel.section.sectionType == 1) {
                videoControl.setSection(viewModel.section)
                return
            }
            val firstSection = viewModel.getGroupFirstSection()
            if (firstSection == null) {
                LogUtils.e("获取分组首个section错误，跳过反思，切换下一个section")
                videoControl.refresh()
                return
            }
            binding.exampleLayout.loadReviewSection(
                viewModel.section,
                firstSection,
                viewModel.findNextSection(false)
            )
        }

        override fun onSectionChanged(section: Section) {
            LogUtils.d(TAG, "OnDoExampleListener : ---  replaySection ")
            videoControl.setCurrentSection(section ?: viewModel.section)
        }

        // A complete step starts a statistics step for the example and returns that step's
        // listenRand. Otherwise it ends the current step and returns null.
        override fun buildStepStatus(
            type: ListenStepType,
            complete: Boolean,
            example: Example
        ): String? {
            return if (complete) {
                studyStatistics.startStep(type, example).listenRand
            } else {
                studyStatistics.endStep()
                null
            }
        }

        override fun onPlayEnd() {
            LogUtils.d(TAG, "OnDoExampleListener : ---  onPlayNextSection")
            videoControl.refresh()
        }
    }

    /**
     * Inflates the paper view stub only once, binding paperBinding to it. It then appends the
     * current section to the list held inside the sections LiveData's ResultWrapper; this changes
     * the list in place and does not set the LiveData, so its observers are not notified.
     */
    private fun ensurePaperLayout() {
        if (!binding.interactionStub.isInflated) {
            binding.interactionStub.viewStub?.inflate()?.apply {
                paperBinding = DataBindingUtil.bind(this)
            }
        }

        val section = videoControl.getCurrentSection() ?: return
        viewModel.getSectionsLive().value?.value?.add(section)
    }

    private fun showPaperLayout(complete: Boolean) {
        // A new listener is set on each call. When the paper reports its state, the first lesson's
        // training records it before deciding what follows.
        paperBinding?.paperLayout?.setDoPaperListener(object : PaperLayout.DoPaperListener {
            override fun onPaperState(complete: Boolean) {
                viewModel.playLessons[0].training?.paperComplete = complete
                continuePlayOrOver()
            }

            // If a plan-finish state is pending, the plan dialog is shown first. Its "再学20分钟"
            // button calls this method again, and the second pass skips this branch because
            // showCoursePlanDialog has cleared the pending value. The complete checked below is
            // showPaperLayout's argument, not the one passed to onPaperState.
            fun continuePlayOrOver() {
                if (viewModel.getPlanFinishLive().value != null) {
                    viewModel.getPlanFinishLive().value?.let {
                        showCoursePlanDialog(it) {
                            continuePlayOrOver()
                        }
                    }
                    return
                }
                if (complete) {
                    startNewLesson()
                } else {
                    showAllPlayEndDialog()
                }
            }

        })
        val lesson = viewModel.playLessons[0]
        LogUtils.d(TAG, "paper show")
        paperBinding?.paperLayout?.show(lesson)
    }

    /**
     * Built once and reused, so a change made for state 2 (message and buttons) stays for any
     * later showing.
     */
    private var confirmDialog: MessageDialog? = null
    /**
     * Set when state 2 has been shown; from then on the negative button exits instead of running
     * the continue block.
     */
    private var planCourseEnded = false

    /**
     * Clearing the plan-finish value first makes its observer receive null and do nothing, and it
     * keeps continuePlayOrOver from looping. Playback pauses and a refresh event goes out before
     * either state is shown. State 1 shows the offer to study 20 more minutes; state 2 turns the
     * dialog into a farewell with only a negative button; any other state shows nothing.
     */
    private fun showCoursePlanDialog(state: Int, block: (() -> Unit)? = null) {
        viewModel.getPlanFinishLive().value = null
        videoControl.pause()
        LiveEventBus.get<Boolean>("refresh_course_plan_info").post(true)
        if (confirmDialog == null) {
            val builder = MessageDialog.MessageDialogBuilder(this)
            builder.setTitle("温馨提示")
            builder.setMessage("${getStudentName()}同学，现已到本次学习结束时间，你还可以学20分钟。")
            builder.setPositiveButton("结束学习") { _, _ -> exitLessonConfirmed(); }
            builder.setNegativeButton("再学20分钟") { _, _ -> if (planCourseEnded) exitLessonConfirmed() else block?.invoke() }
            confirmDialog = builder.create()
        }
        when (state) {
            1 -> {
                confirmDialog?.show()
                viewModel.getPlanFinishLive().value = null
            }
            2 -> {
                planCourseEnded = true
                confirmDialog?.setMessage("${getStudentName()}同学你好，很棒！学习到最后一刻，下次再见")
                confirmDialog?.getState()?.setPositiveText(null)
                confirmDialog?.getState()?.setNegativeText("下次再见")
                confirmDialog?.show()
            }
        }
    }

    private fun exitLessonConfirmed() {
        restoreOrientation()
        finish()
    }

    /**
     * Throttled so that quick repeated calls, from a button tap and the 5 s auto-advance task, for
     * example, do not load the lesson twice. The queue is replaced by the single chosen lesson
     * before loading restarts.
     */
    fun gotoNextLesson(lesson: PlayLesson) {
        if (ClickThrottle.isFastClick(
                "com/dalbevel/ui/player/PlayerActivitygotoNextLesson(Lcom/dalbevel/model/video/PlayLesson;)V",
                500
            )
        ) {
            return
        }
        viewModel.playLessons = arrayListOf(lesson)
        startLoadLesson()
    }

    /**
     * Only on API 27 (O_MR1) is the orientation reset to sensor portrait before leaving; on other
     * versions this does nothing.
     */
    private fun restoreOrientation() =
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        } else Unit

    /**
     * The dialog cannot be dismissed by back or an outside touch. With no next lesson it shows a
     * completion message, chosen by play type 2, and confirm leaves. With a next lesson it offers
     * playing it, and goes there by itself after 5 s unless a button cancels the timer first.
     */
    private fun showAllPlayEndDialog() {
        val nextLesson = viewModel.nextLesson()
        LogUtils.i("onAllPlayEnd nextLesson : $nextLesson")
        val builder = MessageDialog.MessageDialogBuilder(this)
        builder.setCancelable(false)
        builder.setCanceledOnTouchOutside(false)
        if (nextLesson == null) {
            builder.setMessageRes(
                if (viewModel.playLessons[0].playType == 2) R.string.palette_play_complete
                else R.string.course_play_complete
            )
            builder.setPositiveButtonRes(R.string.confirm) { dialog, which ->
                onExitConfirmed(
                    dialog,
                    which
                )
            }
        }
        // Declared before the timer task so the task's closure can dismiss the dialog; it is
        // assigned before the task can run 5 s later.
        var endDialog: MessageDialog? = null
        if (nextLesson != null) {
            val task = object : TimerTask() {
                override fun run() {
                    runOnUiThread {
                        endDialog?.dismiss()
                        gotoNextLesson(nextLesson)
                    }
                }
            }
            Timer().schedule(task, 1000 * 5L)
            lessonTimer = task
            builder.setMessage(getString(R.string.next_lesson_hint))
            builder.setPositiveButtonRes(R.string.play_next) { _, _ ->
                lessonTimer?.cancel()
                gotoNextLesson(nextLesson)
            }
            builder.setNegativeButtonRes(R.string.confirm) { _, _ ->
                lessonTimer?.cancel()
                onBackPressed()
            }
        }
        endDialog = builder.create()
        endDialog?.show()
    }

    private fun onExitConfirmed(dialog: DialogInterface, which: Int) {
        onBackPressed()
    }

    /**
     * Pauses the video and reuses one device-selection dialog. Its existence is also what makes
     * onDestroy stop and unbind LelinkSourceSDK.
     */
    private fun showScreenDevicesDialog() {
        videoControl.pause()
        if (screenDevicesDialog == null) {
            screenDevicesDialog = ScreenDevicesDialog(this) {
            }
            screenDevicesDialog?.apply {
                setOnDismissListener {
                    onScreenDevicesDismissed()
                }
            }
        }
        screenDevicesDialog?.show()
    }

    /**
     * Playback resumes only when the player reports play state 4 after the dialog closes.
     */
    private fun onScreenDevicesDismissed() {
        if (videoControl.getPlayer().playState == 4) {
            videoControl.play()
        }
    }

    override fun getLayoutId() = R.layout.video_player

    override fun getViewModelClass(): Class<PlayerViewModel> = PlayerViewModel::class.java

    /**
     * Without a non-empty "lessons" extra the screen closes at once and playLessons stays empty,
     * which is the condition isViewModelUnready checks in initView and the lifecycle methods. The
     * "nextPlayLessons" extra may be null.
     */
    override fun initData() {
        val list = intent.getParcelableArrayListExtra<PlayLesson>("lessons")
        if (list.isNullOrEmpty()) {
            ToastUtils.showError("资源数据错误")
            finish()
            return
        }
        val nextList = intent.getParcelableArrayListExtra<PlayLesson>("nextPlayLessons")
        viewModel.playLessons = list
        viewModel.lessonQueue = nextList
        videoControl = binding.videoControl
        binding.setClickListener(this)

        // Each observer is bound to this activity's lifecycle. Results from the view model's
        // requests reach the handlers below through these observers, not through return values.
        with(viewModel) {
            getSectionsLive().observe(this@PlayerActivity) {
                onCourseListLoaded(it)
            }
            getSectionLive().observe(this@PlayerActivity) {
                onStudyRecordInit(it)
            }
            getAskHintData().observe(this@PlayerActivity) {
                onPlayStart(it)
            }
            getErrorLive().observe(this@PlayerActivity) {
                onErrorReceived(it)
            }
            getTeacherInfoLive().observe(this@PlayerActivity) {
                onTeacherFacesLoaded(it)
            }
            getMessageLive().observe(this@PlayerActivity) {
                onMessagesChanged(it)
            }
            getVersionLive().observe(this@PlayerActivity) {
                onVersionInfo(it)
            }
            getPlanFinishLive().observe(this@PlayerActivity) {
                onPaperStatusChanged(it)
            }
            getTrainingStatusLive().observe(this@PlayerActivity) {
                onPlayStateChanged(it)
            }
            getTestLive().observe(this@PlayerActivity) {
                onPaperResult(it)
            }
            getTimeLive().observe(this@PlayerActivity) {
                onStudyTimeChanged(it)
            }
        }
    }

    /**
     * On success the player is reset when the view model reports a reload. Free courses list the
     * sections in catalogLayout; other courses list them in the video control using the value held
     * in the sections LiveData. On failure, tip 2's retry calls startLoadLesson again.
     */
    private fun onCourseListLoaded(result: ResultWrapper<ArrayList<Section>>) {
        if (result.isSuccess()) {
            if (viewModel.isReload() == true) {
                videoControl.reset()
            }
            videoControl.showTitle(viewModel.playLessons[0].playName, viewModel.totalPlayTime)
            if (viewModel.playLessons[0].isFreeCourse()) {
                binding.catalogLayout.showSections(
                    result.getValue()!!,
                    viewModel.playLessons[0].playName,
                    viewModel.lastLearn,
                    viewModel.totalPlayTime
                )
            } else {
                val userId = UserUtils.getInstance().getUsername()
                val sections = viewModel.getSectionsLive().value?.value
                videoControl.showSectionList(userId, sections!!, viewModel.lastLearn)
            }
        } else {
            LogUtils.d(TAG, result.getError()?.msg)
            val error = result.getError()?.msg ?: "数据异常"
            videoControl.showTip(2, error)
        }
    }

    /**
     * Success starts listening statistics for the returned section before the study and the
     * section begin. Failure shows tip 5, whose retry runs startNewLesson again.
     */
    private fun onStudyRecordInit(result: ResultWrapper<Section>) {
        if (result.isSuccess()) {
            if (viewModel.isReload() == true) {
                videoControl.reset()
            }
            studyStatistics.startListen(result.getValue()!!)
            viewModel.startStudy()
            startNewSection()
        } else {
            val error = result.getError()?.msg ?: "学习记录初始化异常"
            videoControl.showTip(5, error)
        }
    }

    override fun initView() {
        if (isViewModelUnready()) {
            return
        }
        // Defaults to true, so the IJK player is used unless the stored setting turns it off.
        val useNewPlayer = DefaultKv.getBoolean("useNewPlayer", true)
        keyBoardWatcher = SoftKeyboardWatcher(binding.root).also {
            it.addListener(keyboardListener)
        }

        // Only plan courses that are not playbacks schedule a study-end reminder, and only when
        // the lesson carries training data.
        if (viewModel.playLessons[0].isPlanCourse() && !viewModel.playLessons[0].isPlayBack()) {
            viewModel.playLessons[0].training?.let { CoursePlanReminder.schedule(it) }
        }
        videoControl.init(
            this,
            if (useNewPlayer) IVideoPlayer.MediaPlayerType.IJK_PLAYER else IVideoPlayer.MediaPlayerType.ANDROID_PLAYER
        )
        binding.interactionLayout.timeStatsUtils = (studyStatistics.getPointTestTimer())
        videoControl.setOnVideoControlListener(object : VideoControl2.VideoControlListener {

            override fun onError(code: Int, message: String?) {
                Utils.uploadErrorAsync("videoPlayError", "$code&$message")
            }

            override fun onPrepared() {
                LogUtils.d(TAG, "onPlayEnd")
                clearAskAndInteraction()
                studyStatistics.getLearnTimer().pause()
                val firstSection = viewModel.getGroupFirstSection()
                if (firstSection == null) {
                    LogUtils.e("获取分组首个section错误，跳过反思，切换下一个section")
                    videoControl.refresh()
                    return
                }
                binding.exampleLayout.loadReviewSection(
                    viewModel.section,
                    firstSection,
                    viewModel.findNextSection(false)
                )
            }

            // Within the last 5 s of a video (for example duration 300000 and position 296000
            // leaves 4000), the next section is offered unless it is of type 3, the group ends in
            // a self-judge step, or the current section needs a review. Earlier in the video, or
            // when no next section exists in that last stretch, the offer is hidden.
            override fun onProgress(currentPosition: Int, duration: Int) {
                if (duration - currentPosition <= 5 * 1000) {
                    viewModel.findNextSection(false)?.let {
                        if (it.sectionType == 3) {
                            return
                        }
                        if (binding.exampleLayout.isSelfJudgeUrl && viewModel.section.isGroupLast) {
                            return
                        }
                        if (viewModel.section.needReview()) {
                            return
                        }
                        videoControl.showNextPlay(true, it) { }
                    }
                } else {
                    videoControl.showNextPlay(false)
                }
            }

            // Every buffering change starts the interaction poll, which runs at most once, and
            // restarts the learn timer. When buffering begins, the pause timer stops and the open
            // step ends, then a PLAY step is started in both cases.
            override fun onBufferingChanged(buffering: Boolean) {
                startInteractionCheck()
                studyStatistics.getLearnTimer().resetSpendTime()
                studyStatistics.getLearnTimer().resume()
                if (buffering) {
                    studyStatistics.getPauseTimer().pause()
                    studyStatistics.endStep()
                }
                studyStatistics.startSimpleStep(ListenStepType.PLAY)
            }

            override fun onStart() {
                // Auth types 0 and 7 are refused the ask panel and only get a toast.
                val authType = viewModel.playLessons[0].authType
                if (authType != 0 && authType != 7) {
                    askBinding?.askLayout?.show()
                } else {
                    ToastUtils.show("该功能只对非免费资源开放")
                }
            }

            override fun onSeekChanged(seek: Boolean) {
                studyStatistics.getLearnTimer().pause()
                studyStatistics.endStep()
                if (seek) {
                    studyStatistics.getPauseTimer().resetSpendTime()
                    studyStatistics.getPauseTimer().resume()
                    studyStatistics.startSimpleStep(ListenStepType.PLAY_PAUSE)
                }
            }

            // Retry codes match the tips shown elsewhere: 2 reloads the lesson, 5 restarts the
            // study record, and 12 resubmits the plan-finish check with the last paper result's
            // extra, defaulting to true.
            override fun onErrorRetry(errorCode: Int) {
                when (errorCode) {
                    2 -> startLoadLesson()
                    5 -> startNewLesson()
                    12 -> {
                        videoControl.setPlayState(11)
                        val complete = viewModel.getTestLive().value?.getExtra() ?: true
                        viewModel.checkPlanFinish(complete as Boolean)
                    }
                }
            }

            // The section id is passed to statistics only when every section is complete. A lesson
            // end also stops statistics and marks the lesson as not started.
            override fun onSectionEnd(lessonEnd: Boolean, allComplete: Boolean) {
                LogUtils.d(TAG, "onSectionEnd lessonEnd:$lessonEnd allComplete:$allComplete")
                clearAskAndInteraction()
                val sectionId = if (allComplete) viewModel.getLastSection()?.sectionId else null
                studyStatistics.endWithSection(sectionId)
                if (lessonEnd) {
                    viewModel.lessonStarted = false
                    studyStatistics.stop()
                }
                if (allComplete) {
                    showAllPlayEndDialog()
                }
            }

            override fun onSectionChanged(section: Section, replay: Boolean) {
                LogUtils.d(TAG, "onSwitchSection：${section.sectionId} $replay")
                // Before switching, the section's video is pointed at its local download path and
                // flagged by whether that file exists for the section.
                section.video?.let { video ->
                    video.localPath = DownloadUtils.getLocalVideoPath(
                        applicationContext,
                        section.combineLessonId,
                        section.sectionId
                    )
                    video.isDownload = DownloadUtils.isSectionDownloaded(video.localPath!!, section.sectionId)
                }
                viewModel.section = section
                // When the plan status asks for the paper, the section does not start. Otherwise a
                // replay restarts the study record and a normal change starts the section
                // directly.
                if (handleResumeInteraction()) {
                    return
                }
                if (replay) {
                    startNewLesson()
                } else {
                    startNewSection()
                }
            }

            override fun onScreenClick() {
                showScreenDevicesDialog()
            }

            override fun onBackClick() {
                onBackPressed()
            }

            override fun onPlayFinished() {
                interactiveBinding?.interactiveLayout?.dismiss()
            }

            // Builds a feedback report from the current section and playback position. Plan
            // courses report the textbook id as course id, other courses the sales course guid,
            // and without a section all ids are null.
            override fun onRetry() {
                val videoId = if (viewModel.hasSection()) viewModel.section.sectionId else null
                val courseId =
                    if (viewModel.hasSection())
                        if (viewModel.section.isPlanCourse()) viewModel.section.textbookId.toString()
                        else viewModel.section.salesCourseGuid
                    else null
                val playId = if (viewModel.hasSection()) viewModel.section.playId else null
                val errorTime =
                    TimeUtils.formatTime(videoControl.getPlayer().currentPosition, false, true)
                FeedBackActivity.start2(
                    this@PlayerActivity,
                    FeedBackParamBean(videoId, courseId, playId, errorTime)
                )
            }

            // When the first lesson has no paper id: a live plan course pauses and asks for the
            // plan-finish check, and a playback shows a toast and goes to the end dialog only when
            // not complete. Any other case, including a lesson that has a paper, pauses and shows
            // the paper.
            override fun onLockChanged(complete: Boolean) {
                if (viewModel.playLessons[0].training?.paperId.isNullOrEmpty()) {
                    val lesson = viewModel.playLessons[0]
                    if (lesson.isPlanCourse() && !lesson.isPlayBack()) {
                        videoControl.pause()
                        videoControl.setPlayState(11)
                        viewModel.checkPlanFinish(complete)
                        return
                    } else if (lesson.isPlayBack()) {
                        ToastUtils.show("本次学习时未参加随堂测")
                        if (!complete) {
                            videoControl.pause()
                            showAllPlayEndDialog()
                        }
                        return
                    }
                }
                videoControl.pause()
                showPaperLayout(complete)
            }
        })

        binding.interactionLayout.interactionListener = (object :
            InteractionLayout.InteractionListener {
            // Closing an interaction ends its statistics step; jumping seeks first and then
            // resumes.
            override fun onJumpTo(timeOffset: Int) {
                studyStatistics.endStep()
                videoControl.getPlayer().seekToTime(timeOffset)
                videoControl.play()
            }

            override fun onFinished() {
                studyStatistics.endStep()
                videoControl.play()
            }

        })

        // Free courses inflate the ask panel and route its callbacks to the sketch dialog,
        // question details and the video control flag. Other courses inflate the interactive panel
        // instead, so only one of askBinding and interactiveBinding is ever set.
        if (viewModel.playLessons[0].isFreeCourse()) {
            binding.catalogStub.viewStub?.inflate()?.apply {
                askBinding = DataBindingUtil.bind(this)
            }
            askBinding?.askLayout?.setCallbacks({ id, plan ->
                showSketchDialog(id, plan)
            }, {
                showAskDetailDialog(it)
            }) {
                applyVideoControlFlag(it)
            }
        } else {
            binding.exampleStub.viewStub?.inflate()?.apply {
                interactiveBinding = DataBindingUtil.bind(this)
            }
            interactiveBinding?.interactiveLayout?.onInteractiveListener = (object :
                InteractiveLayout.OnInteractiveListener {
                override fun onItemClick(index: Int) {
                    showAskDetailDialog(index.toString())
                }

                override fun onPlanChanged(leftTimes: UserPlanData?) {
                    if (viewModel.hasSection()) {
                        showSketchDialog(viewModel.section.sectionId, leftTimes)
                    }
                }

            })
            videoControl.setVisible(false)
        }

        // The example layout shares studyStatistics, so steps it opens and closes count toward the
        // same totals.
        binding.exampleLayout.initialize(doExampleListener, studyStatistics)
        // The catalog's second callback lists the sections again, passing its own argument where
        // the list from onCourseListLoaded passes viewModel.lastLearn.
        binding.catalogLayout.init(
            {
                onBackPressed()
            }) {
            val userId = UserUtils.getInstance().getUsername()
            val sections = viewModel.getSectionsLive().value?.value
            videoControl.showSectionList(userId, sections!!, it)
        }

        // Orientation handling and the first lesson load run last, after all listeners are
        // attached.
        initOrientationListener()
        startLoadLesson()
    }

    /**
     * Each teacher's faceData, or an empty string when null, is passed in list order to
     * setSpeedOptions.
     */
    private fun onTeacherFacesLoaded(data: List<AnswerTeacherInfo>) {
        val singList = mutableListOf<String>()
        data.forEach {
            singList.add(it.faceData ?: "")
        }
        videoControl.setSpeedOptions(singList)
    }

    /**
     * Returns true only when it has shown a dialog asking to confirm leaving early, so
     * onBackPressed stops. The dialog is only possible with no pending error, a section, a live
     * plan course and no open paper, and only before the training's end time; a missing end time
     * counts as 0, which a current time never falls below.
     */
    private fun checkCanAskQuestion(): Boolean {
        if (viewModel.getErrorLive().value != null) {
            return false
        }
        if (!viewModel.hasSection()) {
            return false
        }
        val lesson = viewModel.playLessons[0]
        if (!lesson.isPlanCourse() || lesson.isPlayBack() || paperBinding?.paperLayout?.isPaperOpen == true) {
            return false
        }
        // Time is room time plus tracked study time plus paper time, in seconds. For example 900 s
        // is under 1200, so the second message, about studying under 20 minutes, is chosen; under
        // 60 s gives the strongest warning.
        val playTime = viewModel.roomTotalTime + studyStatistics.getTotalUseTime() + (paperBinding?.paperLayout?.getTotalTime() ?: 0)
        LogUtils.i("total time $playTime")
        val nowTime = TimeUtils.currentSeconds()
        if (nowTime < (viewModel.playLessons[0].training?.endTime ?: 0L)) {
            val info = when {
                playTime < 60L -> "本次学习时间严重不足，无法获得本次全部回放，确定要退出吗？"
                playTime < 20 * 60L -> "本次学习时间未超过20分钟，建议多学一会哦，确定现在退出吗？"
                else -> "本次还未到学习结束时间，确定现在退出吗？"
            }
            if (info.isEmpty()) {
                return false
            }
            videoControl.pause()
            val builder = MessageDialog.MessageDialogBuilder(this)
            builder.setTitle("温馨提示")
            builder.setMessage(info)
            // Continuing while the video still plays reloads the current section; otherwise
            // playback simply resumes.
            builder.setPositiveButton("继续学习") { _, _ ->
                if (videoControl.isPlaying()) {
                    videoControl.setSection(viewModel.section)
                } else {
                    videoControl.play()
                }
            }
            builder.setNegativeButton("退出教室") { _, _ ->
                restoreOrientation()
                finish()
            }
            builder.create().show()
            return true
        }
        return false
    }

    /**
     * Sets play state 4 and rebuilds the study record, whose result arrives through
     * onStudyRecordInit and then starts the section.
     */
    private fun startNewLesson() {
        LogUtils.d(TAG, "startNewLesson")
        videoControl.setPlayState(4)
        viewModel.initStudyRecord()
    }


    /**
     * Binds the section to statistics and interactions before notifying the view model. Plan
     * courses also fetch the section's question and update the interactive panel. When the group's
     * first section cannot be found the video plays without exercises; otherwise exampleLayout
     * takes over.
     */
    private fun startNewSection() {
        LogUtils.d(TAG, "startNewSection")
        val section = viewModel.section
        studyStatistics.bindSection(section)
        binding.interactionLayout.setInteractions(section)
        viewModel.onSectionStart()
        if (section.isFreeCourse()) {
            askBinding?.askLayout?.setCurPaper(section.sectionId)
        }
        if (section.isPlanCourse()) {
            viewModel.getSectionClassicQuestion(section.trainingId, section.sectionId)
            if (viewModel.hasSection()) {
                interactiveBinding?.interactiveLayout?.updateSection(viewModel.section, viewModel.isInTrainingWindow())
            }
        }
        val firstSection = viewModel.getGroupFirstSection()
        if (firstSection == null) {
            LogUtils.e("获取分组首个section错误，跳过做题，播放视频")
            videoControl.setSection(section)
        } else {
            binding.exampleLayout.loadSection(
                section,
                firstSection,
                viewModel.findNextSection(false)
            )
        }
    }

    private fun clearAskAndInteraction() {
        binding.interactionLayout.hideAll()
        askBinding?.askLayout?.hide()
    }

    /**
     * Sets play state 1 and asks the view model for play info; gotoNextLesson and tip 2's retry
     * also re-enter here.
     */
    private fun startLoadLesson() {
        videoControl.setPlayState(1)
        viewModel.initPlayInfo()
    }

    /**
     * State of the interaction poll: -1 before it starts, 1 while it runs, and 0 after onDestroy,
     * which ends the loop.
     */
    private var checkState = -1

    // Polls the playing position every 10 ms while the check is active.
    private fun startInteractionCheck() {
        // Only one poll loop can exist: later calls return at once, and nothing but onDestroy sets
        // the state away from 1, so the loop runs until the screen is destroyed. It runs on
        // GlobalScope's default dispatcher, off the main thread.
        if (checkState == 1) {
            return
        }
        checkState = 1
        GlobalScope.launch {
            if (checkState != 1) {
                return@launch
            }
            delay(10)
            while (true) {
                if (videoControl.getPlayer().isPlaying) {
                    checkInteraction(videoControl.getPlayer().currentPosition)
                }
                if (checkState != 1) {
                    break
                }
                delay(10)
            }
        }
    }

    /**
     * Called from the background poll. Pausing and starting the POINT_TEST step are sent to the
     * main thread; an exercise always pauses, while other interactions pause only when pausePlay
     * is 1.
     */
    private fun checkInteraction(currentPosition: Int) {
        val interaction = binding.interactionLayout.checkShowInteraction(currentPosition)
        if (interaction == null) {
            return
        }
        if (interaction.pausePlay == 1 || interaction.isExercise) {
            GlobalScope.launch(Dispatchers.Main) {
                videoControl.pause()
            }
        }
        if (interaction.isExercise) {
            GlobalScope.launch(Dispatchers.Main) {
                studyStatistics.startSimpleStep(ListenStepType.POINT_TEST)
            }
        }
    }

    /**
     * Plan status 1 ends the lesson and shows the paper as complete, returning true so
     * onSectionChanged starts no section.
     */
    private fun handleResumeInteraction(): Boolean {
        if (viewModel.computePlanStatus() == 1) {
            viewModel.lessonStarted = false
            studyStatistics.stop()
            ensurePaperLayout()
            showPaperLayout(true)
            return true
        }
        return false
    }

    /**
     * Called when the sketch dialog reports a submitted question. It refreshes the remaining
     * question counts at the given position on whichever panel exists, and plan courses also
     * record a message of type 1 with an empty report URL when none is given.
     */
    fun onInteractionShown(position: Int, instruction: String, reportURL: String?, PaperId: Int) {
        askBinding?.askLayout?.hide()
        askBinding?.askLayout?.updateRemainingQa(viewModel.section.sectionId, position)
        interactiveBinding?.interactiveLayout?.updateAskCount(viewModel.section.sectionId, position)
        if (viewModel.hasSection() && viewModel.section.isPlanCourse()) {
            viewModel.addMessage(1, instruction, reportURL ?: "", PaperId)
        }
    }

    private fun isViewModelUnready() = !viewModel.hasPlayLessons()

    /**
     * Skips requests for the side already applied and applies the new one after 800 ms.
     * isLeftPadding is compared here but stored only when the delayed call runs.
     */
    private fun applyPadding(isLeft: Boolean?) {
        if (isLeftPadding == isLeft) {
            return
        }
        binding.videoControl.postDelayed({
            applyPaddingInternal(isLeft)
        }, 800)
    }

    /**
     * The new side is stored first and the padding is set from it. A null side stores true.
     */
    private fun applyPaddingInternal(isLeft: Boolean?) {
        isLeftPadding = isLeft ?: true
        binding.videoControl.setPadding(
            if (isLeftPadding) paddingPx else 0,
            0,
            if (isLeftPadding) 0 else paddingPx,
            0
        )
    }

    fun applyVideoControlFlag(isLeft: Boolean) {
        videoControl.setAskShown(isLeft)
    }

    /**
     * Opens only when the view model allows asking and the call is not a throttled repeat. It
     * pauses playback and opens a PLAY_ASK_VIEW step, which onAskDialogDismissed ends before
     * resuming.
     */
    fun showAskDetailDialog(questionPosition: String) {
        if (ClickThrottle.isFastClick(
                "com/dalbevel/ui/player/PlayerActivityshowAskDetailDialog(Ljava/lang/String;)V",
                500
            )
        ) {
            return
        }
        if (!viewModel.isAskEnabled()) {
            return
        }
        videoControl.pause()
        val askViewStep = studyStatistics.startSimpleStep(ListenStepType.PLAY_ASK_VIEW)
        QuestionDetailDialog.QuestionDetailBuilder(
            this,
            questionPosition,
            studyStatistics.getAskDetailTimer()
        ).create().apply {
            setOnDismissListener {
                onAskDialogDismissed()
            }
        }.show()
    }

    private fun onAskDialogDismissed() {
        studyStatistics.endStep()
        videoControl.play()
    }

    private val TAG = "PlayActivity"

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            WindowUtils.hideSystemUI(window)
        }
    }

    /**
     * Forwards resume to the interaction layout, statistics, example layout and player, but only
     * after lessons are loaded.
     */
    override fun onResume() {
        super.onResume()
        if (isViewModelUnready()) {
            return
        }
        binding.interactionLayout.onResume()
        studyStatistics.onResume()
        binding.exampleLayout.onResume()
        videoControl.onResume()
    }

    /**
     * Besides pausing each part, it saves the listen time, passing false.
     */
    override fun onPause() {
        super.onPause()
        if (isViewModelUnready()) {
            return
        }
        binding.interactionLayout.onPause()
        studyStatistics.onPause()
        binding.exampleLayout.onPause()
        videoControl.onPause()
        studyStatistics.saveListenTime(false)
    }

    /**
     * Volume keys are consumed to switch full screen on (up) or off (down), so they no longer
     * change the volume here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                videoControl.setFullScreen(true)
                true
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                videoControl.setFullScreen(false)
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Set before the guard so the poll loop stops even when no lessons were loaded.
        checkState = 0
        if (isViewModelUnready()) {
            return
        }
        videoControl.release()
        orientationEventListener?.disable()
        quickHintTimer?.cancel()
        lessonTimer?.cancel()
        keyBoardWatcher.removeListener(keyboardListener)
        viewModel.release()
        studyStatistics.stop()
        // Lelink is stopped and unbound only if the device dialog was ever created in this
        // session.
        if (screenDevicesDialog != null) {
            LelinkSourceSDK.getInstance().stopPlay()
            LelinkSourceSDK.getInstance().unBindSdk()
        }
        binding.exampleLayout.destroy()
        binding.interactionLayout.destroyWebViews()
        askBinding?.askLayout?.releaseWebViews()
        binding.catalogLayout.clearAdapterProgress()
        paperBinding?.paperLayout?.release()
    }

    /**
     * Ignored once destroyed, and held back when the early-exit dialog is shown. Otherwise it
     * finishes, offers the course evaluation, and posts the section's play type on
     * "refresh_lesson_segment_list" so lists elsewhere can refresh.
     */
    override fun onBackPressed() {
        if (isDestroyed) {
            return
        }
        if (checkCanAskQuestion()) {
            return
        }
        finish()
        restoreOrientation()
        showCourseEvaluation()
        if (viewModel.hasSection()) {
            LiveEventBus.get<Int>("refresh_lesson_segment_list").post(viewModel.section.playType)
        }
    }

    private fun showCourseEvaluation() {
        // Offered only when the view model's comment state allows it and more than 300 s (5
        // minutes) were studied, for example 301 s. A PlayLesson is rebuilt from the current
        // section's fields.
        if (viewModel.commentState.second && studyStatistics.getTotalUseTime() > 5 * 60) {
            CourseEvaluationActivity.start(this, viewModel.section.let {
                PlayLesson(
                    it.salesCourseGuid,
                    it.realCourseGuid,
                    it.textbookId,
                    it.playId,
                    it.combineLessonId,
                    it.playType,
                    it.authType,
                    it.level,
                    it.lessonName
                )
            })
        }
    }

    /**
     * Only the ask hint is handled. It hides the title hint and cancels its timer, then opens
     * question details using the clicked view's tag as the question position.
     */
    override fun onClick(v: View?) {
        if (ClickThrottle.isFastClick(
                "com/dalbevel/ui/player/PlayerActivityonClick(Landroid/view/View;)V",
                500
            )
        ) {
            return
        }
        when (v?.id) {
            R.id.askHint -> {
                if (!viewModel.isAskEnabled()) {
                    return
                }
                binding.titleText.visibility = View.GONE
                quickHintTimer?.cancel()
                showAskDetailDialog(v.tag.toString())
            }
        }
    }


}
