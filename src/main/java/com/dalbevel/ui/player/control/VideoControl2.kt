/*
 * Declares the contract of a video player control. A host calls init with an activity and player
 * type, gives it sections and display options, and drives playback through play, pause and the
 * lifecycle calls. The control reports player and user events back through the single listener
 * passed to setOnVideoControlListener. VideoControlListenerAdapter gives an empty body to every
 * listener callback that lacks one, so a subclass overrides only the events it handles.
 */
package com.dalbevel.ui.player.control

import android.app.Activity
import com.zenvaro.player.IVideoPlayer
import com.dalbevel.model.video.Section

interface VideoControl2 {
    companion object {}

    /**
     * Every abstract listener member gets a body here, so a subclass, such as an anonymous object,
     * needs to override nothing.
     */
    abstract class VideoControlListenerAdapter : VideoControlListener {
        override fun onError(code: Int, message: String?) {}
        override fun onStart() {}
        override fun onNextClick() {}
        override fun onPlayFinished() {}
        override fun onLockChanged(lock: Boolean) {}
        // The compiler asks bodies of these too, although the class is abstract.
        override fun onPrepared() {}
        override fun onProgress(duration: Int, position: Int) {}
        override fun onBufferingChanged(isBuffering: Boolean) {}
        override fun onSeekChanged(isSeek: Boolean) {}
        override fun onSectionChanged(section: Section, isUser: Boolean) {}
        override fun onBackClick() {}
        override fun onRetry() {}
    }

    /**
     * Callbacks that have a default body are optional for implementers; the others must be written
     * unless the adapter is extended.
     */
    interface VideoControlListener {
        fun onPrepared()
        fun onProgress(duration: Int, position: Int)
        fun onBufferingChanged(isBuffering: Boolean)
        fun onStart()
        fun onSeekChanged(isSeek: Boolean)
        fun onPlayStateChanged(state: Int) {}
        fun onVisibilityChanged(isVisible: Boolean, isUser: Boolean) {}
        fun onSectionChanged(section: Section, isUser: Boolean)
        fun onNextClick() {}
        fun onBackClick()
        fun onError(code: Int, message: String?)
        fun onPlayFinished()
        fun onRetry()
        //是否休眠
        fun onLockChanged(lock: Boolean)
        fun onErrorRetry(errorCode: Int) {}
        fun onSectionEnd(lessonEnd: Boolean, allComplete: Boolean) {}
        fun onScreenClick() {}
    }

    fun init(activity: Activity, mediaPlayerType: IVideoPlayer.MediaPlayerType)

    fun refresh()

    fun setVisible(visible: Boolean)

    fun setLandscape(isLandscape:Boolean)

    fun setSection(section: Section)

    fun setCurrentSection(section: Section?)

    fun getCurrentSection(): Section?

    fun getPlayer(): IVideoPlayer

    fun showTitle(title: CharSequence, flag: Int)

    fun showSectionList(subjectId: String, sections: List<Section>, w: String?)

    /**
     * Both section and the countdown callback default to null, so callers may pass only autoPlay.
     */
    fun showNextPlay(autoPlay: Boolean, section: Section? = null, onCountdownFinishListener: (() -> Unit)? = null)

    /**
     * 设置是否可播放
     */
    fun setPlayState(state: Int)

    fun setSpeedOptions(speedNames: List<String>?)

    /**
     * 设置是否可寻轨
     */
    fun setSeekable(seekable: Boolean)

    fun setOnVideoControlListener(listener: VideoControlListener)

    fun setFullScreen(isFullScreen: Boolean)

    fun showTip(code: Int, msg: String)

    fun release()

    fun play()

    fun pause()

    fun onPause()

    fun onResume()

    fun isPlaying(): Boolean

    fun isShowing(): Boolean

    fun hideController()

    /** Stops the current video and clears its progress before a lesson loads again. */
    fun reset()

    /** Shows or hides the ask entry on the control. */
    fun setAskShown(shown: Boolean)


}
