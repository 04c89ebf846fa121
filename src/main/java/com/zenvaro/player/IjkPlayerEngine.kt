/*
 * Adapts ijkplayer's IjkMediaPlayer to PlayerEngine. createPlayer sets decoder, network and
 * probing options before the player is stored, and the other calls forward through a null-safe
 * reference, so they do nothing before createPlayer or after release. setPlayListener maps the
 * native prepared, info, error, size and completion callbacks onto PlayListener. A position saved
 * on pause keeps reported progress from moving backwards until a seek or release clears it.
 */
package com.zenvaro.player

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.view.Surface
import java.io.IOException
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

class IjkPlayerEngine(private var verbose: Boolean, private val mediaCodecEnabled: Boolean) : PlayerEngine {

    private var player: IjkMediaPlayer? = null
    private var surface: Surface? = null
    /**
     * Position in ms captured by pause. It serves as a floor for getCurrentPosition until
     * seekToTime or release resets it to 0.
     */
    private var savedPosition: Int = 0

    override fun createPlayer() {
        val ijkPlayer = IjkMediaPlayer()
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", if (mediaCodecEnabled) 0L else 1L)
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1L)
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1L)
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1L)

        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100L)
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 10240L)
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 1L)
        // With start-on-prepared at 0, playback waits for play() after preparing.
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0L)

        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1L)
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1L)
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5L)
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0L)
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 0L)
        ijkPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)

        // verbose native logging when enabled, silent otherwise
        IjkMediaPlayer.native_setLogLevel(if (verbose) 2 else 8)
        player = ijkPlayer
    }

    override fun setPlayListener(onMediaPlayListener: PlayerEngine.PlayListener) {
        player?.setOnPreparedListener {
            onMediaPlayListener.onPrepared()
        }
        player?.setOnInfoListener { _, what, _ ->
            when (what) {
                IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> onMediaPlayListener.onRenderStart()
                // With no Surface set, audio starting counts as render start, so audio-only
                // playback still reports it.
                IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START -> {
                    if (surface == null) {
                        onMediaPlayListener.onRenderStart()
                    }
                }
                IMediaPlayer.MEDIA_INFO_BUFFERING_START -> onMediaPlayListener.onBufferingStart()
                IMediaPlayer.MEDIA_INFO_BUFFERING_END -> onMediaPlayListener.onBufferingEnd()
            }
            true
        }
        // Both native codes go into the message, and what is also passed as the error code.
        player?.setOnErrorListener { _, what, extra ->
            onMediaPlayListener.onError(what, "播放出错 ($what,$extra)")
            true
        }
        player?.setOnVideoSizeChangedListener { _, width, height, _, _ ->
            onMediaPlayListener.onVideoSizeChanged(width, height)
        }
        player?.setOnCompletionListener {
            onMediaPlayListener.onCompletion()
        }
    }

    /**
     * A new ARGB_8888 bitmap of the requested size is allocated on each call. It is returned only
     * when the player reports that the frame was copied into it, and null is returned when there
     * is no player.
     */
    override fun captureFrame(width: Int, height: Int): Bitmap? {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        return if (player?.getCurrentFrame(bitmap) == true) {
            bitmap
        } else {
            null
        }
    }

    // never reports a position earlier than where playback was last paused
    override fun getCurrentPosition(): Int {
        val current = player?.currentPosition?.toInt() ?: 0
        // Example: after pausing at 5000 ms, a player reporting 4980 once resumed still yields
        // 5000, while 5100 yields 5100.
        return if (current <= savedPosition) {
            savedPosition
        } else {
            current
        }
    }

    override fun getDuration(): Int {
        return player?.duration?.toInt() ?: 0
    }

    override fun getTcpSpeed(): Long {
        return player?.tcpSpeed ?: -1L
    }

    override fun pause() {
        // Saved before pausing, so it becomes the floor reported while paused and afterwards.
        savedPosition = player?.currentPosition?.toInt() ?: 0
        player?.pause()
    }

    override fun play() {
        player?.start()
    }

    override fun prepareAsync() {
        player?.prepareAsync()
    }

    override fun release() {
        player?.release()
        surface?.release()
        surface = null
        player = null
        savedPosition = 0
    }

    override fun seekToTime(msec: Int) {
        // Cleared first so that a backward seek is reported at once instead of being held at the
        // old paused position.
        savedPosition = 0
        player?.seekTo(msec.toLong())
    }

    @Throws(IOException::class)
    override fun setDataSource(path: String) {
        // The property assignment calls the player's setDataSource, which may throw the declared
        // IOException.
        player?.dataSource = path
    }

    override fun setSpeed(speed: Float) {
        player?.setSpeed(speed)
    }

    override fun setSurfaceTexture(surfaceTexture: SurfaceTexture) {
        // The old Surface is released only after the player has switched to the new one.
        val s = Surface(surfaceTexture)
        val old = surface
        surface = s
        player?.setSurface(s)
        old?.release()
    }

    override fun setVideoSize(width: Int, height: Int) = Unit

    override fun supportSpeed(): Boolean = true
}
