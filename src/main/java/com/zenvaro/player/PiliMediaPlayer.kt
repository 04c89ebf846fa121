/*
 * Adapts a PLMediaPlayer to the PlayerEngine interface by forwarding each engine call to the
 * player held in mediaPlayer. createPlayer must run first. Before it and after release, null-safe
 * calls skip every action and the getters return 0. setPlayListener wraps one PlayListener in five
 * per-event adapters and registers them on the current player, so it must be called again after
 * any new createPlayer. The Surface built from the caller's SurfaceTexture is owned here and is
 * released when it is replaced or when the player is released.
 */
package com.zenvaro.player

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.view.Surface
import com.zenvaro.player.PlayerEngine.PlayListener
import com.pili.pldroid.player.AVOptions
import com.pili.pldroid.player.PLMediaPlayer

class PiliMediaPlayer(
        private val context: Context,
        private val debugEnabled: Boolean,
        private val softwareDecode: Boolean
) : PlayerEngine {

    private var mediaPlayer: PLMediaPlayer? = null
    private var surface: Surface? = null

    override fun supportSpeed(): Boolean {
        return true
    }

    override fun createPlayer() {
        // Options are fixed at creation: a timeout of 10 * 1000, mediacodec 1 unless
        // softwareDecode asks for 0, and log-level 0 when debugEnabled is set, otherwise 5.
        val avOptions = AVOptions().apply {
            setInteger("timeout", 10 * 1000)
            setInteger("mediacodec", if (softwareDecode) 0 else 1)
            setInteger("live-streaming", 0)
            setInteger("log-level", if (debugEnabled) 0 else 5)
        }
        mediaPlayer = PLMediaPlayer(context, avOptions)
    }

    override fun setPlayListener(onMediaPlayListener: PlayListener) {
        mediaPlayer?.setOnPreparedListener(PreparedListener(onMediaPlayListener))
        mediaPlayer?.setOnInfoListener(InfoListener(onMediaPlayListener, this))
        mediaPlayer?.setOnErrorListener(ErrorListener(onMediaPlayListener))
        mediaPlayer?.setOnVideoSizeChangedListener(VideoSizeListener(onMediaPlayListener))
        mediaPlayer?.setOnCompletionListener(CompletionListener(onMediaPlayListener))
    }

    override fun getCurrentPosition(): Int {
        // The Long position is narrowed to Int, and a missing player yields 0.
        return mediaPlayer?.currentPosition?.toInt() ?: 0
    }

    override fun getDuration(): Int {
        return mediaPlayer?.duration?.toInt() ?: 0
    }

    override fun pause() {
        mediaPlayer?.pause()
    }

    override fun play() {
        mediaPlayer?.start()
    }

    override fun prepareAsync() {
        mediaPlayer?.prepareAsync()
    }

    override fun release() {
        mediaPlayer?.release()
        surface?.release()
        // Nulling both fields turns later calls into no-ops and makes hasSurface return false.
        surface = null
        mediaPlayer = null
    }

    override fun seekToTime(position: Int) {
        mediaPlayer?.seekTo(position.toLong())
    }

    override fun setDataSource(source: String) {
        mediaPlayer?.setDataSource(source)
    }

    override fun setSpeed(speed: Float) {
        mediaPlayer?.setPlaySpeed(speed)
    }

    override fun setSurfaceTexture(surfaceTexture: SurfaceTexture) {
        val old = surface
        // The new Surface is attached before the old one is released, so the player never holds a
        // released surface.
        surface = Surface(surfaceTexture)
        mediaPlayer?.setSurface(surface)
        old?.release()
    }

    override fun setVideoSize(width: Int, height: Int) {

    }

    /** Whether a video surface is attached (InfoListener: audio-only sources render on audio start). */
    internal fun hasSurface(): Boolean = surface != null

    override fun captureFrame(width: Int, height: Int): Bitmap? {
        return null
    }

    override fun getTcpSpeed(): Long {
        return -1
    }
}
