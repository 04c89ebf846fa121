/*
 * Drives playback through LibVLC behind the PlayerEngine interface, keeping a LibVLC instance, a
 * MediaPlayer built from it, and the current Media. Calls must follow the order createPlayer, then
 * setDataSource (which needs libVlc), then prepareAsync (which parses the Media set there). Before
 * each step has run, calls on the absent objects are skipped. Player events reach the PlayListener
 * through VlcEventListener, and media events go to a MediaEventListener that is given this engine.
 * Video is drawn onto a SurfaceTexture through the player's vlcVout, and release detaches it.
 */
package com.zenvaro.player

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.net.Uri
import com.zenvaro.player.PlayerEngine.PlayListener
import java.util.ArrayList
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer

class VlcMediaPlayer(
        private val context: Context,
        private val debugEnabled: Boolean,
        private val softwareDecode: Boolean
) : PlayerEngine {

    private var media: Media? = null
    private var libVlc: LibVLC? = null
    private var mediaPlayer: MediaPlayer? = null

    private var playing: Boolean = false
    private var prepared: Boolean = false

    override fun createPlayer() {
        val vlcOptions = ArrayList<String>()
        if (debugEnabled) {
            vlcOptions.add("-vvv")
        }
        libVlc = LibVLC(context, vlcOptions)
        mediaPlayer = MediaPlayer(libVlc).apply {
            aspectRatio = null
            scale = 0f
        }
        prepared = false
        playing = false
    }

    override fun setPlayListener(onMediaPlayListener: PlayListener) {
        mediaPlayer?.setEventListener(VlcEventListener(onMediaPlayListener, this))
    }

    override fun getCurrentPosition(): Int {
        return mediaPlayer?.time?.toInt() ?: 0
    }

    override fun getDuration(): Int {
        // length is narrowed to Int, and a negative value such as -1 is reported as 0.
        val duration = mediaPlayer?.length?.toInt() ?: 0
        return if (duration < 0) 0 else duration
    }

    override fun pause() {
        mediaPlayer?.pause()
    }

    override fun play() {
        mediaPlayer?.play()
    }

    override fun prepareAsync() {
        media?.parseAsync()
    }

    override fun release() {
        // Stopping and detaching views come before the player is released, and libVlc is released
        // last because the player and media were both created from it.
        mediaPlayer?.stop()
        mediaPlayer?.vlcVout?.detachViews()
        mediaPlayer?.release()
        media?.release()
        media = null
        libVlc?.release()
        mediaPlayer = null
        libVlc = null
    }

    override fun seekToTime(position: Int) {
        mediaPlayer?.setTime(position.toLong())
    }

    override fun setDataSource(source: String) {
        // The previous Media is released before it is replaced, so repeated calls keep only one.
        media?.release()
        media = Media(libVlc, Uri.parse(source))
        mediaPlayer?.media = media

        // Hardware decoding is enabled exactly when softwareDecode is false.
        media?.setHWDecoderEnabled(!softwareDecode, true)
        media?.setEventListener(MediaEventListener(this))
    }

    override fun setSpeed(speed: Float) {
        mediaPlayer?.rate = speed
    }

    override fun setSurfaceTexture(surfaceTexture: SurfaceTexture) {
        mediaPlayer?.vlcVout?.setVideoSurface(surfaceTexture)
        mediaPlayer?.vlcVout?.attachViews()
    }

    override fun setVideoSize(width: Int, height: Int) {
        mediaPlayer?.vlcVout?.setWindowSize(width, height)
    }

    override fun supportSpeed(): Boolean {
        return true
    }

    override fun captureFrame(width: Int, height: Int): Bitmap? {
        return null
    }

    override fun getTcpSpeed(): Long {
        return -1
    }

}
