/*
 * Runs VideoPlayer under Robolectric and records the callback events it fires as strings. open
 * builds a player, attaches the callback and opens a Video. It then idles the main looper so
 * events posted during preparation arrive before the asserts. The system-player tests reach the
 * platform MediaPlayer by reflection and use Robolectric's shadow to inject info and error
 * callbacks as if the engine sent them.
 */
package com.zenvaro.player

import android.app.Application
import android.media.MediaPlayer
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoPlayerTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val events = mutableListOf<String>()

    /**
     * Time and size changes are not recorded, so events holds only state changes and errors.
     */
    private val callback = object : IVideoPlayer.Callback {
        override fun onCompletion() { events += "completion" }
        override fun onPlay() { events += "play" }
        override fun onPause() { events += "pause" }
        override fun onPlayError(err: Int, errMsg: String?) { events += "error $err $errMsg" }
        override fun onPlayStart() { events += "start" }
        override fun onBufferStart() { events += "buffering" }
        override fun onBufferEnd() { events += "buffered" }
        override fun onPlayTimeChange(elapsedTime: Int, totalTime: Int) {}
        override fun onDurationReady(duration: Int) { events += "duration" }
        override fun onVideoSizeChanged(width: Int, height: Int) {}
    }

    /**
     * VLC_PLAYER is the default, and only startedSystemPlayer asks for ANDROID_PLAYER.
     */
    private fun open(path: String, type: IVideoPlayer.MediaPlayerType = IVideoPlayer.MediaPlayerType.VLC_PLAYER): VideoPlayer {
        val player = VideoPlayer(RuntimeEnvironment.getApplication(), type)
        player.setOnVideoPlayListener(callback)
        player.openVideo(Video(videoUrls = path))
        shadowOf(Looper.getMainLooper()).idle()
        return player
    }

    @Test
    fun aPreparedSourcePlaysUnlessTheUserPaused() {
        // An empty temp file serves as the source.
        val player = open(tmp.newFile("lesson.mp4").path)
        assertEquals(3, player.playState)
        assertEquals(listOf("start", "duration", "play"), events)

        // A user pause outlasts the screen's own pause/resume.
        player.pause()
        player.onPause()
        // onResume(true) returns true, yet playState ends at 4, not the 3 it had after start.
        assertEquals(true, player.onResume(true))
        assertEquals(4, player.playState)
    }

    @Test
    fun aFailingSourceIsRetriedThenReportedOnce() {
        val player = open(tmp.root.path + "/missing.mp4")
        // The nonexistent file produces a single error event, with code -1.
        assertEquals(listOf("error -1 播放出错"), events)
        assertEquals(-1, player.playState)
    }

    /** The platform MediaPlayer under a started ANDROID_PLAYER (Robolectric's ShadowMediaPlayer). */
    private fun startedSystemPlayer(): ShadowMediaPlayer {
        val path = tmp.newFile("lesson.mp4").path
        // Registers the path with ShadowMediaPlayer, with a 600,000 ms duration and zero
        // preparation delay, so the shadow can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(600_000, 0))
        val player = open(path, IVideoPlayer.MediaPlayerType.ANDROID_PLAYER)
        // getDeclaredField sees only fields declared on the object's own class, so renaming
        // mediaPlayer or player breaks this lookup.
        fun field(o: Any, name: String) = o.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(o)!!
        // Drops the start-up events so each test sees only what its injected callback causes.
        events.clear()
        return shadowOf(field(field(player, "mediaPlayer"), "player") as MediaPlayer)
    }

    @Test
    fun bufferingStartAndEndReachTheListenerAsThemselves() {
        val engine = startedSystemPlayer()
        engine.invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0)
        engine.invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0)
        assertEquals(listOf("buffering", "buffered"), events)
    }

    @Test
    fun anErrorAfterTheVideoStartedIsReportedNotRetried() {
        startedSystemPlayer().invokeErrorListener(1, 0)
        shadowOf(Looper.getMainLooper()).idle()
        // The platform error first pauses playback. The message carries the what and extra values
        // as "(1,0)", and no second error event follows.
        assertEquals(listOf("pause", "error 1 播放出错 (1,0)"), events)
    }
}
