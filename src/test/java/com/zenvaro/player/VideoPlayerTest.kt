package com.zenvaro.player

import android.app.Application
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

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoPlayerTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val events = mutableListOf<String>()

    private val callback = object : IVideoPlayer.Callback {
        override fun onCompletion() { events += "completion" }
        override fun onPlay() { events += "play" }
        override fun onPause() { events += "pause" }
        override fun onPlayError(err: Int, errMsg: String?) { events += "error $err $errMsg" }
        override fun onPlayStart() { events += "start" }
        override fun onBufferStart() {}
        override fun onBufferEnd() {}
        override fun onPlayTimeChange(elapsedTime: Int, totalTime: Int) {}
        override fun onDurationReady(duration: Int) { events += "duration" }
        override fun onVideoSizeChanged(width: Int, height: Int) {}
    }

    private fun open(path: String): VideoPlayer {
        val player = VideoPlayer(RuntimeEnvironment.getApplication(), IVideoPlayer.MediaPlayerType.VLC_PLAYER)
        player.setOnVideoPlayListener(callback)
        player.openVideo(Video(videoUrls = path))
        shadowOf(Looper.getMainLooper()).idle()
        return player
    }

    @Test
    fun aPreparedSourcePlaysUnlessTheUserPaused() {
        val player = open(tmp.newFile("lesson.mp4").path)
        assertEquals(3, player.playState)
        assertEquals(listOf("start", "duration", "play"), events)

        // A user pause outlasts the screen's own pause/resume.
        player.pause()
        player.onPause()
        assertEquals(true, player.onResume(true))
        assertEquals(4, player.playState)
    }

    @Test
    fun aFailingSourceIsRetriedThenReportedOnce() {
        val player = open(tmp.root.path + "/missing.mp4")
        assertEquals(listOf("error -1 播放出错"), events)
        assertEquals(-1, player.playState)
    }
}
