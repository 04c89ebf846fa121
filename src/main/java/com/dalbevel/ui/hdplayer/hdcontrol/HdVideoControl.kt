/*
 * Provides a video control layer over an IVideoPlayer. It inflates the control layout and creates
 * the player in init(). Taps, long presses and horizontal, vertical and volume drags become
 * play/pause, temporary double speed, seeking, screen brightness and music-stream volume changes.
 * Player callbacks update the foot, loading, state and volume views and are forwarded to the
 * ControlView.ControlListener passed to init(). play() passes through a mobile-data check before
 * the player starts, and playSection() passes through that check and then a disk-cache check. A
 * main-looper Handler hides the controls and the volume/brightness indicator after a delay, and
 * most interactions restart that delay through resetHideTimer(). init() must run before any
 * playback call because it sets the lateinit player and activity.
 */
package com.dalbevel.ui.hdplayer.hdcontrol

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean

import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.HdPlayerControlBinding
import com.zenvaro.player.IVideoPlayer
import com.zenvaro.player.VideoPlayer
import com.zenvaro.player.Video
import com.zenvaro.utils.LogUtils
import com.zenvaro.utils.FileUtils
import com.zenvaro.utils.NetworkUtils
import com.zenvaro.utils.TimeUtils
import com.dalbevel.MainApplication
import com.dalbevel.dialog.MessageDialog
import com.dalbevel.download.storage.StorageUtils
import com.dalbevel.model.video.Section
import com.dalbevel.ui.hdplayer.hdcontrol.view.HdPlayerControlFoot
import com.dalbevel.ui.hdplayer.hdcontrol.view.OnHandleErrorListener
import com.dalbevel.ui.hdplayer.hdcontrol.view.ProgressListener
import com.dalbevel.ui.player.widget.VideoGestureLayout
import com.dalbevel.utils.AppState
import com.dalbevel.utils.DefaultKv
import com.dalbevel.utils.DeviceUtils
import com.dalbevel.utils.VideoHostUtils

import common.ui.toast.ToastUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Built through the two-argument view constructor, so it can be declared in XML; the init block
 * builds the handler and then the views.
 */
class HdVideoControl(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs), View.OnClickListener, ControlView {
    /**
     * Assigned by initViews from the init block, so it is usable in every method called after
     * construction.
     */
    private lateinit var binding: HdPlayerControlBinding
    /**
     * Adds the drag offset to the brightness read when the gesture started, rather than to the
     * previous step. For example, startBrightness 0.4 with deltaRatio 0.75 gives 1.15, which is
     * clamped to 1.0. Nothing happens unless the gesture began while playback was active.
     */
    fun adjustBrightness(deltaRatio: Float) {
        if (!isGestureActive || !isPlaybackActive()) {
            return
        }
        var brightness = startBrightness + deltaRatio
        if (brightness < 0) {
            brightness = 0f
        } else if (brightness > 1.0f) {
            brightness = 1.0f
        }
        setScreenBrightness(activity, brightness)
        binding.volumeLayout.setLightProgress(brightness)
        binding.volumeLayout.show()
        resetHideTimer()
    }

    /**
     * Same clamping as brightness, applied to the stream volume ratio. With maxVolume 15 and
     * startVolumeRatio 0.6, a deltaRatio of 0.1 gives 0.7: setVolume sets the stream to index 10,
     * and the foot control shows 70.
     */
    fun adjustVolumeByGesture(deltaRatio: Float) {
        if (!isGestureActive || !isPlaybackActive()) {
            return
        }
        var volumeRatio = startVolumeRatio + deltaRatio
        if (volumeRatio < 0) {
            volumeRatio = 0f
        } else if (volumeRatio > 1.0f) {
            volumeRatio = 1.0f
        }
        setVolume(volumeRatio)
        binding.footControl.setVolume((volumeRatio * 100).toInt())
    }

    /**
     * Set first in release(); cacheCheck reads it so that a clear finishing on a coroutine after
     * release does not open a video.
     */
    private var isReleased = false
    /**
     * Set at the start of a drag, and only true if playback was active then; scroll handlers and
     * adjust methods do nothing while it is false.
     */
    private var isGestureActive = false
    private lateinit var audioManager: AudioManager
    /**
     * Last previewed target; only commitSeek sends it to the player.
     */
    private var seekPosition = 0
    private var startBrightness = 0f
    private var startVolumeRatio = 0f
    /**
     * Player position captured at the start of a horizontal drag; each scroll delta is measured
     * from it, not accumulated.
     */
    private var dragStartPosition = 0
    /**
     * Stays 0 until onDurationReady and is reset by loadSection; seek targets are clamped to it.
     */
    private var videoDuration = 0
    internal lateinit var videoPlayer: IVideoPlayer
    private var maxVolume = 0
    private lateinit var activity: Activity
    private lateinit var username: String
    internal var controlListener: ControlView.ControlListener? = null
    private var networkCallback: NetworkUtils.NetworkCallback? = null
    private var loadingDialog: MessageDialog? = null
    /**
     * Turned on the first time the mobile-data branch is taken, so later checks run the action
     * with no prompt or toast.
     */
    private var isAllowUseMobileNetworkPlay = false
    private var section: Section? = null
    private var lastWidth = 0
    private var lastHeight = 0
    /**
     * Set only when togglePlayPause pauses, and cleared whenever play() or onSeek resumes.
     */
    private var isUserPause = false

    /**
     * Code last passed to setPlayState; separate from videoPlayer.playState, which
     * isPlaybackActive reads. onRetry and isFullScreen branch on it.
     */
    internal var playState = 0
    private var isBuffering = false
    private val handler: Handler
    private var isControlVisible = true
    /**
     * True between showSeekPreview and commitSeek; while it is set, player progress does not
     * overwrite the foot control.
     */
    private var isSeeking = false

    private val footListener: HdPlayerControlFoot.OnHdControlFootListener =
        object : HdPlayerControlFoot.OnHdControlFootListener {
            // The getter builds a new listener object on each read; each one forwards the lock
            // flag to onLockChanged.
            override val lockListener: ControlView.OnHdControlLockListener
                get() = object : ControlView.OnHdControlLockListener {
                    override fun onLock(lock: Boolean) {
                        controlListener!!.onLockChanged(lock)
                    }
                }

            override fun onBackEvent() {
                if (ClickThrottle.isThrottled("com/dalbevel/ui/hdplayer/hdcontrol/HdVideoControl\$footListener\$1onBackEvent()V", 800L)) return
                controlListener!!.onBack()
            }

            override fun onSpeedChangeFinished(speed: Float) {
                if (ClickThrottle.isThrottled("com/dalbevel/ui/hdplayer/hdcontrol/HdVideoControl\$footListener\$1onSpeedChangeFinished(F)V", 800L)) return
                controlListener!!.onSpeedChanged(speed.toInt())
            }

            override fun onSeek(position: Int, isFromUser: Boolean) {
                if (ClickThrottle.isThrottled("com/dalbevel/ui/hdplayer/hdcontrol/HdVideoControl\$footListener\$1onSeek(IZ)V", 800L)) return

                // A seek from the foot first undoes a user pause. It then goes through play(),
                // which may only show the mobile-data dialog and not start playback.
                if (isUserPause && !videoPlayer.isPlaying) {
                    videoPlayer.play()
                    binding.footControl.setPlayState(false)
                    isUserPause = false
                }
                if (!videoPlayer.isPlaying) {
                    play()
                }
                // If playback still has not started, for example because the dialog is waiting,
                // the seek is dropped.
                if (!videoPlayer.isPlaying) {
                    return
                }
                // A requested 700000 with videoDuration 600000 becomes 600000; the preview and the
                // commit then run as if the seek came from a drag.
                val target = if (position > videoDuration) videoDuration else position
                showSeekPreview(target, true)
                commitSeek()
            }
        }

    init {
        // Bound to the main looper so the delayed hide messages run on the UI thread. Returning
        // false lets Handler.handleMessage also run, which does nothing on a plain Handler.
        handler = Handler(getContext().mainLooper) { msg ->
            when (msg.what) {
                // hide the controls
                1002 -> showControls(false)
                // hide the volume / brightness indicator
                1003 -> binding.volumeLayout.hide()
            }
            false
        }
        // Must follow the handler assignment, because initViews ends with resetHideTimer, which
        // posts to the handler.
        initViews(context)
    }

    private fun initHandleError() {
        binding.stateLayout.setOnHandleErrorListener(object : OnHandleErrorListener {
            override fun onRetry() {
                if (ClickThrottle.isThrottled("com/dalbevel/ui/hdplayer/hdcontrol/HdVideoControl\$initHandleError\$1onHandleError()V", 800L)) return
                // In state 9, the error set by onPlayError, a retry replays the remembered section
                // if there is one. Any other state code is passed to onSpeedChanged.
                when (playState) {
                    2 -> controlListener?.onSpeedChanged(playState)

                    9 -> {
                        if (section != null) {
                            playSection(section!!)
                        }
                    }

                    else -> controlListener?.onSpeedChanged(playState)
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun initSpeedListener() {
        binding.speedLayout.setHdPlayerSpeedListener(object : ProgressListener {
            // A speed picked in the speed panel goes to the player and the foot label, and is also
            // stored in AppState.ratio.
            override fun onProgress(progress: Float) {
                videoPlayer.setSpeed(progress)
                binding.footControl.setSpeed(progress)
                AppState.ratio = progress
            }
        })
    }

    /**
     * Runs playAction directly unless the section is not downloaded, mobile data was not yet
     * allowed and the device is on a mobile connection. It does nothing once the activity is
     * finishing or destroyed.
     */
    private fun checkMobileTrafficThen(playAction: Function0<Unit>) {
        if (activity.isFinishing) {
            return
        }
        if (activity.isDestroyed) {
            return
        }

        if (
            section?.video?.isDownload != true &&
            !isAllowUseMobileNetworkPlay &&
            NetworkUtils.isMobileConnected(context)
        ) {
            // Set before either branch, so the prompt or toast can appear at most once per
            // instance.
            isAllowUseMobileNetworkPlay = true
            // A stored preference skips the dialog: the user gets a toast and playback starts at
            // once.
            if (DefaultKv.getBoolean("isAllowedMobileTrafficPlay", false)) {
                ToastUtils.show(R.string.msg_mobile_playing)
                playAction.invoke()
                return
            }
            // The dialog is built once and then reused, so its buttons keep the playAction from
            // the first call. Cancel reports onPlayComplete; continue runs the action.
            if (loadingDialog == null) {
                val builder = MessageDialog.MessageDialogBuilder(activity)
                builder.setMessageRes(R.string.msg_mobile_content)
                builder.setNegativeButtonRes(R.string.text_cancel) { _, _ ->
                    controlListener?.onPlayComplete()
                }
                builder.setPositiveButtonRes(R.string.text_continue) { _, _ ->
                    playAction.invoke()
                }
                loadingDialog = builder.create()
            }
            if (loadingDialog?.isShowing != true) {
                loadingDialog?.show()
            }
        } else {
            playAction.invoke()
        }
    }

    /**
     * Reads the player's own state codes 2, 3 and 4; gestures, seeks, toggling and the exit button
     * all require this to be true.
     */
    internal fun isPlaybackActive(): Boolean {
        return videoPlayer.playState == 2 ||
            videoPlayer.playState == 3 ||
            videoPlayer.playState == 4
    }

    /**
     * Resets the hide timer, clears isSeeking and hides the seek overlay on every call, including
     * drags that never previewed. The seek itself is issued only while playback is active.
     */
    internal fun commitSeek() {
        resetHideTimer()
        isSeeking = false
        binding.seekLayout.setVisibility(GONE)
        if (isPlaybackActive()) {
            videoPlayer.seekToTime(seekPosition)
        }
    }

    /**
     * Only records the target and updates the text; nothing is sent to the player until
     * commitSeek. largeSeek controls whether the seek overlay is shown, and the volume indicator
     * is hidden so the two do not overlap.
     */
    fun showSeekPreview(position: Int, largeSeek: Boolean = true) {
        if (!isPlaybackActive()) {
            return
        }
        isSeeking = true
        val currentText = TimeUtils.formatTime(position)
        val totalText = TimeUtils.formatTime(videoDuration)
        if (largeSeek) {
            binding.seekLayout.visibility = VISIBLE
        }
        binding.seekLayout.setTimes(currentText, totalText)
        binding.volumeLayout.hide()
        seekPosition = position
        binding.footControl.playedTimeTextView
            .setText(currentText)
        resetHideTimer()
    }

    /**
     * The layout is inflated with this view as its parent. maxVolume is read once here and used as
     * the divisor for every volume ratio later.
     */
    private fun initViews(context: Context) {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.hd_player_control,
            this,
            true,
        )
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        binding.clickListener = (this)
        initGestureListener()
        initFootControls()
        initSpeedListener()
        initHandleError()
        resetHideTimer()
    }

    private fun initFootControls() {
        // Gives the foot control a percentage, for example a stream volume of 9 with maxVolume 15
        // gives 9*100/15 = 60.
        if (DeviceUtils.isSpecialPad()) {
            binding.footControl.setVolume(
                audioManager.getStreamVolume(
                    AudioManager.STREAM_MUSIC,
                ) * 100 / maxVolume,
            )
        }
        binding.footControl.setHdControlFootListener(FootControlListener(this))
    }

    private fun initGestureListener() {
        binding.gestureLayout.setVideoGestureListener(object : VideoGestureLayout.VideoGestureListener {
            override fun onDoubleTap(event: MotionEvent?) {
                togglePlayPause()
            }

            // Long press boosts playback to 2.0 only if the speed panel is not already at 2.0, and
            // shows the state image while boosted; the panel's own speed is left unchanged.
            override fun onLongPress(event: MotionEvent?) {
                if (!videoPlayer.isPlaying) {
                    return
                }
                if (binding.speedLayout.getCurrentSpeed() != 2.0f) {
                    videoPlayer.setSpeed(2.0f)
                    binding.controlBinding.stateImage.visibility = (VISIBLE)
                }
            }

            // Restores the panel speed and hides the state image. onPause and onCompletion do the
            // same, so the boost does not outlast playback.
            override fun onLongPressEnd() {
                if (!videoPlayer.isPlaying) {
                    return
                }
                applyPlaybackSpeed()
            }

            override fun onSingleTap(event: MotionEvent?) {
                // Toggles visibility with animation; while a fade is running, showControls ignores
                // the tap.
                showControls(!isControlVisible, false, true)
            }

            override fun onHorizontalGestureStart(deltaRatio: Float) {
                // Hides the controls at once so they do not cover the seek preview.
                showControls(false, true, true)
                isGestureActive = isPlaybackActive()
                dragStartPosition = videoPlayer.currentPosition
            }

            override fun onHorizontalGestureScroll(deltaRatio: Float) {
                if (isGestureActive) {
                    resetHideTimer()
                    // For example, a start of 30000 plus 0.1 of a 600000 duration gives 90000,
                    // which is then clamped to the range 0 to videoDuration.
                    var position =
                        dragStartPosition + (deltaRatio * videoPlayer.duration).toInt()
                    if (position > videoDuration) {
                        position = videoDuration
                    }
                    if (position < 0) {
                        position = 0
                    }
                    showSeekPreview(position)
                }
            }

            override fun onHorizontalGestureEnd(event: MotionEvent?) {
                // Always commits. If no preview ran, seekPosition still holds the last target, and
                // commitSeek seeks only while playback is active.
                commitSeek()
                isGestureActive = false
            }

            override fun onVerticalGestureStart(deltaRatio: Float) {
                // On devices where DeviceUtils.isSpecialPad() is true, brightness dragging is
                // disabled; isGestureActive stays false, so the scroll calls do nothing.
                if (DeviceUtils.isSpecialPad()) {
                    return
                }
                showControls(false, true, true)
                isGestureActive = isPlaybackActive()
                startBrightness = readScreenBrightness(activity)
                adjustBrightness(deltaRatio)
            }

            override fun onVerticalGestureScroll(deltaRatio: Float) {
                adjustBrightness(deltaRatio)
            }

            override fun onVerticalGestureEnd(event: MotionEvent?) {
                isGestureActive = false
            }

            override fun onVolumeGestureStart(deltaRatio: Float) {
                showControls(false, true, true)
                isGestureActive = isPlaybackActive()
                // The current stream volume as a ratio, for example 9 of 15 gives 0.6; later
                // deltas are added to this fixed start.
                startVolumeRatio =
                    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 1.0f / maxVolume
                adjustVolumeByGesture(deltaRatio)
            }

            override fun onVolumeGestureScroll(deltaRatio: Float) {
                adjustVolumeByGesture(deltaRatio)
            }

            override fun onVolumeGestureEnd(event: MotionEvent?) {
                isGestureActive = false
            }
        })
    }

    /**
     * A window brightness of -1 means the window has no override and follows the system. In that
     * case the system setting, from 0 to 255, is scaled, so 128 gives about 0.5; if the setting is
     * missing, the default of 255 gives 1.0.
     */
    private fun readScreenBrightness(activity: Activity): Float {
        val attributes = activity.window.attributes
        var currentBrightness = attributes.screenBrightness
        if (currentBrightness > -1f) {
            return currentBrightness
        }
        val brightnessSystem = Settings.System.getInt(
            activity.contentResolver,
            Settings.System.SCREEN_BRIGHTNESS,
            255,
        )
        currentBrightness = brightnessSystem / 255f
        return currentBrightness
    }

    /**
     * The attributes must be assigned back to the window for the change to apply. Only this
     * activity's window is affected, not the system setting.
     */
    private fun setScreenBrightness(activity: Activity, brightness: Float) {
        val window = activity.window
        val attributes = window.attributes
        attributes.screenBrightness = brightness
        window.attributes = attributes
    }

    /**
     * Must run before play, playSection or any gesture, since it sets the lateinit activity,
     * username and videoPlayer.
     */
    override fun init(
        activity: Activity,
        mediaPlayerType: IVideoPlayer.MediaPlayerType,
        userName: String,
        onVideoControlListener: ControlView.ControlListener,
    ) {
        this.activity = activity
        this.username = userName
        this.controlListener = onVideoControlListener
        binding.headControl.setHdControlHeadListener(onVideoControlListener)
        binding.timeText.setText(this.username)
        videoPlayer = VideoPlayer(activity, mediaPlayerType)
        videoPlayer.setOnVideoPlayListener(object : IVideoPlayer.Callback {
            // The player's play and pause callbacks pass the isUserPause flag to onLockChanged and
            // onFullScreenChanged.
            override fun onPlay() {
                controlListener?.onLockChanged(isUserPause)
            }

            override fun onPause() {
                // A pause ends any drag and commits any pending preview, so the seek overlay is
                // not left visible.
                if (isGestureActive) {
                    isGestureActive = false
                }
                if (isSeeking) {
                    commitSeek()
                }
                controlListener?.onFullScreenChanged(isUserPause)
                applyPlaybackSpeed()
            }

            override fun onBufferStart() {
                // While buffering, the loading view shows the TCP speed, refreshed on each
                // onPlayTimeChange.
                isBuffering = true
                setLoadingState(true, false)
                updateTcpSpeed()
            }

            override fun onBufferEnd() {
                isBuffering = false
                setLoadingState(false, false)
            }

            override fun onPlayStart() {
                binding.controlBinding.stateImage.visibility = GONE
                // State 8 hides every state overlay.
                setPlayState(8)
                binding.footControl.setPlayState(false)
            }

            override fun onPlayError(what: Int, msg: String?) {
                // State 9 is the error state that onRetry uses to replay the current section.
                setPlayState(9, msg)
                this@HdVideoControl.isGestureActive = false
                binding.volumeLayout.hide()
                binding.seekLayout.setVisibility(GONE)
                binding.footControl.setPlayState(true)
                controlListener?.onPlayFailed(what, msg ?: "")
            }

            override fun onPlayTimeChange(played: Int, total: Int) {
                if (isBuffering) {
                    updateTcpSpeed()
                }
                // While the user is previewing a seek, player progress does not move the foot
                // control; the listener still receives it.
                if (!isSeeking) {
                    binding.footControl.setPlayProgress(played)
                }
                controlListener?.onProgress(played, total)
            }

            override fun onCompletion() {
                // Locks the played time at the full duration; completion then reports onBack to
                // the listener and marks the loading view finished.
                binding.footControl.setPlayedTimeLocked(videoDuration)
                applyPlaybackSpeed()
                isGestureActive = false
                binding.volumeLayout.hide()
                binding.seekLayout.setVisibility(GONE)
                binding.footControl.setPlayState(true)
                controlListener?.onBack()
                setLoadingState(false, true)
            }

            override fun onDurationReady(duration: Int) {
                videoDuration = duration
                binding.footControl.setDurationAndSeekable(duration, true)
            }

            override fun onVideoSizeChanged(width: Int, height: Int) {
            }
        })
        // The speed panel applies a speed with no section yet, and the foot control mirrors the
        // result.
        videoPlayer.setTextureView(binding.textureView)
        val speed = binding.speedLayout.applySpeed(null, videoPlayer)
        binding.footControl.setSpeed(speed)
        // Registered once per init(); release() unregisters it.
        registerNetworkCallback()
    }

    override fun play() {
        // The actual start waits for the mobile-data check, so it may run later from the dialog or
        // not run at all.
        checkMobileTrafficThen({
            this@HdVideoControl.videoPlayer.play()
            this@HdVideoControl.binding.footControl.setPlayState(false)
            this@HdVideoControl.isUserPause = false
        })
    }

    override fun release() {
        // isReleased is set before the player is released, so a cache clear still running will not
        // open a video afterwards. Removing all handler messages stops the pending hide callbacks.
        isReleased = true
        videoPlayer.release()
        binding.replyLayout.cancelDismiss()
        releaseNetworkCallback()
        handler.removeCallbacksAndMessages(null)
    }

    private fun updateTcpSpeed() {
        val speed = videoPlayer.tcpSpeed
        binding.tcpLoadingLayout.setTcpSpeed(speed)
    }

    fun isAvailable(): Boolean {
        return section == null
    }

    fun resetHeadControl() {
        binding.headControl.animateAlpha(true, true)
    }

    override val player: IVideoPlayer
        get() = videoPlayer

    override fun onPause() {
        videoPlayer.onPause()
        binding.footControl.setPlayState(true)
    }

    override fun onResume() {
        // If the player does not resume by itself but is still in an active state, play() restarts
        // it through the mobile-data check.
        if (!videoPlayer.onResume(false) && isPlaybackActive()) {
            play()
        }
    }

    override fun isFullScreen(): Boolean {
        // Returns true for every code except 1, 2, 4, 5, 10, 11 and 13, including codes
        // setPlayState never maps, such as 3.
        return playState != 1 && playState != 4 && playState != 2 && playState != 5 && playState != 11 && playState != 10 && playState != 13
    }

    override fun showNextStep(show: Boolean, text: String?, reason: String?, count: Int) {
        if (show) {
            binding.nextStepLayout.show(text ?: "", reason ?: "", count)
        } else {
            binding.nextStepLayout.hide()
        }
    }

    fun setMuted(checked: Boolean) {
        if (checked) {
            binding.stateLayout.showContent()
        } else {
            binding.stateLayout.hideAll()
        }
    }

    override fun setPlayerState(isPlaying: Boolean, isFirst: Boolean) {
        binding.footControl.setPrevNextEnabled(isPlaying, isFirst)
    }

    override fun showConfirm(message: String, onCheckMessage: Function0<Unit>) {
        binding.replyLayout.showMessage(message, onCheckMessage)
    }

    override fun playSection(section: Section) {
        this.section = section
        // State 7 shows the loading overlay with the section name while the checks run.
        setPlayState(7, "即将学习：" + section.sectionName)
        showNextStep(false)
        checkMobileTrafficThen({
            // Each host gets the section's mobileUrl appended, and the results are joined with
            // "|". For example, hosts "a/" and "b/" with "v.mp4" give "a/v.mp4|b/v.mp4".
            val ips = VideoHostUtils.instance.getHostUrls()
            for (i in ips.indices) {
                ips[i] = ips[i] + section.video?.mobileUrl
            }
            val urls = ips.joinToString("|")
            val speed = binding.speedLayout.applySpeed(section, videoPlayer)
            binding.footControl.setSpeed(speed)
            cacheCheck(
                {
                    videoPlayer.openVideo(
                        Video(
                            section.sectionId,
                            section.video?.playKey,
                            username,
                            section.video?.localPath,
                            speed = speed,
                            videoUrls = urls,
                        ),
                    )
                },
            )
        })
    }

    /**
     * Plays at once when the first external volume has at least 1 GiB (1073741824 bytes) free and
     * the cache is at most 500 MiB (524288000 bytes). Otherwise it empties the cache first, then
     * plays.
     */
    private fun cacheCheck(playAction: Function0<Unit>) {
        val volumes = StorageUtils.listExternalVolumes(
            MainApplication.getApplication(),
        )
        val cacheDir = FileUtils.getCacheDir(
            MainApplication.getApplication(),
        )
        LogUtils.debug(
            "cacheCheck -> " + volumes[0].availableSize + "   " + FileUtils.getDirSize(
                cacheDir,
            ) + "   ",
        )
        if (volumes[0].availableSize >= 1024L * 1024 * 1024 && FileUtils.getDirSize(cacheDir) <= 500L * 1024 * 1024) {
            if (!isReleased) {
                playAction.invoke()
            }
            return
        }
        LogUtils.info("cacheCheck -> clear...")
        // The delete runs on the IO dispatcher and opening switches back to Main. isReleased is
        // checked again because the control may have been released during the delete.
        GlobalScope.launch(Dispatchers.IO) {
            FileUtils.deleteDir(cacheDir, false)
            withContext(Dispatchers.Main) {
                if (!isReleased) {
                    LogUtils.info(
                        "cacheCheck -> availableSize " + volumes[0].availableSize + "   cacheSize" + FileUtils.getDirSize(
                            cacheDir,
                        ) + "   ",
                    )
                    playAction.invoke()
                }
            }
        }
    }

    override fun setSpeedVisible(visible: Boolean) {
        binding.setFullScreen(visible)
    }

    override fun setControlsVisible(up: Boolean) {
        // Steps the volume by 0.1 of the range, for example 0.6 to 0.7. isGestureActive is forced
        // on only around the call so the guard in adjustVolumeByGesture passes; playback must
        // still be active.
        startVolumeRatio =
            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 1.0f / maxVolume
        isGestureActive = true
        adjustVolumeByGesture(if (up) 0.1f else -0.1f)
        isGestureActive = false
    }

    override fun loadSection(section: Section) {
        // Does nothing until playSection has stored a section. Otherwise it releases the player
        // and resets the duration, flags and foot progress, and marks the foot as not seekable.
        if (this.section == null) {
            return
        }
        videoPlayer.release()
        videoDuration = 0
        isUserPause = false
        isBuffering = false
        setLoadingState(false, true)
        setPlayState(7, "加载中")
        binding.footControl.setPlayProgress(0)
        binding.footControl.setPlayState(true)
        binding.footControl.setDurationAndSeekable(videoDuration, false)
    }

    override fun hideControls() {
        showControls(false, true)
    }

    // Gestures (seek, volume, brightness, taps) follow this flag.
    override fun setControlsEnabled(enabled: Boolean) {
        binding.gestureLayout.isEnabled = enabled
    }

    override fun isControlsEnabled(): Boolean = binding.gestureLayout.isEnabled

    /**
     * Reapplies the speed panel's speed, which undoes a long-press boost, and hides the boost
     * indicator.
     */
    fun applyPlaybackSpeed() {
        videoPlayer.setSpeed(binding.speedLayout.getCurrentSpeed())
        binding.controlBinding.stateImage.visibility = (GONE)
    }

    internal fun togglePlayPause() {
        // Restarts the hide timer even when playback is inactive and the toggle is ignored.
        resetHideTimer()
        if (!isPlaybackActive()) {
            return
        }
        if (videoPlayer.isPlaying) {
            isUserPause = true
            pause()
        } else {
            play()
        }
    }

    override fun pause() {
        binding.footControl.setPlayState(true)
        videoPlayer.pause()
    }

    internal fun showSpeedLayout() {
        binding.speedLayout.show()
    }

    /**
     * finished is passed through to the loading view; only onCompletion and loadSection pass true.
     */
    private fun setLoadingState(loading: Boolean, finished: Boolean = false) {
        binding.tcpLoadingLayout.setLoading(loading, finished)
    }

    private fun registerNetworkCallback() {
        networkCallback = object : NetworkUtils.NetworkCallback() {
            // Switching to mobile data during playback of a non-downloaded section triggers a
            // pause followed by play(), so the mobile-data check runs again. Once mobile playback
            // has been allowed, play() resumes at once.
            override fun onMobileConnect() {
                super.onMobileConnect()
                LogUtils.info("移动网络已连接")
                if (videoPlayer.isPlaying) {
                    if (section == null || section!!.video == null || section!!.video!!.isDownload) {
                        return
                    }
                    GlobalScope.launch(Dispatchers.Main) {
                        this@HdVideoControl.pause()
                        this@HdVideoControl.play()
                    }
                }
            }
        }
        NetworkUtils.registerNetworkCallback(activity, (networkCallback)!!)
    }

    private fun releaseNetworkCallback() {
        if (networkCallback != null) {
            NetworkUtils.unregisterNetworkCallback(
                activity,
                (
                    networkCallback
                    )!!,
            )
        }
    }

    override fun onClick(v: View?) {
        // The exit button reports onExit only while playback is active.
        if (ClickThrottle.isThrottled("com/dalbevel/ui/hdplayer/hdcontrol/HdVideoControlonClick(Landroid/view/View;)V", 800L)) return

        when (v?.id) {
            R.id.img_exit -> if (isPlaybackActive()) {
                controlListener?.onExit()
            }
        }
    }

    override fun setFullScreenObserver(fullScreen: ObservableBoolean) {
        binding.setControlVisible(fullScreen)
    }

    override fun setLessonName(playTitle: String) {
        binding.headControl.setTitleText(playTitle)
    }

    override fun setLoading(loading: Boolean, show: Boolean) {
        binding.stateImage.visibility = if (show) VISIBLE else GONE
        binding.stateImage.setImageResource(if (loading) R.drawable.loading_play else R.drawable.loading_pause)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // The player is told the new view size only when width or height differs from the last
        // size sent; the check inside the lock keeps two callers from sending the same size twice.
        if (lastWidth != width || lastHeight != height) {
            synchronized(this) {
                if (lastWidth == width && lastHeight == height) {
                    return
                }
                videoPlayer.setVideoWithHeight(getWidth(), getHeight())
                lastWidth = getWidth()
                lastHeight = getHeight()
            }
        }
    }

    override fun setPlayState(state: Int, msg: String?) {
        // Codes outside the mapped ones are stored without changing the overlay. Code 21 shows the
        // error with an extra return-button label, the other error codes show it without one,
        // loading codes show a spinner message, and codes 8 and 13 hide everything.
        playState = state
        when (state) {
            21 -> binding.stateLayout.showError(
                msg,
                "返回",
            )

            2, 5, 9, 12 -> binding.stateLayout.showError(
                msg,
            )

            1, 4, 7, 10, 11 -> binding.stateLayout.showLoading(
                msg,
            )

            8, 13 -> binding.stateLayout.hideAll()
        }
    }

    internal fun setVolume(ratio: Float) {
        // The ratio is scaled to the stream's index and truncated, for example 15*0.7 = 10.5
        // becomes 10. FLAG_PLAY_SOUND plays the system volume-change sound.
        audioManager.setStreamVolume(
            AudioManager.STREAM_MUSIC,
            (maxVolume * ratio).toInt(),
            AudioManager.FLAG_PLAY_SOUND,
        )
        binding.volumeLayout.setVolumeProgress(ratio)
        binding.volumeLayout.show()
        resetHideTimer()
    }

    internal fun showControls(show: Boolean, instant: Boolean = false, showControls: Boolean = true) {
        // While either bar is still animating, only an instant request takes effect; animated
        // requests are dropped.
        if ((binding.footControl.isInAnim || binding.headControl.isInAnim()) && !instant) {
            return
        }
        // Showing with showControls false cancels the pending auto-hide. This only takes effect if
        // the controls were hidden, because the next check restarts the timer when they are
        // already visible.
        if (show && !showControls) {
            handler.removeMessages(1002)
        }
        if (show && isControlVisible) {
            resetHideTimer()
            return
        } else if (!show && !isControlVisible) {
            return
        }

        binding.footControl.fadeControls(show, instant)
        binding.headControl.animateAlpha(show, instant)
        isControlVisible = show
        // After an animated show, the controls stay visible for the timer's delay and then hide.
        if (show && showControls) {
            resetHideTimer()
        }
    }

    private fun resetHideTimer() {
        // hide the controls after 5 s
        handler.removeMessages(1002)
        var msg = handler.obtainMessage()
        msg.what = 1002
        handler.sendMessageDelayed(msg, 5000)

        // hide the volume / brightness indicator after 1.6 s
        handler.removeMessages(1003)
        msg = handler.obtainMessage()
        msg.what = 1003
        handler.sendMessageDelayed(msg, 1600)
    }
}
