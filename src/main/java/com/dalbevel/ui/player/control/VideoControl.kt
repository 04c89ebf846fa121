/*
 * A full-screen control layer that sits over a video player. It turns gestures, seek bars and
 * button clicks into player calls, and it mirrors the player's callbacks back into the bound
 * views. init(activity, type) must run before any call that touches the player or the activity,
 * because both are lateinit and are assigned only there. A main-looper Handler carries three
 * delayed commands: auto-hiding the controls, hiding the gesture indicator, and refreshing the
 * clock. The catalog adapter owns the section list and the current section. setSection opens a
 * section only after a mobile-traffic check and a cache check. Boolean flags such as seeking,
 * gestureAdjusting and the animating flags keep seeks, fades and panel slides from overlapping.
 */
package com.dalbevel.ui.player.control

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

import com.binioter.guideview.GuideBuilder
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.BannerBinding
import com.zenvaro.dalbevel.binding.ShapeCardBinding
import com.zenvaro.dalbevel.binding.VideoPlayerBinding3
import com.zenvaro.player.IVideoPlayer
import com.zenvaro.player.Video
import com.zenvaro.player.VideoPlayer
import com.zenvaro.player.ByteFormatter
import com.zenvaro.utils.FileUtils
import com.zenvaro.utils.LogUtils
import com.zenvaro.utils.NetworkUtils
import com.zenvaro.utils.ScreenUtils
import com.zenvaro.utils.TimeUtils
import com.dalbevel.MainApplication
import com.dalbevel.dialog.MessageDialog
import com.dalbevel.download.storage.StorageUtils
import com.dalbevel.model.video.Section
import com.dalbevel.ui.player.view.PlayerGuideStepOne
import com.dalbevel.ui.player.view.PlayerGuideStepTwo
import com.dalbevel.ui.player.widget.VideoGestureLayout
import com.dalbevel.utils.AppState
import com.dalbevel.utils.DefaultKv
import com.dalbevel.utils.DeviceUtils
import com.dalbevel.utils.VideoHostUtils

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import common.ui.toast.ToastUtils

/**
 * The binding, audioManager and handler are property initializers declared above the init block,
 * so they already exist when initViews runs; the player and activity do not exist until
 * init(activity, type).
 */
class VideoControl(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs),
    View.OnClickListener, VideoControl2 {

    /**
     * These are the what-codes of the messages posted to handler. Every poster removes pending
     * messages with the same code first, so at most one of each is queued.
     */
    companion object {
        private const val CMD_HIDE_CONTROL = 1002
        private const val CMD_HIDE_SEEK_BAR = 1003
        private const val CMD_UPDATE_TIME = 1004
    }

    /**
     * Set when a catalog item is tapped or setCurrentSection runs, and cleared inside setSection's
     * cacheCheck action after openVideo. While it is true, the switch-mode button is ignored.
     */
    private var sectionChanging = false

    /**
     * If a caller sets this to true, showGuideIfNeeded returns false at once and the guide never
     * shows for this instance.
     */
    fun setAlreadyShowGuide(alreadyShowGuide: Boolean) {
        this.alreadyShowGuide = alreadyShowGuide
    }

    fun getAlreadyShowGuide(): Boolean {
        return alreadyShowGuide
    }

    /**
     * Only togglePlayPause sets this to true. It is cleared when play's action runs and when
     * setCurrentSection tears down the old section, and it is passed to the listener from the
     * player's onPause and onPlay callbacks.
     */
    private var pausedByUser = false
    /**
     * release() sets this for good. cacheCheck reads it both before running its action and after
     * its asynchronous cache clear, so no video opens after release.
     */
    private var released = false
    /**
     * Holds the last value passed to setPlayState. It starts at 0, which matches no branch there.
     * canShowPanels, the catalog button and the retry button all branch on it.
     */
    private var playState = 0
    /**
     * True from onBufferStart until onBufferEnd. While it is set, each onPlayTimeChange refreshes
     * the download-speed text.
     */
    private var buffering = false
    private var alreadyShowGuide = false

    /**
     * The layout is inflated with attachToParent true, so its views become children of this
     * ConstraintLayout.
     */
    private val binding: VideoPlayerBinding3 =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.video_player_3, this, true)
    /**
     * lateinit, but the init block assigns it through initCatalog, so it is usable as soon as
     * construction finishes.
     */
    private lateinit var catalogAdapter: CatalogAdapter

    private lateinit var speedAdapter: SpeedAdapter
    /**
     * True while a show or hide fade runs. setControlsShown drops calls made without animate=true
     * until the fade ends.
     */
    private var controlsAnimating = false
    /**
     * Records the target of the last fade. It is updated when the fade starts, not when it
     * finishes.
     */
    private var controlsVisible = true
    /**
     * Shared by every translationXAnim call, so a running speed-panel slide also blocks the
     * catalog close buttons, and the other way round.
     */
    private var catalogAnimating = false
    private var sectionAnimating = false
    /**
     * True between seekToProgress and onSeekFinished. Meanwhile onPlayTimeChange leaves the time
     * label and progress bar alone, so playback ticks do not overwrite the drag target.
     */
    private var seeking = false
    /**
     * Set at a gesture's start only if the player is in an active state. Volume, brightness and
     * seek scrolls do nothing while it is false.
     */
    private var gestureAdjusting = false
    private var username: String? = null
    private var currentSection: Section? = null
    /**
     * Built the first time checkMobileTraffic needs it, then reused on every later check.
     */
    private var networkDialog: MessageDialog? = null
    private var pendingMobileAction: (() -> Unit)? = null
    /**
     * Once the first mobile check has run, later checks run their action directly. The
     * mobile-network callback clears this flag so the user is asked again.
     */
    private var mobileDialogShown = false
    private var networkCallback: NetworkUtils.NetworkCallback? = null
    private var bannerBinding: BannerBinding? = null
    private val audioManager: AudioManager =
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * The stream's maximum index. It converts between volume indexes and 0..1 fractions, e.g.
     * index 6 of 15 is 0.4.
     */
    private val maxVolume: Int = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    /**
     * The player position captured when a horizontal gesture starts; each scroll adds its offset
     * to this base.
     */
    private var currentPosition = 0
    /**
     * Set by onDurationReady and reset to 0 by reset and setCurrentSection. It bounds gesture
     * seeks and fills the total-time labels.
     */
    private var duration = 0
    /**
     * Baseline fractions in 0..1 captured at gesture start; scroll deltas are added to these
     * rather than to the live value.
     */
    private var startBrightness = 0f
    private var startVolume = 0f
    /**
     * The last position chosen by seekToProgress. The player is moved there only in
     * onSeekFinished.
     */
    private var seekTarget = 0
    /**
     * Counts user-driven progress changes since the last touch start. The first change passes
     * showIndicator=false, so a single tap-jump shows no overlay, while a drag shows it from its
     * second change on.
     */
    private var seekCount = 0
    private lateinit var activity: Activity
    private lateinit var videoPlayer: IVideoPlayer

    internal var listener: VideoControl2.VideoControlListener? = null
    /**
     * Runs on the context's main looper, so every delayed command touches views on the UI thread.
     */
    private val handler = Handler(context.mainLooper) { msg -> handleMessage(msg) }

    init {
        initViews(context)
    }

    /**
     * Listeners are wired before resetHideTimers, which schedules the first auto-hide 5 s after
     * construction. The play icon toggles playback through its own listener rather than through
     * onClick.
     */
    private fun initViews(context: Context) {
        binding.setClickListener(this)
        initGesture()
        initSeekBars()
        initSpeed()
        initCatalog()
        resetHideTimers()
        binding.playIv.setOnClickListener {
            togglePlayPause()
        }
    }

    /**
     * A tapped section is ignored in the states canShowPanels rejects. Otherwise the panel slides
     * out first, and the InitCatalogItemClick built from the section and this control runs when
     * the slide ends.
     */
    private fun initCatalog() {
        catalogAdapter = CatalogAdapter { section ->
            if (!canShowPanels()) return@CatalogAdapter
            sectionChanging = true
            showCatalogControl(false, InitCatalogItemClick(section, this))
        }
        binding.catalogRv.adapter = catalogAdapter
    }

    private fun initGesture() {
        binding.gestureLayout.setVideoGestureListener(object : VideoGestureLayout.VideoGestureListener {

            // Each touch starts with adjustment off; only a recognised gesture start turns it on.
            override fun onDown(event: MotionEvent?) {
                gestureAdjusting = false
            }

            override fun onDoubleTap(event: MotionEvent?) {
                togglePlayPause()
            }

            // animate=true lets this hide override a fade already in progress. The start position
            // is read from the player, not from the progress bar.
            override fun onHorizontalGestureStart(value: Float) {
                setControlsShown(false, true)
                gestureAdjusting = isPlayerActive()
                currentPosition = videoPlayer.currentPosition
            }

            // The current stream volume becomes the baseline fraction, e.g. 6/15 = 0.4, and the
            // first delta is applied at once.
            override fun onVolumeGestureStart(value: Float) {
                setControlsShown(false, true)
                gestureAdjusting = isPlayerActive()
                startVolume =
                    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 1f / maxVolume
                adjustVolume(value)
            }

            // On devices where isSpecialPad is true this returns before gestureAdjusting is set,
            // so brightness scrolls stay inert after onDown cleared the flag.
            override fun onVerticalGestureStart(value: Float) {
                if (DeviceUtils.isSpecialPad()) return
                setControlsShown(false, true)
                gestureAdjusting = isPlayerActive()
                startBrightness = getScreenBrightness(activity)
                adjustBrightness(value)
            }

            override fun onGestureCancel() {
            }

            // Moves the player to the last target and ends the adjustment.
            override fun onHorizontalGestureEnd(event: MotionEvent?) {
                onSeekFinished()
                gestureAdjusting = false
            }

            override fun onVerticalGestureScroll(value: Float) {
                adjustBrightness(value)
            }

            override fun onVerticalGestureEnd(event: MotionEvent?) {
                gestureAdjusting = false
            }

            override fun onVolumeGestureScroll(value: Float) {
                adjustVolume(value)
            }

            // value is a fraction of the player's duration, e.g. base 60000 + 0.1 × 600000 =
            // 120000. The result is clamped to [0, duration], and only the UI moves until the
            // gesture ends.
            override fun onHorizontalGestureScroll(value: Float) {
                if (gestureAdjusting) {// 快进/快退
                    resetHideTimers()
                    var time = currentPosition + (value * videoPlayer.duration).toInt()
                    if (time > duration) time = duration
                    if (time < 0) time = 0
                    seekToProgress(time)
                }
            }

            // No animate flag is passed, so a tap during a running fade is ignored.
            override fun onSingleTap(event: MotionEvent?) {
                setControlsShown(!controlsVisible)
            }

            override fun onUp(event: MotionEvent?) {
            }
        })
    }

    /**
     * The progress bar seeks through seekToProgress and onSeekFinished, just like the horizontal
     * gesture.
     */
    private fun initSeekBars() {
        binding.progressSb.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    seekCount++
                    seekToProgress(progress, seekCount > 1)
                }
            }

            // A new touch restarts the count, so its first change hides the seek overlay.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                seekCount = 0
            }

            // Lifting the finger is what actually moves the player to seekTarget.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                onSeekFinished()
            }
        })
        // The volume bar is shown only on isSpecialPad devices. Its 0..100 scale starts from the
        // stream volume, e.g. 6 × 100 / 15 = 40.
        if (DeviceUtils.isSpecialPad()) {
            binding.volumeSb.visibility = View.VISIBLE
            binding.volumeIv.visibility = View.VISIBLE
            binding.volumeSb.progress =
                audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / maxVolume
        }
        binding.volumeSb.canSeek = true
        binding.volumeSb.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            // progress / 100 gives the volume fraction. Storing it in startVolume lets a later
            // volume gesture continue from the bar's value.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    startVolume = progress / 100f
                    setVolume(startVolume)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }

        })
    }

    /**
     * Picking a speed sets the player speed and the label, slides the panel out, and saves the
     * speed in AppState.ratio, which getPlaybackSpeed prefers for every later section.
     */
    @SuppressLint("SetTextI18n")
    private fun initSpeed() {
        speedAdapter = SpeedAdapter {
            videoPlayer.setSpeed(it)
            setSpeed(it)
            animateSpeedPanel(false)
            AppState.ratio = it
        }
        binding.speedRv.adapter = speedAdapter
    }

    /**
     * Maps each delayed command to its UI action. The clock command also reposts itself through
     * getTimeHandler.
     */
    private fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            CMD_HIDE_CONTROL -> {
                setControlsShown(false)
            }

            CMD_HIDE_SEEK_BAR -> {
                binding.gestureIndicator.hide()
            }

            CMD_UPDATE_TIME -> {
                getTimeHandler()
            }
        }
        return false
    }

    /**
     * Returns true only when it inflates the guide; onPlayStart then pauses until the guide chain
     * resumes playback. The flag is persisted before anything is shown, so a crash mid-guide does
     * not bring it back.
     */
    fun showGuideIfNeeded(): Boolean {
        if (alreadyShowGuide) return false
        // The in-memory flag is false here, so the persisted value decides whether the guide
        // already ran.
        alreadyShowGuide = DefaultKv.getBoolean("videoGuideV2", false)
        if (alreadyShowGuide) return false
        DefaultKv.putBoolean("videoGuideV2", true)
        alreadyShowGuide = true
        setControlsShown(false, true)
        val view = binding.guideStub.viewStub?.inflate()
        val guideBinding: ShapeCardBinding? = DataBindingUtil.getBinding(view!!)
        if (DeviceUtils.isSpecialPad()) {
            guideBinding?.iconView?.visibility = View.GONE
            guideBinding?.titleText?.visibility = View.GONE
        }
        // The right menu's visibility when the guide opens decides the chain: speed guide, then
        // catalog guide, or the catalog guide alone.
        val speedGuideFirst = binding.rightMenuLl.visibility == View.VISIBLE
        guideBinding?.container?.setOnClickListener {
            guideBinding.container.visibility = View.GONE
            if (speedGuideFirst) {
                showSpeedGuide()
            } else {
                showCatalogGuide()
            }
        }
        return true
    }

    /**
     * Controls are shown with showWithDelay=false, which cancels the auto-hide while the catalog
     * icon is highlighted. Dismissing the guide restarts the timers and resumes the playback
     * paused by onPlayStart.
     */
    private fun showCatalogGuide() {
        setControlsShown(true, true, false)
        val builder = GuideBuilder()
        builder.setTargetView(binding.catalogIv)
        builder.setAlpha(200)
        builder.setHighTargetGraphStyle(1)
        builder.setHighTargetPadding(ScreenUtils.dp2px(context, 5f))
        builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
            override fun onDismiss() {
                resetHideTimers()
                play()
            }

            override fun onShown() {
            }
        })
        builder.addComponent(PlayerGuideStepOne())
        val d = builder.createGuide()
        d.show(activity)
    }

    /**
     * Dismissing this step opens the catalog guide, so the catalog guide is always last and is the
     * one that calls play.
     */
    private fun showSpeedGuide() {
        setControlsShown(true, true, false)
        val builder = GuideBuilder()
        builder.setTargetView(binding.rightMenuLl)
        builder.setAlpha(200)
        builder.setHighTargetGraphStyle(1)
        builder.setHighTargetPadding(ScreenUtils.dp2px(context, 5f))
        builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
            override fun onDismiss() {
                showCatalogGuide()
            }

            override fun onShown() {
            }
        })
        builder.addComponent(PlayerGuideStepTwo())
        val d = builder.createGuide()
        d.show(activity)
    }

    /**
     * Runs action at once for a downloaded video, after the first check, or when not on mobile
     * data. Otherwise it records the check and either toasts and runs action (when the user
     * allowed mobile play) or shows the dialog. Quit calls onBackClick. Nothing runs if the
     * activity is finishing or destroyed.
     */
    private fun checkMobileTraffic(action: () -> Unit) {
        if (activity.isFinishing || activity.isDestroyed) return
        val section = catalogAdapter.getCurrentSection()
        val video = section.video
        if (video?.isDownload == true || mobileDialogShown || !NetworkUtils.isMobileConnected(context)) {
            action()
            return
        }
        mobileDialogShown = true
        val isAllowedMobileTrafficPlay =
            DefaultKv.getBoolean("isAllowedMobileTrafficPlay", false)
        if (isAllowedMobileTrafficPlay) {
            ToastUtils.showRes(R.string.general_mobile_play_toast)
            action()
            return
        }
        // The dialog is built once. Its continue button runs the latest action passed here.
        pendingMobileAction = action
        // Only the pending action changes between calls, so a later play or setSection replaces
        // what continue will run.
        if (networkDialog == null) {
            val builder = MessageDialog.MessageDialogBuilder(activity)
            builder.setMessageRes(R.string.general_mobile_play_tip)
            builder.setNegativeButtonRes(R.string.general_quit) { _, _ ->
                listener?.onBackClick()
            }
            builder.setPositiveButtonRes(R.string.continue_play) { _, _ ->
                pendingMobileAction?.invoke()
            }
            networkDialog = builder.create()
        }
        // Prevents a second show when play and setSection both ask while the dialog is up.
        if (networkDialog?.isShowing != true) {
            networkDialog?.show()
        }
    }

    /**
     * Speeds of 1 or less show the plain buffering text; higher values are formatted with a base
     * of 1000.
     */
    private fun getTcpSpeed() {
        val tcpSpeed = videoPlayer.tcpSpeed
        binding.bufferingTv.text =
            if (tcpSpeed > 1) "缓冲中 " + ByteFormatter.formatSpeed(tcpSpeed, 1000) else "缓冲中..."
    }

    /**
     * Writes HH:mm to the clock and reposts itself every 30000 ms. release removes all handler
     * messages, which ends the loop.
     */
    private fun getTimeHandler() {
        binding.timeTv.text = TimeUtils.formatTime(Date().time, "HH:mm")
        handler.removeMessages(CMD_UPDATE_TIME)
        val obtainMessage = handler.obtainMessage()
        obtainMessage.what = CMD_UPDATE_TIME
        handler.sendMessageDelayed(obtainMessage, 30000L)
        if (!DeviceUtils.isSpecialPad()) {
            binding.batteryView.refresh()
        }
    }

    /**
     * Returns 1.0 when the player cannot change speed. Otherwise it prefers the saved
     * AppState.ratio, then the section's video speed, then 1.0; e.g. ratio null and video speed
     * 1.5 give 1.5.
     */
    private fun getPlaybackSpeed(section: Section?): Float {
        if (!videoPlayer.supportSpeed()) return 1.0f
        return AppState.ratio
            ?: section?.video?.speed
            ?: 1.0f
    }

    /**
     * 1.0 shows the fixed label; any other value shows e.g. "1.5X".
     */
    private fun setSpeed(speed: Float) {
        binding.speedTv.text = if (speed == 1.0f) "倍速" else "${speed}X"
    }

    /**
     * The fraction becomes an index by truncation, e.g. 0.55 × 15 = 8.25 becomes 8. The indicator
     * shows the unrounded fraction, and the hide timers restart.
     */
    private fun setVolume(fractionY: Float) {
        audioManager.setStreamVolume(
            AudioManager.STREAM_MUSIC,
            (maxVolume * fractionY).toInt(),
            AudioManager.FLAG_PLAY_SOUND
        )
        binding.gestureIndicator.setVolumeProgress(fractionY)
        binding.gestureIndicator.show()
        resetHideTimers()
    }

    /**
     * Adds the scroll delta to the baseline and clamps the sum to 0..1, e.g. 0.7 + 0.5 gives 1.0.
     */
    fun adjustBrightness(fractionY: Float) {
        if (gestureAdjusting && isPlayerActive()) {
            var brightness = startBrightness + fractionY
            if (brightness < 0f) {
                brightness = 0f
            } else if (brightness > 1f) brightness = 1f
            setScreenBrightness(activity, brightness)
            binding.gestureIndicator.setLightProgress(brightness)
            binding.gestureIndicator.show()
            resetHideTimers()
        }
    }

    /**
     * A window value of -1 or less means the window follows the system. The system setting is then
     * read on a 0..255 scale, e.g. 128 gives about 0.502; a missing setting defaults to 255, which
     * gives 1.0.
     */
    private fun getScreenBrightness(activity: Activity): Float {
        var brightness = activity.window.attributes.screenBrightness
        if (brightness <= -1f) {
            brightness =
                Settings.System.getInt(
                    activity.contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS,
                    255
                ) / 255f
        }
        return brightness
    }

    /**
     * Changes only this window's brightness; the system setting stays as it was.
     */
    private fun setScreenBrightness(activity: Activity, brightness: Float) {
        val window = activity.window
        val attributes = window.attributes
        attributes.screenBrightness = brightness
        window.attributes = attributes
    }

    /**
     * Same clamp as brightness. On isSpecialPad devices the volume bar is kept in step, e.g. 0.4
     * shows as 40.
     */
    fun adjustVolume(fractionY: Float) {
        if (gestureAdjusting && isPlayerActive()) {
            var volume = startVolume + fractionY
            if (volume < 0f) volume = 0f
            else if (volume > 1f) volume = 1f
            setVolume(volume)
            if (DeviceUtils.isSpecialPad()) {
                binding.volumeSb.progress = (volume * 100).toInt()
            }
        }
    }

    /**
     * Updates only the labels and seekTarget; the player does not move until onSeekFinished. It
     * does nothing while the player is not in an active state.
     */
    fun seekToProgress(progress: Int, showIndicator: Boolean = true) {
        if (!isPlayerActive()) return
        seeking = true
        val timeStr = TimeUtils.formatDuration(progress)
        val totalTimeStr = TimeUtils.formatDuration(duration)
        if (showIndicator) {
            binding.seekIndicatorLl.visibility = View.VISIBLE
        }
        binding.seekTimeTv.text = timeStr
        binding.seekTotalTv.text = " / $totalTimeStr"
        binding.gestureIndicator.hide()
        seekTarget = progress
        binding.currentTimeTv.text = timeStr
        resetHideTimers()
    }

    /**
     * Called from gesture end, touch stop and the player's onPause callback. It seeks only if the
     * player is still active.
     */
    private fun onSeekFinished() {
        resetHideTimers()
        seeking = false
        binding.seekIndicatorLl.visibility = View.GONE
        if (isPlayerActive()) videoPlayer.seekToTime(seekTarget)
    }

    /**
     * A request for the state already reached returns early; a show request instead restarts the
     * hide timer. animate=true bypasses the running-fade guard. showWithDelay=false cancels any
     * pending auto-hide and does not schedule a new one.
     */
    fun setControlsShown(shown: Boolean, animate: Boolean = false, showWithDelay: Boolean = true) {
        if (controlsAnimating && !animate) return
        if (shown && !showWithDelay) handler.removeMessages(CMD_HIDE_CONTROL)
        if (shown && controlsVisible) {
            resetHideTimers()
            return
        }
        if (!shown && !controlsVisible) return
        // Both bars must be visible before the fade, otherwise a fade-in from alpha 0 would stay
        // invisible.
        binding.topControlLl.visibility = View.VISIBLE
        binding.bottomControlLl.visibility = View.VISIBLE
        val controls = ObjectAnimator.ofFloat(
            binding.topControlLl, "alpha",
            if (shown) 0f else 1f,
            if (shown) 1f else 0f
        )
        val bottomMask = ObjectAnimator.ofFloat(
            binding.bottomControlLl, "alpha",
            if (shown) 0f else 1f,
            if (shown) 1f else 0f
        )
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(controls, bottomMask)
        animatorSet.duration = 400
        animatorSet.start()
        // The flags flip at fade start, so a second call during the fade sees the new target.
        controlsAnimating = true
        controlsVisible = shown
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                controlsAnimating = false
                // After a fade-out the top bar keeps its space as INVISIBLE while the bottom bar
                // is removed as GONE.
                if (!shown) {
                    binding.topControlLl.visibility = View.INVISIBLE
                    binding.bottomControlLl.visibility = View.GONE
                }
            }
        })
        if (shown && showWithDelay) resetHideTimers()
    }

    /**
     * Each call restarts both countdowns: controls hide after 5000 ms and the gesture indicator
     * after 1600 ms.
     */
    private fun resetHideTimers() {
        handler.removeMessages(CMD_HIDE_CONTROL)
        val message = handler.obtainMessage()
        message.what = CMD_HIDE_CONTROL
        handler.sendMessageDelayed(message, 5000L)

        handler.removeMessages(CMD_HIDE_SEEK_BAR)
        val message2 = handler.obtainMessage()
        message2.what = CMD_HIDE_SEEK_BAR
        handler.sendMessageDelayed(message2, 1600L)
    }

    //设置是否含有必学题
    private fun setCatalogCountMsg(mustLearnOnly: Boolean = true) {
        // Acts only when the current section has must-learn catalog entries; otherwise the views
        // are left untouched. A play time of 0 blanks the duration label.
        val section = catalogAdapter.getCurrentSection()
        val hasMustLearn = section.hasMustLearnCatalog()
        if (hasMustLearn) {
            binding.mustLearnLl.visibility = View.VISIBLE
            binding.catalogCountTv.visibility = View.VISIBLE
            binding.catalogDurationTv.visibility = View.VISIBLE
            binding.switchModeTv.visibility = View.VISIBLE
            binding.totalTimeTv.visibility = View.GONE
            if (mustLearnOnly) {
                binding.catalogCountTv.text = "必学题 共 " + catalogAdapter.getMustLearnCount() + " 道题"
                val playTime = catalogAdapter.getMustLearnPlayTime()
                binding.catalogDurationTv.text =
                    if (playTime != 0) "总时长 ${TimeUtils.formatDuration(playTime)}" else ""
            } else {
                binding.catalogCountTv.text = "全部题 共 " + catalogAdapter.getVideoCount() + " 道题"
                val playTime = catalogAdapter.getTotalPlayTime()
                binding.catalogDurationTv.text =
                    if (playTime != 0) "总时长 ${TimeUtils.formatDuration(playTime)}" else ""
            }
        }
    }

    /**
     * The speed panel always slides by a fixed 300 dp.
     */
    private fun animateSpeedPanel(show: Boolean) {
        val distance = ScreenUtils.dp2px(context, 300f).toFloat()
        translationXAnim(
            show,
            distance,
            binding.speedLl,
            binding.speedFl
        )
    }

    /**
     * Slides by the panel's own width, or by half the screen width when the panel has not been
     * laid out yet. action runs when the slide ends.
     */
    private fun showCatalogControl(show: Boolean, action: () -> Unit = {}) {
        var distance = binding.catalogLl.width.toFloat()
        if (distance <= 0) {
            distance = ScreenUtils.getScreenWidth(context).toFloat() / 2
        }
        translationXAnim(show, distance, binding.catalogLl, binding.catalogFl, 300L, action)
    }

    /**
     * Slides the catalog out only when its overlay is showing.
     */
    private fun hideCatalog() {
        if (binding.catalogFl.visibility == VISIBLE)
            showCatalogControl(false)
    }

    /**
     * Texts and the click action are updated on every call, even when no animation follows. A null
     * playTime leaves the old time text in place, and a value of 0 or less blanks it. The pane
     * slides 300 dp unless it is already moving or already in the requested state.
     */
    override fun showNextPlay(show: Boolean, section: Section?, action: (() -> Unit)?) {
        if (section != null) {
            binding.nextSectionNameTv.text = section.sectionName ?: ""
            val time = section.playTime?.toInt()
            if (time != null) {
                binding.nextSectionTimeTv.text =
                    if (time > 0) TimeUtils.formatPlayTime(time) else ""
            }
        }
        binding.nextSectionLl.setOnClickListener { action?.invoke() }
        if (sectionAnimating) return
        if (binding.nextSectionLl.visibility == View.VISIBLE && show) return
        if (binding.nextSectionLl.visibility == View.GONE && !show) return
        binding.nextSectionLl.visibility = View.VISIBLE
        sectionAnimating = true
        val distance = ScreenUtils.dp2px(context, 300f).toFloat()
        val pane =
            ObjectAnimator.ofFloat(
                binding.nextSectionLl,
                "translationX",
                if (show) distance else 0f,
                if (show) 0f else distance
            )
        pane.duration = 400
        pane.start()
        pane.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                sectionAnimating = false
                if (!show) binding.nextSectionLl.visibility = View.GONE
            }
        })
    }

    override fun showTitle(title: CharSequence, totalTime: Int) {
        binding.titleTv.text = title
        binding.totalTimeTv.text =
            if (totalTime == 0) "" else "总时长:   " + TimeUtils.formatDuration(totalTime)
    }

    /**
     * Both the spinner view and the text view get the same loading flags.
     */
    private fun updateBufferState(buffering: Boolean, fromSeek: Boolean = false) {
        binding.bufferingView.setLoading(buffering, fromSeek)
        binding.bufferingTv.setLoading(buffering, fromSeek)
    }

    /**
     * Does nothing before any section is set. Each button is enabled when the adapter reports an
     * index of 0 or more.
     */
    private fun updateCatalogButtons() {
        if (currentSection != null) {
            binding.preIv.isEnabled = catalogAdapter.getPreIndex() >= 0
            binding.nextIv.isEnabled = catalogAdapter.getNextIndex() >= 0
        }
    }

    /**
     * The mask is hidden only when both side menus are gone.
     */
    private fun updateBottomMask() {
        if (binding.rightMenuLl.visibility == View.GONE
            && binding.leftMenuLl.visibility == View.GONE
        ) {
            binding.bottomMask.visibility = View.GONE
        } else {
            binding.bottomMask.visibility = View.VISIBLE
        }
    }

    /**
     * Runs action at once when the first external volume has at least 1 GiB free and the cache
     * holds at most 500 MiB. Otherwise, e.g. with 800 MiB free, it deletes the cache contents on
     * an IO coroutine and then runs action on the main thread, unless release has run in the
     * meantime.
     */
    private fun cacheCheck(action: () -> Unit) {
        val volumes = StorageUtils.listExternalVolumes(MainApplication.getApplication())
        val cacheDir = FileUtils.getCacheDir(MainApplication.getApplication())
        LogUtils.d(
            "cacheCheck -> availableSize " + volumes[0].availableSize +
                    "   cacheSize" + FileUtils.getDirSize(cacheDir) + "   "
        )
        if (volumes[0].availableSize >= 1024 * 1024 * 1024L &&
            FileUtils.getDirSize(cacheDir) <= 500 * 1024 * 1024L
        ) {
            if (released) return
            action()
            return
        }
        LogUtils.d("cacheCheck -> clear...")
        GlobalScope.launch(Dispatchers.IO) {
            cacheDir.listFiles()?.forEach { it.deleteRecursively() }
            withContext(Dispatchers.Main) {
                if (!released) action()
            }
        }
    }

    /**
     * Returns false for play states 1, 2, 4, 5 and 11; catalog taps and the previous and next
     * buttons are ignored in those states.
     */
    private fun canShowPanels(): Boolean {
        return playState != 1 && playState != 4 &&
                playState != 11 && playState != 2 &&
                playState != 5
    }

    private fun onBannerClick(view: View) {
        if (isPlayerActive()) {
            listener?.onStart()
        }
    }

    private fun onBannerPageClick(itemView: View?, position: Int) {
        if (isPlayerActive()) {
            listener?.onStart()
        }
    }

    /**
     * Shared by the speed and catalog panels. The overlay is shown first. The panel moves from
     * distance to 0 when showing, and back when hiding. At the end the overlay is hidden on hide,
     * and action runs in both directions.
     */
    private fun translationXAnim(
        show: Boolean,
        distance: Float,
        panel: View,
        overlay: View,
        duration: Long = 400L,
        action: () -> Unit = {}
    ) {
        overlay.visibility = VISIBLE
        val pane =
            ObjectAnimator.ofFloat(
                panel,
                "translationX",
                if (show) distance else 0f,
                if (show) 0f else distance
            )
        pane.duration = duration
        catalogAnimating = true
        pane.start()
        pane.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                catalogAnimating = false
                if (!show) overlay.visibility = View.GONE
                action()
            }
        })
    }

    /**
     * The lock icon appears only in landscape.
     */
    override fun setLandscape(landscape: Boolean) {
        binding.lockIv.visibility = if (landscape) View.VISIBLE else View.GONE
    }

    /**
     * Uses the adapter's previous index; -1 means there is none, and nothing changes.
     */
    private fun playSelectedSection() {
        val selected = catalogAdapter.getPreIndex()
        if (selected > -1) setCurrentSection(catalogAdapter.getSections()[selected])
    }

    /**
     * Keeps the requested section only if it exists and is must-learn. Otherwise it falls back to
     * the first must-learn section whose type is not 0. first throws NoSuchElementException when
     * no section matches.
     */
    private fun findDefaultSection(sections: List<Section>, sectionId: String?): Section {
        return if (sectionId.isNullOrEmpty()) {
            sections.first { it.sectionType != 0 && it.mustLearn }
        } else {
            val section = sections.firstOrNull { it.sectionId == sectionId }
            if (section == null || !section.mustLearn) {
                sections.first { it.sectionType != 0 && it.mustLearn }
            } else section
        }
    }

    /**
     * When the network switches to mobile while a non-downloaded video is playing, it pauses,
     * clears mobileDialogShown and calls play on the main dispatcher, so checkMobileTraffic asks
     * again.
     */
    private fun registerNetworkCallback() {
        networkCallback = object : NetworkUtils.NetworkCallback() {
            override fun onMobileConnect() {
                super.onMobileConnect()
                LogUtils.d("移动网络已连接")

                if (!this@VideoControl.videoPlayer.isPlaying) return
                val video = catalogAdapter.getCurrentSectionField().get()?.video
                if (video != null && !video.isDownload) {
                    GlobalScope.launch(Dispatchers.Main) {
                        pause()
                        mobileDialogShown = false
                        play()
                    }
                }
            }
        }
        NetworkUtils.registerNetworkCallback(activity, networkCallback!!)
    }

    private fun unregisterNetworkCallback() {
        if (networkCallback != null) NetworkUtils.unregisterNetworkCallback(activity, networkCallback!!)
    }

    /**
     * True only when the player's state is 2, 3 or 4.
     */
    private fun isPlayerActive(): Boolean {
        val state = videoPlayer.playState
        return !(state != 2 && state != 3 && state != 4)
    }

    /**
     * The hide timers restart even when the player is not active. A pause made here is marked as
     * the user's own.
     */
    private fun togglePlayPause() {
        resetHideTimers()
        if (!isPlayerActive()) return
        if (videoPlayer.isPlaying) {
            pausedByUser = true
            pause()
        } else {
            play()
        }
    }

    /**
     * Returns early when ClickThrottle.isFastClick reports a click within 800 ms for this key.
     */
    override fun onClick(v: View?) {
        if (ClickThrottle.isFastClick(
                "com/dalbevel/ui/player/control/VideoControlonClick(Landroid/view/View;)V",
                800L
            )
        ) return
        when (v?.id) {
            R.id.iv_back -> listener?.onBackClick()
            R.id.btn_catalog_play -> if (isPlayerActive()) listener?.onStart()
            R.id.iv_speed -> if (isPlayerActive()) {
                if (videoPlayer.supportSpeed()) {
                    setControlsShown(false)
                    animateSpeedPanel(true)
                } else {
                    ToastUtils.show("当前系统不支持倍速播放，请切换到新内核")
                }
            }

            // Opens the catalog unless the play state is 1 or 2. After the slide it scrolls to the
            // current section, if one is set and the adapter finds it.
            R.id.iv_catalog -> {
                if (playState != 1 && playState != 2) {
                    setControlsShown(false)
                    showCatalogControl(true) {
                        if (catalogAdapter.getCurrentSectionField().get() == null) return@showCatalogControl
                        val position = catalogAdapter.getItemPosition(catalogAdapter.getCurrentSection())
                        if (position < 0) return@showCatalogControl
                        binding.catalogRv.smoothScrollToPosition(position)
                    }
                }
            }

            // Ignored while any panel slides; otherwise it slides the speed panel out.
            R.id.btn_catalog_back -> {
                if (catalogAnimating) return
                animateSpeedPanel(false)
            }

            // Next goes through refresh and previous through playSelectedSection, and both first
            // need a permitted state and an existing index.
            R.id.btn_catalog_next -> {
                if (canShowPanels() && catalogAdapter.getNextIndex() > -1) {
                    refresh()
                }
            }

            R.id.btn_catalog_pre -> {
                if (canShowPanels() && catalogAdapter.getPreIndex() > -1) {
                    playSelectedSection()
                }
            }

            R.id.iv_share -> {
                listener?.onScreenClick()
            }

            // Works only when the current section is must-learn. It flips the adapter filter, then
            // updates the label, the counts and the previous and next buttons.
            R.id.btn_switch_mode -> {
                if (sectionChanging) return
                if (catalogAdapter.getCurrentSection().mustLearn) {
                    if (!catalogAdapter.isMustLearnOnly()) {
                        catalogAdapter.setMustLearnOnly(true)
                        binding.switchModeTv.text = "必学题"
                        setCatalogCountMsg(true)
                    } else {
                        catalogAdapter.setMustLearnOnly(false)
                        binding.switchModeTv.text = "全部题"
                        setCatalogCountMsg(false)
                    }
                    updateCatalogButtons()
                } else {
                    ToastUtils.show("当前是选学题，请先切换到必学题")
                }
            }

            R.id.btn_catalog -> if (!catalogAnimating) showCatalogControl(false)
            // In state 2 with no catalog data and the retry label that showTip sets for the
            // no-video message, it goes back. State 9, which onPlayError sets, reopens the current
            // section through setSection. Any other state is passed to onErrorRetry.
            R.id.btn_retry -> {
                when (playState) {
                    2 -> {
                        val data = catalogAdapter.data
                        if (data.isNullOrEmpty() && binding.retryTv.text == "返回") {
                            listener?.onBackClick()
                            return
                        }
                        listener?.onErrorRetry(playState)
                    }

                    9 -> setSection(catalogAdapter.getCurrentSection())
                    else -> listener?.onErrorRetry(playState)
                }
            }

            R.id.iv_error -> listener?.onRetry()
        }
    }

    /**
     * Reports true when the adapter is not filtered to must-learn sections.
     */
    override fun isShowing(): Boolean {
        return !catalogAdapter.isMustLearnOnly()
    }

    override fun getPlayer(): IVideoPlayer {
        return videoPlayer
    }

    /**
     * Must run before any other call. It creates the player, wires its callbacks, attaches the
     * texture view, sets the initial speed with no section, so the saved ratio or 1.0 is used,
     * registers the network callback and starts the clock loop.
     */
    override fun init(activity: Activity, mediaPlayerType: IVideoPlayer.MediaPlayerType) {
        this.activity = activity
        videoPlayer = VideoPlayer(activity, mediaPlayerType)
        videoPlayer.setOnVideoPlayListener(object : IVideoPlayer.Callback {

            // State 9 makes the retry button reopen the current section.
            override fun onPlayError(code: Int, msg: String?) {
                showTip(9, msg ?: "")
                gestureAdjusting = false
                binding.gestureIndicator.hide()
                binding.seekIndicatorLl.visibility = View.GONE
                binding.playIv.setImageResource(R.drawable.ic_video_play)

                this@VideoControl.listener?.onError(code, msg)
            }

            // Pins the progress to the end and disables seeking until the next onDurationReady.
            override fun onCompletion() {
                binding.currentTimeTv.text = TimeUtils.formatDuration(duration)
                binding.progressSb.progress = duration
                binding.progressSb.canSeek = false
                gestureAdjusting = false
                binding.gestureIndicator.hide()
                binding.seekIndicatorLl.visibility = View.GONE
                binding.playIv.setImageResource(R.drawable.ic_video_play)

                listener?.onPrepared()
                updateBufferState(false, true)
            }

            override fun onBufferEnd() {
                buffering = false
                updateBufferState(false)
            }

            override fun onBufferStart() {
                buffering = true
                updateBufferState(true)
                getTcpSpeed()
            }

            // Seeking is enabled only once a duration exists to bound it.
            override fun onDurationReady(duration: Int) {
                binding.progressSb.canSeek = true
                this@VideoControl.duration = duration
                binding.durationTv.text = TimeUtils.formatDuration(this@VideoControl.duration)
                binding.progressSb.max = duration
            }

            override fun onPlayTimeChange(position: Int, bufferPercentage: Int) {
                if (buffering) {
                    getTcpSpeed()
                }
                if (!seeking) {
                    binding.currentTimeTv.text = TimeUtils.formatDuration(position)
                    binding.progressSb.progress = position
                }
                listener?.onProgress(position, bufferPercentage)
            }

            // A seek still in progress is applied before the listener hears of the pause.
            override fun onPause() {
                if (gestureAdjusting) gestureAdjusting = false
                if (seeking) onSeekFinished()
                listener?.onSeekChanged(pausedByUser)
            }

            override fun onPlay() {
                listener?.onBufferingChanged(pausedByUser)
            }

            // State 8 hides the center overlay. If the guide opened, playback pauses until the
            // guide chain calls play.
            override fun onPlayStart() {
                setPlayState(8)
                if (!showGuideIfNeeded()) {
                    binding.playIv.setImageResource(R.drawable.ic_video_pause)
                } else pause()
            }

            override fun onVideoSizeChanged(width: Int, height: Int) {

            }
        })
        videoPlayer.setTextureView(binding.textureView)
        val speed = getPlaybackSpeed(null)
        speedAdapter.selectSpeed(speed)
        setSpeed(speed)
        registerNetworkCallback()
        // The battery view is hidden on isSpecialPad devices; elsewhere it is tied to the
        // activity's lifecycle, which must be an AppCompatActivity.
        if (DeviceUtils.isSpecialPad()) {
            binding.batteryView.visibility = View.GONE
        } else {
            binding.batteryView.setLifecycleOwner(activity as AppCompatActivity)
        }
        getTimeHandler()
    }

    override fun setVisible(visible: Boolean) {
        binding.leftMenuLl.visibility = if (visible) VISIBLE else GONE
        updateBottomMask()
    }

    override fun setOnVideoControlListener(listener: VideoControl2.VideoControlListener) {
        this.listener = listener
    }

    /**
     * The icon is updated before the player pauses.
     */
    override fun pause() {
        binding.playIv.setImageResource(R.drawable.ic_video_play)
        videoPlayer.pause()
    }

    /**
     * Playback may be deferred until the mobile dialog's continue button is tapped, or may never
     * start if the user quits.
     */
    override fun play() {
        checkMobileTraffic {
            videoPlayer.play()
            binding.playIv.setImageResource(R.drawable.ic_video_pause)
            pausedByUser = false
        }
    }

    override fun onPause() {
        videoPlayer.onPause()
        binding.playIv.setImageResource(R.drawable.ic_video_play)
    }

    /**
     * When videoPlayer.onResume(false) returns false and the player is active, play is called,
     * which may show the mobile dialog.
     */
    override fun onResume() {
        if (!videoPlayer.onResume(false)) {
            if (isPlayerActive()) play()
        }
    }

    /**
     * The released flag is set first, so a cache clear still running will not open a video.
     * Removing all handler messages stops the clock loop and both hide timers.
     */
    override fun release() {
        released = true
        videoPlayer.release()
        unregisterNetworkCallback()
        handler.removeCallbacksAndMessages(null)
        bannerBinding?.bannerPager?.stopLoop()
    }

    /**
     * seekable=true shows the not-available icon and false shows the available one.
     */
    override fun setSeekable(seekable: Boolean) {
        binding.lockIv.setImageResource(if (seekable) R.drawable.ic_seek_not_available else R.drawable.ic_seek_available)
    }

    /**
     * The stub inflates only once, because the proxy's viewStub is null after inflation, so later
     * calls change nothing. A null or empty list becomes one empty item so the banner always has a
     * page.
     */
    override fun setSpeedOptions(options: List<String>?) {
        val stub = binding.bannerStub.viewStub
        if (stub != null) {
            val inflate = stub.inflate()
            if (inflate != null) {
                bannerBinding = DataBindingUtil.getBinding(inflate)
                bannerBinding?.indexText?.setOnClickListener { onBannerClick(it) }
                bannerBinding?.bannerPager?.setAdapter(CatalogBannerAdapter())
                    ?.setIndicatorVisibility(View.GONE)
                    ?.setScrollDuration(800)
                    ?.setInterval(60000)
                    ?.setOnPageClickListener { itemView, position ->
                        onBannerPageClick(itemView, position)
                    }?.create(if (options == null || options.isEmpty()) listOf("") else options)
            }
        }
    }

    /**
     * The retry label depends on an exact match of msg. The state is applied after the texts.
     */
    override fun showTip(playState: Int, msg: String) {
        binding.tipTv.text = msg
        binding.retryTv.text = if (msg == "该视频资源无视频") "返回" else "重试"
        setPlayState(playState)
    }

    /**
     * States 1, 4, 7 and 11 show the loading view; 2, 5, 9 and 12 show the tip and retry; 8 hides
     * only the container. Any other value updates playState but leaves the views.
     */
    override fun setPlayState(playState: Int) {
        this.playState = playState
        when (playState) {
            1, 4, 7, 11 ->
                setCenterOverlayState(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE)

            2, 5, 9, 12 ->
                setCenterOverlayState(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE)

            8 -> {
                setCenterOverlayState(View.GONE, null, null, null)
            }
        }
    }

    /**
     * A null argument leaves that child's visibility unchanged.
     */
    private fun setCenterOverlayState(
        containerVisibility: Int,
        tipsVisibility: Int?,
        retryVisibility: Int?,
        loadingVisibility: Int?
    ) {
        binding.centerLayout.visibility = containerVisibility
        tipsVisibility?.let { binding.tipTv.visibility = it }
        retryVisibility?.let { binding.retryTv.visibility = it }
        loadingVisibility?.let { binding.loadingView.visibility = it }
    }

    /**
     * Returns true when no section is current.
     */
    override fun isPlaying(): Boolean {
        return currentSection == null
    }

    /**
     * Makes the right menu visible and then recomputes the bottom mask.
     */
    override fun hideController() {
        binding.rightMenuLl.visibility = View.VISIBLE
        updateBottomMask()
    }

    /**
     * Releases the player and resets the time labels and progress bar; currentSection stays as it
     * was.
     */
    override fun reset() {
        videoPlayer.release()
        duration = 0
        binding.progressSb.canSeek = false
        binding.currentTimeTv.text = "00:00"
        binding.progressSb.progress = 0
        binding.playIv.setImageResource(R.drawable.ic_video_play)
        binding.durationTv.text = "00:00"
    }

    override fun setAskShown(shown: Boolean) {
        binding.rightMenuLl.visibility = if (shown) View.VISIBLE else View.GONE
        updateBottomMask()
    }

    override fun setFullScreen(fullScreen: Boolean) {
        // 按 10% 步长调节音量
        startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 1f / maxVolume
        // adjustVolume needs gestureAdjusting, so the flag is raised just for this call, and the
        // player must still be active. For example 7/15 ≈ 0.467 plus 0.1 is about 0.567, which
        // becomes index 8.
        gestureAdjusting = true
        adjustVolume(if (fullScreen) 0.1f else -0.1f)
        gestureAdjusting = false
    }

    /**
     * State 7 shows loading and the next pane slides away. After the mobile check each host gets
     * the video's mobileUrl appended, and the results are joined with "|", e.g. two hosts give
     * "hostA/path|hostB/path". The video opens only after cacheCheck.
     */
    override fun setSection(section: Section) {
        setPlayState(7)
        showNextPlay(false)
        checkMobileTraffic {
            val urls = VideoHostUtils.getLazyInstance().getHostUrls()
            urls.forEachIndexed { index, host ->
                urls[index] = host + section.video?.mobileUrl
            }
            val url = urls.joinToString("|")
            val speed = getPlaybackSpeed(section)
            speedAdapter.selectSpeed(speed)
            setSpeed(speed)
            cacheCheck {
                videoPlayer.openVideo(
                    Video(section.sectionId, section.video?.playKey, username,
                        section.video?.localPath, speed = speed, videoUrls = url)
                )
                // Set only after openVideo, so the flag stays true until the new source reaches
                // the player.
                currentSection = section
                // Clearing this here re-enables the switch-mode button only once the new section
                // is opening.
                sectionChanging = false
            }
        }
    }

    /**
     * A next section of type 3 is not played; the listener gets onLockChanged(false) instead. When
     * there is no next index, setCurrentSection(null) ends the list.
     */
    override fun refresh() {
        val selected = catalogAdapter.getNextIndex()
        val next = if (selected > -1) catalogAdapter.getSections()[selected] else null
        if (next?.sectionType == 3) {
            listener?.onLockChanged(false)
            return
        }
        setCurrentSection(next)
    }

    /**
     * Stores the user and the list, picks the default section, and notifies the listener as a new
     * section without opening any video.
     */
    override fun showSectionList(username: String, sections: List<Section>, sectionId: String?) {
        this.username = username
        catalogAdapter.setList(sections)
        val section = findDefaultSection(sections, sectionId)
        catalogAdapter.getCurrentSectionField().set(section)
        binding.usernameTv.text = username
        binding.sectionNameTv.text = section.sectionName
        currentSection = section
        updateCatalogButtons()
        setCatalogCountMsg()
        listener?.onSectionChanged(section, true)
    }

    /**
     * Tears down the old playback only if a section was current. A null section closes the catalog
     * and reports onSectionEnd(true, true). Otherwise the same playId and level count as the same
     * group, e.g. onSectionEnd(false, false) then onSectionChanged(s, false). No section end is
     * reported when the previous section had type 3.
     */
    override fun setCurrentSection(s: Section?) {
        sectionChanging = true
        if (currentSection != null) {
            videoPlayer.release()
            duration = 0
            binding.progressSb.canSeek = false
            pausedByUser = false
            buffering = false
            updateBufferState(false, true)
            binding.currentTimeTv.text = "00:00"
            binding.progressSb.progress = 0
            binding.playIv.setImageResource(R.drawable.ic_video_play)
            binding.durationTv.text = "00:00"
        }
        currentSection = s
        if (s == null) {
            hideCatalog()
            listener?.onSectionEnd(true, true)
            return
        }
        val current = catalogAdapter.getCurrentSection()
        catalogAdapter.getCurrentSectionField().set(s)
        binding.sectionNameTv.text = s.sectionName
        updateCatalogButtons()
        if (current.playId == s.playId && current.level == s.level) {
            if (current.sectionType != 3) listener?.onSectionEnd(false, false)
            listener?.onSectionChanged(s, false)
        } else {
            if (current.sectionType != 3) listener?.onSectionEnd(true, false)
            listener?.onSectionChanged(s, true)
        }
    }

    /**
     * Returns null when the last section already has type 3. Otherwise it appends a type-3 quiz
     * section and links indexes: with 10 sections the quiz's previous index is 9 and the last
     * section's next index is 10.
     */
    override fun getCurrentSection(): Section? {
        val section = catalogAdapter.getSections().last()
        return if (section.sectionType == 3) null else {
            val size = catalogAdapter.getSections().size
            section.nextSectionIndex = size
            section.mustLearnNextIndex = size
            val authType = section.authType
            val playType = section.playType
            val sectionName = "随堂测试"
            val locked = true
            val quiz =
                Section(
                    sectionId = "",
                    playId = "",
                    salesCourseGuid = "",
                    realCourseGuid = "",
                    playType = playType,
                    combineLessonId = "",
                    authType = authType,
                    lessonName = "",
                    sectionName = sectionName,
                    sectionType = 3
                )
            quiz.preSectionIndex = size - 1
            section.nextSectionIndex = size
            //最后一个是否是必学题
            if (section.mustLearn) {
                // When the last section is not must-learn, the quiz copies its must-learn previous
                // index, and the section at that index, if any, now points its must-learn next
                // index at the quiz.
                quiz.mustLearnPreIndex = size - 1
                section.mustLearnNextIndex = size
            } else {
                quiz.mustLearnPreIndex = section.mustLearnPreIndex
                if (section.mustLearnPreIndex > -1) {
                    catalogAdapter.getSections()[section.mustLearnPreIndex].mustLearnNextIndex =
                        size
                }
            }
            // The quiz is passed to addData and also added to getSections(); then the inserted row
            // is announced and the previous and next buttons are refreshed.
            catalogAdapter.addData(quiz)
            catalogAdapter.getSections().add(quiz)
            catalogAdapter.notifyItemInserted(catalogAdapter.getSections().size - 1)
            updateCatalogButtons()

            quiz
        }
    }
}
