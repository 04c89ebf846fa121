/*
 * Declares the contract a video player implements: transport controls, lifecycle hooks, rendering
 * into a TextureView, and a Callback through which playback events are reported. MediaPlayerType
 * lists the engine kinds an implementation can choose from.
 */
package com.zenvaro.player

import android.graphics.Bitmap
import android.view.TextureView

interface IVideoPlayer {

    companion object Holder

    val playState: Int

    val tcpSpeed: Long

    val currentPosition: Int

    val duration: Int

    val isPlaying:Boolean

    fun play()

    fun pause()

    fun release()

    fun onResume(autoPlay: Boolean): Boolean

    fun onPause()

    fun supportSpeed():Boolean

    fun setTextureView(textureView: TextureView)

    fun setSpeed(speed: Float)

    fun setOnVideoPlayListener(onVideoPlayListener: Callback)

    fun setVideoWithHeight(width: Int, height: Int)

    fun openVideo(video: Video)

    fun seekToTime(position: Int)

    /**
     * A null result means no frame could be captured.
     */
    fun screenShot(): Bitmap?

    enum class MediaPlayerType {
        ANDROID_PLAYER,
        IJK_PLAYER,
        EXO_PLAYER,
        VLC_PLAYER,
        PL_PLAYER
    }

    /**
     * Receives playback events; onPlayTimeChange carries both the elapsed and the total time.
     */
    interface Callback {

        fun onCompletion()

        fun onPlay()

        fun onPause()

        fun onPlayError(err: Int, errMsg: String?)

        fun onPlayStart()

        fun onBufferStart()

        fun onBufferEnd()

        fun onPlayTimeChange(elapsedTime: Int, totalTime: Int)

        fun onDurationReady(duration: Int)

        fun onVideoSizeChanged(width: Int, height: Int)
    }
}
