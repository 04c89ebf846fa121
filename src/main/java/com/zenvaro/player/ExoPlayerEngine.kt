/*
 * Adapts ExoPlayer to the PlayerEngine contract. createPlayer builds the player, and every other
 * call forwards to it through a null-safe reference, so calls made before createPlayer or after
 * release do nothing. Player events reach the caller's PlayListener through the nested
 * ExoListener, which turns ExoPlayer playback states into the prepared, buffering, render-start
 * and completion callbacks. The engine owns the Surface it creates from a SurfaceTexture and
 * releases it together with the player.
 */
package com.zenvaro.player

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.net.Uri
import android.os.Build
import android.view.Surface
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.video.VideoSize

class ExoPlayerEngine(private val context: Context) : PlayerEngine {

    private var player: SimpleExoPlayer? = null
    private var surface: Surface? = null
    private var listener: Player.Listener? = null

    override fun createPlayer() {
        player = SimpleExoPlayer.Builder(context)
            .build()
    }

    /**
     * Takes effect only after createPlayer. With no player yet, the wrapper is kept but never
     * registered.
     */
    override fun setPlayListener(onMediaPlayListener: PlayerEngine.PlayListener) {
        listener = ExoListener(onMediaPlayListener, this)
        player?.addListener(listener!!)
    }

    override fun captureFrame(width: Int, height: Int): Bitmap? = null

    override fun getCurrentPosition(): Int {
        return player?.currentPosition?.toInt() ?: 0
    }

    override fun getDuration(): Int {
        // An unknown duration (C.TIME_UNSET) is reported as 0, the same value returned when there
        // is no player.
        val duration = player?.duration ?: return 0
        return if (duration == C.TIME_UNSET) 0 else duration.toInt()
    }

    override fun getTcpSpeed(): Long = -1L

    override fun pause() {
        player?.playWhenReady = false
    }

    override fun play() {
        player?.playWhenReady = true
    }

    override fun prepareAsync() {
        player?.prepare()
    }

    /**
     * The listener is detached before the player is released, and the Surface is released only
     * after the player that draws into it.
     */
    override fun release() {
        listener?.let { player?.removeListener(it) }
        player?.release()
        surface?.release()
        surface = null
        player = null
    }

    override fun seekToTime(msec: Int) {
        player?.seekTo(msec.toLong())
    }

    override fun setDataSource(path: String) {
        val mediaItem = MediaItem.fromUri(Uri.parse(path))
        player?.setMediaItem(mediaItem)
    }

    override fun setSpeed(speed: Float) {
        if (supportSpeed()) {
            player?.setPlaybackParameters(PlaybackParameters(speed, 1f))
        }
    }

    /**
     * The new Surface is handed to the player before the old one is released, so the old one is
     * out of use by the time it is freed.
     */
    override fun setSurfaceTexture(surfaceTexture: SurfaceTexture) {
        val s = Surface(surfaceTexture)
        player?.setVideoSurface(s)
        surface?.release()
        surface = s
    }

    override fun setVideoSize(width: Int, height: Int) = Unit

    override fun supportSpeed(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    private class ExoListener(private val playListener: PlayerEngine.PlayListener, engine: ExoPlayerEngine) : Player.Listener {

        private var renderStarted = false

        /**
         * Render start is reported once, on the first READY or BUFFERING state. onPrepared fires
         * on every change to READY, including after buffering, and this listener sends no
         * buffering-end callback.
         */
        override fun onPlaybackStateChanged(playbackState: Int) {
            if (!renderStarted && (playbackState == Player.STATE_READY || playbackState == Player.STATE_BUFFERING)) {
                renderStarted = true
                playListener.onRenderStart()
            }

            if (playbackState == Player.STATE_READY) {
                playListener.onPrepared()
            } else if (playbackState == Player.STATE_ENDED) {
                playListener.onCompletion()
            } else if (playbackState == Player.STATE_BUFFERING) {
                playListener.onBufferingStart()
            }
        }

        override fun onRenderedFirstFrame() {
            playListener.onRenderStart()
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            playListener.onVideoSizeChanged(videoSize.width, videoSize.height)
        }

        override fun onPlayerError(error: PlaybackException) {
            // The error code is always 0, so the error is identified only by its code name.
            playListener.onError(0, error.errorCodeName)
        }
    }
}
