package com.zenvaro.player

import com.pili.pldroid.player.PLOnCompletionListener
import com.pili.pldroid.player.PLOnErrorListener
import com.pili.pldroid.player.PLOnInfoListener
import com.pili.pldroid.player.PLOnPreparedListener
import com.pili.pldroid.player.PLOnVideoSizeChangedListener
import com.zenvaro.player.PlayerEngine.PlayListener
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer

/*
 * The adapters PiliMediaPlayer and VlcMediaPlayer hang on their players: each turns the engine's
 * own callbacks into PlayerEngine.PlayListener calls, as IjkPlayerEngine does inline.
 */

class PreparedListener(private val listener: PlayListener) : PLOnPreparedListener {
    override fun onPrepared(preparedTime: Int) = listener.onPrepared()
}

/**
 * Rendering start, and buffering start/end. An audio-only source (no surface) counts as rendering
 * once its audio starts.
 */
class InfoListener(private val listener: PlayListener, private val player: PiliMediaPlayer) : PLOnInfoListener {
    override fun onInfo(what: Int, extra: Int) {
        when (what) {
            PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START -> listener.onRenderStart()
            PLOnInfoListener.MEDIA_INFO_AUDIO_RENDERING_START -> if (!player.hasSurface()) listener.onRenderStart()
            PLOnInfoListener.MEDIA_INFO_BUFFERING_START -> listener.onBufferingStart()
            PLOnInfoListener.MEDIA_INFO_BUFFERING_END -> listener.onBufferingEnd()
        }
    }
}

class ErrorListener(private val listener: PlayListener) : PLOnErrorListener {
    override fun onError(errorCode: Int): Boolean {
        listener.onError(errorCode, "播放出错 ($errorCode)")
        return true
    }
}

class VideoSizeListener(private val listener: PlayListener) : PLOnVideoSizeChangedListener {
    override fun onVideoSizeChanged(width: Int, height: Int) = listener.onVideoSizeChanged(width, height)
}

class CompletionListener(private val listener: PlayListener) : PLOnCompletionListener {
    override fun onCompletion() = listener.onCompletion()
}

/**
 * libVLC has no prepared state: once the media is parsed, the player opens it (see
 * VlcEventListener), only the first parse counts.
 */
class MediaEventListener(private val player: VlcMediaPlayer) : Media.EventListener {
    private var opened = false

    override fun onEvent(event: Media.Event) {
        if (event.type == Media.Event.ParsedChanged && !opened) {
            opened = true
            player.play()
        }
    }
}

/**
 * libVLC player events as PlayListener calls. The first Playing stands for "prepared": the player
 * is paused there and onPrepared lets VideoPlayer decide whether it plays.
 */
class VlcEventListener(private val listener: PlayListener, private val player: VlcMediaPlayer) : MediaPlayer.EventListener {
    private var prepared = false
    private var buffering = false

    override fun onEvent(event: MediaPlayer.Event) {
        when (event.type) {
            MediaPlayer.Event.Playing -> if (!prepared) {
                prepared = true
                player.pause()
                listener.onPrepared()
            }
            MediaPlayer.Event.Vout -> if (event.voutCount > 0) listener.onRenderStart()
            MediaPlayer.Event.Buffering -> {
                val done = event.buffering >= 100f
                if (!done && !buffering) {
                    buffering = true
                    listener.onBufferingStart()
                } else if (done && buffering) {
                    buffering = false
                    listener.onBufferingEnd()
                }
            }
            MediaPlayer.Event.EndReached -> listener.onCompletion()
            MediaPlayer.Event.EncounteredError -> listener.onError(-1, "播放出错")
        }
    }
}
