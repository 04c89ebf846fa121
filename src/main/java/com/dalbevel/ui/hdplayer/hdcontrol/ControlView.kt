/*
 * Defines the contract for a video control layer that owns an IVideoPlayer. The host calls init
 * with an activity, player type, media path and ControlListener, then drives it with play, pause,
 * section loading and visibility setters. The implementation reports playback, navigation and mode
 * changes back through that listener.
 */
package com.dalbevel.ui.hdplayer.hdcontrol

import android.app.Activity
import androidx.databinding.ObservableBoolean
import com.zenvaro.player.IVideoPlayer
import com.dalbevel.model.video.Section

interface ControlView {

    /** Told when the foot bar locks or unlocks the controls. */
    interface OnHdControlLockListener {
        fun onLock(lock: Boolean)
    }

    /**
     * Callbacks from the control to its host. FootControlListener calls onNext, onPrevious,
     * onCatalog and onFullScreen through a nullable reference, so they are dropped when no
     * listener is set.
     */
    interface ControlListener {
        fun onPlayComplete()
        fun onCatalog()
        fun onNext()
        fun onPrevious()
        fun onBack()
        fun onExit()
        fun onReplay()
        fun onFullScreen(fullScreen: Boolean)
        fun onFullScreenChanged(fullScreen: Boolean)
        fun onProgress(currentPosition: Int, duration: Int)
        fun onPlayFailed(what: Int, extra: String)
        fun onLockChanged(locked: Boolean)
        fun onSpeedChanged(speed: Int)
    }

    val player: IVideoPlayer

    fun init(
        activity: Activity,
        playerType: IVideoPlayer.MediaPlayerType,
        path: String,
        controlListener: ControlListener
    )

    fun setPlayerState(complete: Boolean, state: Boolean)
    fun setLoading(retry: Boolean, loading: Boolean)
    fun play()
    fun pause()
    fun onResume()
    fun onPause()
    fun isFullScreen(): Boolean
    fun loadSection(section: Section)
    fun playSection(section: Section)
    fun setLessonName(value: String)
    fun setSpeedVisible(visible: Boolean)
    fun setControlsVisible(visible: Boolean)
    fun setControlsEnabled(enabled: Boolean)
    fun isControlsEnabled(): Boolean

    fun setPlayState(state: Int, message: String? = null)
    fun hideControls()
    fun release()
    /**
     * Title, subtitle and position default to null, null and -1, so showNextStep(false) alone is a
     * complete call.
     */
    fun showNextStep(show: Boolean, title: String? = null, subtitle: String? = null, position: Int = -1)
    fun showConfirm(title: String, confirmListener: () -> Unit)
    fun setFullScreenObserver(fullScreen: ObservableBoolean)
}
