/*
 * Plays the lessons passed in the "lessons" extra, with sections chosen by the catalog fragment
 * and either played at once or after the example page. onCreate checks the extra, wires the video
 * control, catalog, example page and right menu to three listener objects, then starts the play
 * info load. The sections reach the catalog only after both the play info and the catalog fragment
 * report ready, in either order. Each selected section is stored in viewModel.section and
 * viewModel.nextSection, which the progress, replay, ask and destroy paths read later. When the
 * catalog runs out, handlePlayEnd either opens a new instance for the next queued lesson or shows
 * a completion dialog.
 */
package com.dalbevel.ui.hdplayer

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.ViewModelProvider
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.HdPlayerBinding
import com.zenvaro.player.IVideoPlayer
import com.zenvaro.utils.LogUtils
import com.zenvaro.utils.WindowUtils
import com.dalbevel.dialog.MessageDialog
import com.dalbevel.model.VersionInfo
import com.dalbevel.model.video.Example
import com.dalbevel.model.video.LearnStep
import com.dalbevel.model.video.PlayLesson
import com.dalbevel.model.video.Section
import com.dalbevel.ui.courseplan.getStudentName
import com.dalbevel.ui.hdplayer.catalog.CatalogView
import com.dalbevel.ui.hdplayer.catalog.HdPlayerCatalogFragment
import com.dalbevel.ui.hdplayer.hdcontrol.ControlView
import com.dalbevel.ui.hdplayer.hdcontrol.view.HdAskSketchDialog
import com.dalbevel.ui.hdplayer.view.PlayerView
import com.dalbevel.ui.player.launcher.SpendTimer
import com.dalbevel.ui.player.statistics.ListenStatisticsHelper
import com.dalbevel.ui.player.statistics.ListenStepType
import com.dalbevel.ui.player.view.QuestionDetailDialog
import com.dalbevel.utils.DefaultKv
import com.dalbevel.utils.UserUtils
import com.dalbevel.ui.main.MainActivity
import common.ui.toast.ToastUtils

/**
 * The HD (tablet) player: the video control on the left, the right menu with the catalog and the
 * ask lists, asking by sketch. PlayLauncher opens it with the "lessons" extra (and
 * "nextPlayLessons", played one after another when the lessons end).
 */
class HdPlayerActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Set in onCreate only after the lessons check passes, just before binding, so an initialized
     * binding also means an initialized viewModel.
     */
    lateinit var viewModel: HdPlayerViewModel
    private lateinit var binding: HdPlayerBinding

    /** The catalog page of the right menu; it owns the section order. */
    val catalogControl = HdPlayerCatalogFragment()

    /**
     * True while not in full screen. The layout binds to it, the video control receives it as its
     * full screen observer, and setFullScreen flips it.
     */
    private val controlsVisible = ObservableBoolean(true)
    /**
     * Set by onFragmentViewModelReady; together with playInfoReady it gates loadCatalog, so
     * whichever flag arrives second triggers the catalog load.
     */
    private var catalogReady = false
    /**
     * Set on each successful play info result. onSpeedChanged also reads it to choose between
     * reloading the play info and replaying the section.
     */
    private var playInfoReady = false
    /**
     * Built on the first plan course state and reused after that; state 2 rewrites its texts in
     * place.
     */
    private var confirmDialog: MessageDialog? = null
    /**
     * Once state 2 has been shown, the dialog's negative button closes the screen instead of
     * resuming play.
     */
    private var planCourseEnded = false
    private val askTimer = SpendTimer("hd_ask")
    private val askDetailTimer = SpendTimer("hd_ask_detail")
    /**
     * Bound to the example page, started per new listen, paused and resumed with the activity, and
     * stopped in onDestroy.
     */
    private val studyStatistics = ListenStatisticsHelper()

    /** The example page (exampleLayout) plays the section, moves on or replays through these. */
    private val exampleListener = object : PlayerView {
        override fun showSection(section: Section) {
            catalogControl.setCurrentSection(section)
        }

        // An opened step returns its listenRand for the page; a closed one ends the step.
        override fun buildReflectionUrl(step: ListenStepType, isSame: Boolean, example: Example): String {
            if (isSame) return studyStatistics.startStep(step, example).listenRand
            studyStatistics.endStep()
            return ""
        }

        override fun onPlayFinished() {
            catalogControl.onPlayFinished()
        }

        override fun onPlayStarted() {
            catalogControl.onCourseState(LearnStep.STEP_VIDEO)
            // viewModel.section is the section onSectionSelected stored before it handed the
            // section to the example page.
            binding.videoControl.playSection(viewModel.section)
        }

        override fun showMessage(msg: String) {
            ToastUtils.show(msg)
        }
    }

    private val catalogListener = object : CatalogView.CatalogListener {
        override fun onCatalogChanged(section: Section, isCatalogChanged: Boolean) {
            onSectionSelected(section, isCatalogChanged)
        }

        // Both set: the catalog ran out of sections.
        override fun switchNextAndPre(isPlayPre: Boolean, isPlayNext: Boolean) {
            if (isPlayPre && isPlayNext) {
                handlePlayEnd()
            }
        }

        override fun onTestSectionAdded() {
            LogUtils.d(TAG, "class test entry added")
        }

        // -201: no test yet, play on; -202/-203: the request failed and the error state offers a retry.
        override fun createPaperFailed(tip: String?, errorCode: Int) {
            if (errorCode == -201) {
                binding.videoControl.setPlayState(8)
                binding.videoControl.play()
            } else {
                binding.videoControl.setPlayState(12, tip)
            }
        }

        override fun onLoginRequired() {
            binding.videoControl.setPlayState(8)
            handlePlayEnd()
        }

        override fun onSectionClick(section: Section) {
            // Hides the menu and passes the clicked section, together with this activity, in the
            // action it hands over.
            binding.rightMenuLayout.setMenuVisible(false, OnSelectCatalogAction(section, this@HdPlayerActivity))
        }

        // The paper itself is PlayerActivity's PaperLayout; here the lesson goes on as after it.
        override fun trainPaperResponse(isOnUserClick: Boolean) {
            binding.videoControl.setPlayState(8)
            // A user click replays from the catalog's last section; otherwise the lesson ends as
            // if the catalog had run out.
            if (isOnUserClick) startNewLesson() else handlePlayEnd()
        }
    }

    private val controlListener = object : ControlView.ControlListener {
        // The mobile traffic dialog was declined.
        override fun onPlayComplete() {
            binding.videoControl.pause()
        }

        override fun onCatalog() {
            binding.rightMenuLayout.setMenuVisible(true, HideCatalogAction)
        }

        override fun onNext() {
            // Asks the catalog for the section after the current one (onSectionSelected stores the
            // same value as nextSection). When it returns null, nothing happens.
            catalogControl.onSectionPlaying()?.let { catalogControl.setCurrentSection(it) }
        }

        override fun onPrevious() {
            catalogControl.onPrevious()
        }

        // The control reports the end of a video (player state 5) and the back button here.
        override fun onBack() {
            if (binding.videoControl.player.playState == 5) {
                // A section with a group first section goes through the example page again;
                // without one, the catalog is told that play has finished.
                val first = catalogControl.getGroupFirstSection()
                if (first == null) catalogControl.onPlayFinished()
                else binding.exampleLayout.onGroupFirstSectionChanged(viewModel.section, first, viewModel.nextSection)
            } else {
                onBackPressed()
            }
        }

        override fun onExit() {
            onBackPressed()
        }

        override fun onReplay() {
            // The flag is set on the current section before it is handed back to the catalog.
            viewModel.section.isRePlay = true
            catalogControl.setCurrentSection(viewModel.section)
        }

        override fun onFullScreen(fullScreen: Boolean) {
            setFullScreen(fullScreen)
        }

        override fun onFullScreenChanged(fullScreen: Boolean) {
        }

        override fun onProgress(currentPosition: Int, duration: Int) {
            // The next section is announced in the last 5 s.
            val next = viewModel.nextSection
            // For example, with a duration of 60000 and a position of 56500, 3500 ms remain, which
            // is in range, so 3 s is shown after integer division. A remainder of 0 or one above
            // 5000 shows nothing, and each progress tick inside the window calls showNextStep
            // again.
            if (next != null && duration - currentPosition in 1..5000) {
                binding.videoControl.showNextStep(true, "即将学习", next.sectionName, (duration - currentPosition) / 1000)
            }
        }

        override fun onPlayFailed(what: Int, extra: String) {
            LogUtils.e(TAG, "play failed $what $extra")
        }

        override fun onLockChanged(locked: Boolean) {
        }

        // Retry from the error state: a failed play info load starts again.
        override fun onSpeedChanged(speed: Int) {
            if (!playInfoReady) {
                startLoadLesson()
            } else if (viewModel.isSectionInitialized()) {
                // Once the play info is in, a retry replays the current section, but only if one
                // has been selected.
                binding.videoControl.playSection(viewModel.section)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val lessons = intent.getParcelableArrayListExtra<PlayLesson>("lessons")
        // A missing or empty extra closes the screen before viewModel and binding are set. This is
        // why onResume, onPause and onDestroy check that binding is initialized.
        if (lessons.isNullOrEmpty()) {
            ToastUtils.showError("资源数据错误")
            finish()
            return
        }
        viewModel = ViewModelProvider(this).get(HdPlayerViewModel::class.java)
        viewModel.playLessons = lessons
        // May be null, which gotoNextLesson tolerates.
        viewModel.queuedLessons = intent.getParcelableArrayListExtra("nextPlayLessons")
        binding = HdPlayerBinding.inflate(layoutInflater)
        binding.lifecycleOwner = this
        setContentView(binding.root)
        binding.setClickHandler(this)
        binding.setControlsVisible(controlsVisible)
        binding.titleText.text = lessons[0].playName

        // The flag defaults to true, which selects the IJK player; false selects the platform
        // player.
        val useNewPlayer = DefaultKv.getBoolean("useNewPlayer", true)
        binding.videoControl.init(
            this,
            if (useNewPlayer) IVideoPlayer.MediaPlayerType.IJK_PLAYER else IVideoPlayer.MediaPlayerType.ANDROID_PLAYER,
            UserUtils.getInstance().getUser()?.username ?: "",
            controlListener
        )
        binding.videoControl.setLessonName(lessons[0].playName)
        binding.videoControl.setFullScreenObserver(controlsVisible)
        catalogControl.setCatalogViewCallback(catalogListener, binding.videoControl)
        binding.exampleLayout.bind(exampleListener, studyStatistics)
        catalogControl.setOnReadyListener(InitCatalogViewModelReady(this))
        // Plan courses show the interactive area, the others the two ask lists.
        binding.rightMenuLayout.setupMenu(this, lessons[0].isPlanCourse(), catalogControl, InitCatalogAskDetail(this))
        observeViewModel()
        // Shows the loading state and calls initPlayInfo, whose answer arrives through
        // playInfoResult.
        startLoadLesson()
    }

    private fun observeViewModel() {
        viewModel.playInfoResult.observe(this) {
            // The first success usually triggers the catalog load; a failure leaves the control in
            // an error state whose retry comes back through onSpeedChanged.
            if (it.isSuccess()) {
                playInfoReady = true
                loadCatalog()
            } else {
                binding.videoControl.setPlayState(2, it.error?.msg ?: "数据异常")
            }
        }
        viewModel.versionInfoLiveData.observe(this) { onVersionInfo(it) }
        viewModel.apiError.observe(this) {
            ToastUtils.show(it.msg)
            // The back press is posted to the root view, so it runs after this observer returns
            // rather than inside it.
            binding.root.post { onBackPressed() }
        }
        viewModel.planCourseState.observe(this) { state ->
            state?.let { showCoursePlanDialog(it) {} }
        }
        viewModel.quickAskResult.observe(this) {
            // Only the answer for the section still playing opens the sketch.
            if (!viewModel.isSectionInitialized() || it.extra != viewModel.section.sectionId) return@observe
            if (it.isSuccess()) {
                showSketchDialog()
            } else {
                ToastUtils.show(it.error?.msg)
            }
        }
        viewModel.newReplyQuestionId.observe(this) { questionId ->
            binding.videoControl.showConfirm("老师回复了你的提问") { showAskDetailDialog(questionId) }
            binding.rightMenuLayout.refreshFragments()
        }
    }

    private fun startLoadLesson() {
        binding.videoControl.setPlayState(1, "加载中")
        viewModel.initPlayInfo()
    }

    /** The catalog loads the sections once both it and the play info are ready. */
    private fun loadCatalog() {
        if (catalogReady && playInfoReady) {
            // The catalog receives the whole playLessons list, not just the first lesson.
            catalogControl.onPlayLessonLoaded(viewModel.playLessons)
        }
    }

    fun onFragmentViewModelReady() {
        catalogReady = true
        loadCatalog()
    }

    private fun onSectionSelected(section: Section, isCatalogChanged: Boolean) {
        LogUtils.d(TAG, "section ${section.sectionId} changed:$isCatalogChanged")
        // This shared state is read later by onProgress, onReplay, askQuestion, onSketchAskSuccess
        // and onDestroy.
        viewModel.section = section
        viewModel.nextSection = catalogControl.onSectionPlaying()
        binding.rightMenuLayout.updateSection(section)
        binding.videoControl.setLessonName(section.sectionName ?: section.lessonName)
        // Only a catalog change starts a new listen. Otherwise the same listen continues, and the
        // statistics are rebound to the section below.
        if (isCatalogChanged) {
            viewModel.startNewListen()
            studyStatistics.startListen(section)
        }
        studyStatistics.bindSection(section)
        viewModel.checkCourseComment()
        viewModel.planCompleteSection5s()
        // The example page comes first where the section asks for one; it then plays the section.
        val first = catalogControl.getGroupFirstSection()
        if (first == null) {
            catalogControl.onCourseState(LearnStep.STEP_VIDEO)
            binding.videoControl.playSection(section)
        } else binding.exampleLayout.onSectionChanged(section, first, viewModel.nextSection)
    }

    /** The sections are played again from the catalog's choice, as a new listen. */
    fun startNewLesson() {
        binding.videoControl.setPlayState(4, "加载中")
        // When the catalog has no last section, only the play state changes.
        catalogControl.getLastSection()?.let { catalogControl.setCurrentSection(it) }
    }

    /**
     * The lessons are over: the next queued lesson starts after a 5 s countdown, otherwise the
     * learner is told the course is complete.
     */
    fun handlePlayEnd() {
        // Play is paused before either dialog. The countdown dialog calls gotoNextLesson when it
        // completes.
        binding.videoControl.pause()
        val next = viewModel.nextQueuedLesson()
        if (next != null) {
            CountDownDialog.Builder2(this, next.playName) { gotoNextLesson(next) }.build().show()
            return
        }
        MessageDialog.MessageDialogBuilder(this).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            // A playType of 2 on the first lesson selects the other completion message.
            setMessage(if (viewModel.playLessons[0].playType == 2) "恭喜你，本套餐已学完" else "恭喜你，本课程已学完")
            // Confirming goes back. Since the dialog cannot be cancelled, this button is the only
            // way out of it.
            setPositiveButtonRes(R.string.confirm) { _, _ -> onBackPressed() }
        }.create().show()
    }

    private fun gotoNextLesson(lesson: PlayLesson) {
        val intent = Intent(this, HdPlayerActivity::class.java)
        intent.putParcelableArrayListExtra("lessons", arrayListOf(lesson))
        viewModel.queuedLessons?.let { queued ->
            val rest = ArrayList(queued.drop(queued.indexOf(lesson) + 1))
            if (rest.isNotEmpty()) intent.putParcelableArrayListExtra("nextPlayLessons", rest)
        }
        startActivity(intent)
        // This instance closes, so the next lesson's screen replaces it rather than stacking on
        // top.
        finish()
    }

    /**
     * The plan course's end time has passed: state 1 offers 20 more minutes (block runs then),
     * state 2 only says goodbye.
     */
    fun showCoursePlanDialog(state: Int, block: () -> Unit) {
        // Clearing the state stops the observer from reopening the dialog when the same value is
        // delivered again.
        viewModel.planCourseState.value = null
        binding.videoControl.pause()
        // Other screens listening for this event reload the plan info.
        LiveEventBus.get<Boolean>("refresh_course_plan_info").post(true)
        if (confirmDialog == null) {
            val builder = MessageDialog.MessageDialogBuilder(this)
            builder.setTitle("温馨提示")
            builder.setMessage("${getStudentName()}同学，现已到本次学习结束时间，你还可以学20分钟。")
            builder.setPositiveButton("结束学习") { _, _ -> finish() }
            builder.setNegativeButton("再学20分钟") { _, _ ->
                if (planCourseEnded) {
                    finish()
                    return@setNegativeButton
                }
                block()
                binding.videoControl.play()
            }
            confirmDialog = builder.create()
        }
        // State 2 marks the course ended, replaces the message, clears the positive button text
        // and renames the negative one.
        if (state == 2) {
            planCourseEnded = true
            confirmDialog?.setMessage("${getStudentName()}同学你好，很棒！学习到最后一刻，下次再见")
            confirmDialog?.getState()?.setPositiveText(null)
            confirmDialog?.getState()?.setNegativeText("下次再见")
        }
        confirmDialog?.show()
    }

    fun showAskDetailDialog(questionId: String) {
        // Calls on this key within 500 ms of the previous one are ignored.
        if (ClickThrottle.isFastClick("com/dalbevel/ui/hdplayer/HdPlayerActivityshowAskDetailDialog", 500)) return
        binding.videoControl.pause()
        QuestionDetailDialog.QuestionDetailBuilder(this, questionId, askDetailTimer).create().apply {
            // Play resumes when the detail dialog closes, however it is closed.
            setOnDismissListener { binding.videoControl.play() }
        }.show()
    }

    /** A sketch question was sent: it goes to the interactive area and the ask lists reload. */
    fun onSketchAskSuccess(id: Int, ownerName: String, content: String, questionId: Int, journalId: String) {
        LogUtils.d(TAG, "ask $questionId sent, $id left")
        val section = viewModel.section
        // Only plan course sections add the question to the interactive area; the ask lists reload
        // in every case.
        if (section.isPlanCourse()) {
            binding.rightMenuLayout.showQuestion(section.trainingId, 1, ownerName, content, questionId)
        }
        binding.rightMenuLayout.refreshFragments()
    }

    /** Asking needs the plan's ask quota first; quickAskResult then opens the sketch. */
    private fun askQuestion() {
        if (!viewModel.isSectionInitialized()) return
        val authType = viewModel.playLessons[0].authType
        // authType 0 or 7 is refused here with a toast, before any quota request is made.
        if (authType == 0 || authType == 7) {
            ToastUtils.show("该功能只对非免费资源开放")
            return
        }
        viewModel.checkQuickAskTime()
    }

    private fun showSketchDialog() {
        // Without plan data or a screenshot, the method returns without pausing, and no sketch
        // opens.
        val planData = viewModel.userPlanData ?: return
        val player = binding.videoControl.player
        val bitmap = player.screenShot() ?: return
        binding.videoControl.pause()
        HdAskSketchDialog.Builder(
            this,
            viewModel.section,
            player.currentPosition / 1000,
            bitmap,
            askTimer,
            planData,
            SketchAskSuccessAction(this)
        ).show3().apply {
            setOnDismissListener { binding.videoControl.play() }
        }.show()
    }

    private fun setFullScreen(fullScreen: Boolean) {
        // Full screen hides the bound controls, shows the speed control, limits the catalog to
        // must-learn sections and locks the menu paging.
        controlsVisible.set(!fullScreen)
        binding.videoControl.setSpeedVisible(fullScreen)
        catalogControl.onMustLearnOnly(fullScreen)
        if (fullScreen) binding.rightMenuLayout.lockPaging() else binding.rightMenuLayout.unlockPaging()
    }

    private fun onVersionInfo(data: VersionInfo) {
        val intent = Intent(this, MainActivity::class.java)
        // The main screen is brought to the top with the version info, and this screen closes.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("versionInfo", data)
        startActivity(intent)
        finish()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The left text opens the catalog menu, the right text starts an ask, and the image
            // goes back.
            R.id.left_text_view -> binding.rightMenuLayout.setMenuVisible(true, HideCatalogAction)
            R.id.right_text_view -> askQuestion()
            R.id.image_view -> onBackPressed()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The system UI is hidden again each time the window regains focus.
        if (hasFocus) WindowUtils.hideSystemUI(window)
    }

    override fun onResume() {
        super.onResume()
        if (!::binding.isInitialized) return
        binding.videoControl.onResume()
        studyStatistics.onResume()
        binding.exampleLayout.onResume()
    }

    override fun onPause() {
        super.onPause()
        if (!::binding.isInitialized) return
        binding.videoControl.onPause()
        studyStatistics.onPause()
        binding.exampleLayout.onPause()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            // Both volume keys are consumed, so they show or hide the controls instead of changing
            // the volume.
            KeyEvent.KEYCODE_VOLUME_UP -> {
                binding.videoControl.setControlsVisible(true)
                true
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                binding.videoControl.setControlsVisible(false)
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!::binding.isInitialized) return
        binding.videoControl.release()
        viewModel.release()
        studyStatistics.stop()
        binding.exampleLayout.destroy()
        // The refresh event carries the section's playType and is posted only if a section was
        // ever selected.
        if (viewModel.isSectionInitialized()) {
            LiveEventBus.get<Int>("refresh_lesson_segment_list").post(viewModel.section.playType)
        }
    }

    companion object {
        private const val TAG = "HdPlayerActivity"
    }
}
