/*
 * Adapts Android's MediaPlayer to PlayerEngine, forwarding calls through a null-safe reference so
 * they do nothing before createPlayer or after release. It also tracks whether playback is
 * running, whether render start was reported, and the requested and applied speeds. play, pause,
 * setSpeed and the completion callback all update this shared state.
 */
package com.zenvaro.player

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.os.Build
import android.view.Surface
import java.io.IOException

class SystemPlayer : PlayerEngine {

    private var player: MediaPlayer? = null
    private var surface: Surface? = null
    private var playing = false
    private var playListener: PlayerEngine.PlayListener? = null
    /**
     * Shared by play and the info listener, so onRenderStart is sent at most once per instance.
     */
    private var renderStarted = false
    /**
     * Speed last pushed to the player, compared with speed to skip repeated updates.
     */
    private var appliedSpeed = 1f
    /**
     * Speed last requested by the caller, kept so that play can apply it later.
     */
    private var speed = 1f

    override fun createPlayer() {
        val mediaPlayer = MediaPlayer()
        // From API 21 onward, AudioAttributes replaces the stream-type setter, and both paths
        // route audio as music.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mediaPlayer.setAudioAttributes(AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build())
        } else {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
        }
        mediaPlayer.setScreenOnWhilePlaying(true)
        player = mediaPlayer
    }

    override fun setPlayListener(onMediaPlayListener: PlayerEngine.PlayListener) {
        playListener = onMediaPlayListener
        player?.setOnPreparedListener { onMediaPlayListener.onPrepared() }
        player?.setOnCompletionListener {
            playing = false
            onMediaPlayListener.onCompletion()
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        player?.setOnErrorListener { _, what, extra ->
            onMediaPlayListener.onError(what, "播放出错 ($what,$extra)")
            true
        }
        player?.setOnInfoListener { _, what, _ ->
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                if (!renderStarted) {
                    renderStarted = true
                    onMediaPlayListener.onRenderStart()
                }
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                onMediaPlayListener.onBufferingStart()
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                onMediaPlayListener.onBufferingEnd()
            }
            false
        }
        player?.setOnVideoSizeChangedListener { _, width, height ->
            onMediaPlayListener.onVideoSizeChanged(width, height)
        }
    }

    override fun captureFrame(width: Int, height: Int): Bitmap? = null

    override fun getCurrentPosition(): Int {
        return player?.currentPosition ?: 0
    }

    override fun getDuration(): Int {
        return player?.duration ?: 0
    }

    override fun getTcpSpeed(): Long = -1L

    override fun pause() {
        playing = false
        player?.pause()
    }

    override fun play() {
        playing = true
        player?.start()
        // With no Surface set, render start is reported as soon as play is called.
        if (!renderStarted && surface == null) {
            renderStarted = true
            playListener?.onRenderStart()
        }
        // Reapplies the stored speed now that playing is true. For example, setSpeed(1.5f) while
        // paused only stores the value, and this call pushes 1.5 because appliedSpeed is still 1.
        setSpeed(speed)
    }

    override fun prepareAsync() {
        player?.prepareAsync()
    }

    override fun release() {
        player?.release()
        surface?.release()
        surface = null
        player = null
        // Reset because the next player from createPlayer starts at normal speed, so the stored
        // speed is pushed again on the next play, while speed itself is kept.
        appliedSpeed = 1f
    }

    override fun seekToTime(msec: Int) {
        player?.seekTo(msec)
    }

    @Throws(IOException::class)
    override fun setDataSource(path: String) {
        player?.setDataSource(path)
    }

    override fun setSpeed(speed: Float) {
        this.speed = speed
        if (supportSpeed() && playing && appliedSpeed != this.speed) {
            appliedSpeed = this.speed
            player?.playbackParams = PlaybackParams().setSpeed(speed)
        }
    }

    override fun setSurfaceTexture(surfaceTexture: SurfaceTexture) {
        val s = Surface(surfaceTexture)
        player?.setSurface(s)
        surface?.release()
        surface = s
    }

    override fun setVideoSize(width: Int, height: Int) = Unit

    override fun supportSpeed(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
}
