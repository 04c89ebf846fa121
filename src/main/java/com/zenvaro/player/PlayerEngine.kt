/*
 * Common contract that lets callers drive ExoPlayer, ijkplayer and Android's MediaPlayer the same
 * way, with events delivered through PlayListener. createPlayer must come first, since the shown
 * implementations ignore calls until a player exists, and release ends the cycle. Times are in
 * milliseconds.
 */
package com.zenvaro.player

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import java.io.IOException

interface PlayerEngine {

    fun createPlayer()

    fun setPlayListener(onMediaPlayListener: PlayListener)

    fun captureFrame(width: Int, height: Int): Bitmap?

    fun getCurrentPosition(): Int

    fun getDuration(): Int

    /**
     * Returns -1 when the engine cannot report a speed.
     */
    fun getTcpSpeed(): Long

    fun pause()

    fun play()

    fun prepareAsync()

    fun release()

    fun seekToTime(msec: Int)

    @Throws(IOException::class)
    fun setDataSource(path: String)

    fun setSpeed(speed: Float)

    fun setSurfaceTexture(surfaceTexture: SurfaceTexture)

    fun setVideoSize(width: Int, height: Int)

    fun supportSpeed(): Boolean

    interface PlayListener {

        fun onError(ex: Int, msg: String)

        fun onVideoSizeChanged(width: Int, height: Int)

        fun onPrepared()

        fun onCompletion()

        fun onRenderStart()

        fun onBufferingStart()

        fun onBufferingEnd()
    }
}
