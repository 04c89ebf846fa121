/*
 * Plays downloaded lessons whose list arrives in the intent extra "lessons", and tracks how long
 * the user studies. initData stores the lessons in the view model and observes its section info,
 * which showSectionInfo turns into the title and the catalog. initView sets up the VideoControl2,
 * loads the sections, and routes player callbacks into the ListenTimeHelper: buffering, seeking,
 * section ends and section changes. Progress ticks also drive a recurring rest reminder. Section
 * changes run through startNewLesson or startNewSection, and both read viewModel.section.
 */
package com.dalbevel.ui.offline

import android.app.Dialog
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Build
import android.view.KeyEvent
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.http.ResultWrapper
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.VideoControlBinding
import com.zenvaro.player.IVideoPlayer
import com.zenvaro.utils.LogUtils
import com.zenvaro.utils.TimeUtils
import com.zenvaro.utils.WindowUtils
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.dialog.MessageDialog
import com.dalbevel.download.DownloadUtils
import com.dalbevel.model.FeedBackParamBean
import com.dalbevel.model.video.PlayLesson
import com.dalbevel.model.video.Section
import com.dalbevel.ui.player.control.VideoControl2
import com.dalbevel.ui.player.statistics.ListenStepType
import com.dalbevel.ui.setting.FeedBackActivity
import com.dalbevel.utils.DefaultKv
import com.dalbevel.utils.UserUtils
import java.util.ArrayList

class PlayerOfflineActivity : BaseBindingActivity<VideoControlBinding, PlayerOfflineViewModel>() {

    /**
     * Assigned in initView, and every other member here uses it on the assumption that initView
     * has already run.
     */
    private lateinit var videoControl: VideoControl2
    /**
     * Holds two inner timers, studyTimer and pauseTimer, plus the current step record. The session
     * it starts in startNewLesson is ended in onDestroy.
     */
    private val studyTimer = ListenTimeHelper()

    /**
     * Built on the first reminder only and reused for every later reminder.
     */
    private var reminderDialog: Dialog? = null

    /**
     * The reminder fires once total listen time passes reminderMultiplier * 2400.
     */
    private var reminderMultiplier = 1

    /**
     * Both the title and the catalog use the first lesson's playName together with
     * viewModel.playOffset. On failure the error is logged, and tip type 2 shows the error
     * message, or "数据异常" when there is none.
     */
    private fun showSectionInfo(result: ResultWrapper<ArrayList<Section>>) {
        if (result.isSuccess) {
            videoControl.showTitle(viewModel.playLessons[0].playName, viewModel.playOffset)
            binding.catalogLayout.showSections(
                result.value!!,
                viewModel.playLessons[0].playName,
                "",
                viewModel.playOffset
            )
        } else {
            LogUtils.d("PlayActivity", result.error?.errorMessage)
            videoControl.showTip(2, result.error?.errorMessage ?: "数据异常")
        }
    }


    private fun showExitDialog() {
        MessageDialog.MessageDialogBuilder(this)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setMessageRes(R.string.tip_section_all_complete)
            .setPositiveButtonRes(R.string.confirm, ::onExitDialogConfirm)
            .create()
            .show()
    }

    /**
     * Its signature matches DialogInterface.OnClickListener, so it can be passed as a function
     * reference.
     */
    private fun onExitDialogConfirm(dialog: DialogInterface, which: Int) = onBackPressed()

    private fun fixOrientation() {
        // Only API 27 (O_MR1) requests sensor portrait here; on every other level the orientation
        // is left unchanged.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
    }

    private fun startNewLesson() {
        LogUtils.d("PlayActivity", "startNewLesson")
        val section = viewModel.section
        // A fresh lessonRand is set on the section before the timer session begins with it.
        section.lessonRand = TimeUtils.createRand()
        studyTimer.beginSession(viewModel.section)
        startNewSection()
    }

    private fun startNewSection() {
        LogUtils.d("PlayActivity", "startNewSection")
        val section = viewModel.section

        // When the section has no video, the path and download flag are not touched. Otherwise the
        // path is built from combineLessonId and sectionId, and that path is then checked for the
        // download.
        section.video?.let {
            it.localPath = DownloadUtils.getLocalVideoPath(applicationContext, section.combineLessonId, section.sectionId)
            it.isDownload = DownloadUtils.isSectionDownloaded(it.localPath!!, section.sectionId)
        }
        // The timer is attached to the section before the control receives it.
        studyTimer.attachSection(section)
        videoControl.setSection(section)
    }

    private fun checkStudyTime() {
        // Example: with a total of 5000 and a multiplier of 1, 5000 > 2400, so the multiplier
        // becomes 5000 / 2400 + 1 = 3 and the next reminder waits for 7200.
        if (studyTimer.getTotalListenTime() > reminderMultiplier * 2400) {
            // While paused, nothing happens and the multiplier stays as it is, so the check
            // repeats on the next progress tick.
            if (videoControl.getPlayer().isPlaying) {
                videoControl.pause()
                reminderMultiplier = studyTimer.getTotalListenTime() / 2400 + 1
                if (reminderDialog == null) {
                    reminderDialog = MessageDialog.MessageDialogBuilder(this)
                        .setMessage("你已经学习40分钟了，建议你休息10分钟再学习哦")
                        .setPositiveButton("我知道了", ::onReminderConfirm)
                        .create()
                }
                reminderDialog?.show()
            }
        }
    }

    /**
     * Recomputes the threshold from the time at confirmation. Example: at 2500 the multiplier
     * becomes 2, so the next reminder waits for 4800.
     */
    private fun onReminderConfirm(dialog: DialogInterface, which: Int) {
        val totalLearnTime = studyTimer.getTotalListenTime()
        reminderMultiplier = totalLearnTime / 2400 + 1
    }

    private fun reloadData() {
        // 重新加载小节列表
        viewModel.loadSectionInfo()
    }

    override fun getLayoutId() = R.layout.activity_player_offline

    override fun initView() {
        videoControl = binding.videoControl
        videoControl.setLandscape(false)
        videoControl.setVisible(false)
        // The "useNewPlayer" flag defaults to true, which selects IJK_PLAYER; false selects the
        // Android player.
        val useNewPlayer = DefaultKv.getBoolean("useNewPlayer", true)
        videoControl.init(
            this, if (useNewPlayer)
                IVideoPlayer.MediaPlayerType.IJK_PLAYER
            else
                IVideoPlayer.MediaPlayerType.ANDROID_PLAYER
        )
        videoControl.setOnVideoControlListener(object : VideoControl2.VideoControlListenerAdapter() {

            override fun onPrepared() {
                studyTimer.studyTimer.pause()
                videoControl.refresh()
            }

            override fun onProgress(position: Int, duration: Int) {
                // The reminder check runs on every progress tick, before the next-section logic.
                checkStudyTime()
                // 在视频结束时监测下一小节
                if (duration - position <= 5 * 1000) {
                    // 检查下一小节
                    val sectionIndex = viewModel.section.nextSectionIndex
                    // A negative index means there is no next section, so the overlay is left as
                    // it is. A null section list passes a null section to showNextPlay.
                    if (sectionIndex < 0) return
                    val sectionInfo = viewModel.sectionInfoLiveData.value?.value
                    val section = sectionInfo?.get(sectionIndex)
                    videoControl.showNextPlay(true, section) {
                        // 500 毫秒节流检查
                        if (ClickThrottle.isThrottled(
                                "com/dalbevel/ui/offline/PlayerOfflineActivity\$initView\$1\$onPlayTime\$1invoke()V",
                                500L
                            )
                        ) return@showNextPlay
                    }
                } else {
                    // Outside the last 5 * 1000 of the video, the next-play prompt is hidden.
                    videoControl.showNextPlay(false)
                }
            }

            override fun onBufferingChanged(isStart: Boolean) {
                // Every buffering change restarts the study timer from zero spend time. When
                // buffering starts, it also pauses the pause timer and closes the open step. Both
                // paths then open a PLAY step.
                studyTimer.studyTimer.resetSpendTime()
                studyTimer.studyTimer.resume()
                if (isStart) {
                    studyTimer.pauseTimer.pause()
                    studyTimer.endCurrentStep()
                }
                studyTimer.startStep(ListenStepType.PLAY)
            }

            override fun onSeekChanged(seeking: Boolean) {
                // Any seek change pauses study time and closes the open step. Only the start of a
                // seek restarts the pause timer and opens a PLAY_PAUSE step.
                studyTimer.studyTimer.pause()
                studyTimer.endCurrentStep()
                if (seeking) {
                    studyTimer.pauseTimer.resetSpendTime()
                    studyTimer.pauseTimer.resume()
                    studyTimer.startStep(ListenStepType.PLAY_PAUSE)
                }
            }

            override fun onErrorRetry(state: Int) {
                // 重新加载数据
                reloadData()
            }

            override fun onSectionEnd(lessonEnd: Boolean, allComplete: Boolean) {
                LogUtils.d("PlayActivity", "onSectionEnd lessonEnd:$lessonEnd allComplete:$allComplete")
                // The listen record is flushed after every section. Listening stops only at a
                // lesson end, and the exit dialog appears only when everything is complete.
                studyTimer.flushListenRecord()
                if (lessonEnd) {
                    studyTimer.stopListening()
                }

                if (allComplete) {
                    // 当前课程和所有下课程学习完毕
                    showExitDialog()
                }
            }

            override fun onSectionChanged(section: Section, newLesson: Boolean) {
                // This must be set first, because startNewLesson and startNewSection both read
                // viewModel.section.
                viewModel.section = section
                if (newLesson) {
                    startNewLesson()
                } else {
                    startNewSection()
                }
            }

            override fun onBackClick() {
                onBackPressed()
            }

            override fun onRetry() {
                // Each section id goes in only when viewModel.hasSection() is true, otherwise
                // null. The playing time comes from the player's current position.
                FeedBackActivity.start2(
                    this@PlayerOfflineActivity, FeedBackParamBean(
                        sectionGuid = if (viewModel.hasSection()) viewModel.section.sectionId else null,
                        courseGuid = if (viewModel.hasSection()) viewModel.section.salesCourseGuid else null,
                        lessonGuid = if (viewModel.hasSection()) viewModel.section.playId else null,
                        sectionPlayingTime = TimeUtils.formatTime(videoControl.getPlayer().currentPosition, false, true)
                    )
                )
            }
        })

        // The first lambda closes the screen. The second opens the section list and expects
        // section info to be loaded already.
        binding.catalogLayout.init(
            { onBackPressed() }) { downloadState ->
            videoControl.showSectionList(
                UserUtils.getInstance().username,
                viewModel.sectionInfoLiveData.value?.value!!,
                downloadState
            )
        }
        reloadData()
    }

    override fun getViewModelClass() = PlayerOfflineViewModel::class.java

    override fun initData() {
        // A missing or empty lessons extra ends the activity before anything is stored or
        // observed.
        val lessons = intent.getParcelableArrayListExtra<PlayLesson>("lessons")
        if (lessons == null || lessons.isEmpty()) {
            finish()
            return
        }
        viewModel.playLessons = lessons

        // Every emitted result, success or failure, goes to showSectionInfo.
        viewModel.sectionInfoLiveData.observe(this) { showSectionInfo(it) }
    }

    override fun onBackPressed() {
        finish()
        fixOrientation()
    }


    override fun onDestroy() {
        super.onDestroy()
        // The player is released, the timer session is ended and catalog progress is cleared, all
        // after the base teardown.
        videoControl.release()
        studyTimer.endSession()
        binding.catalogLayout.clearAdapterProgress()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Volume up enters full screen and volume down leaves it, and both consume the key. All
        // other keys go to the base handler.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            videoControl.setFullScreen(true)
            return true
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            videoControl.setFullScreen(false)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // The timer is paused, then the control is paused, and the listen time is saved last.
        studyTimer.onPlayPaused()
        videoControl.onPause()
        studyTimer.saveListenTime()
    }

    override fun onResume() {
        super.onResume()
        // Listen timing resumes before the control is resumed.
        studyTimer.onPlayResumed()
        videoControl.onResume()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // System bars are hidden again each time the window regains focus.
        if (hasFocus) {
            WindowUtils.hideSystemBars(window)
        }
    }

}
