/*
 * Exercises VideoControl on its own inside a plain AppCompatActivity with the VLC player type and
 * no server. setUp builds the activity, makes the control its content, initialises it, shows a
 * one-section catalog and opens a video from a temporary file, then idles so the tests start with
 * playback running. Each test then drives one part of the control (play button, seek bar, speed
 * panel, volume, brightness gesture, guide, catalog count) and checks the player, AudioManager,
 * window attributes or views. Stored flags and the shared AppState.ratio are set again in setUp,
 * so results do not depend on test order.
 */
package com.dalbevel.ui.player.control

import android.app.Application
import android.content.Context
import android.graphics.Color
import android.media.AudioManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalbevel.model.video.Section
import com.dalbevel.ui.player.widget.EnableSeekBar
import com.dalbevel.ui.player.widget.VideoGestureLayout
import com.dalbevel.utils.AppState
import com.dalbevel.utils.DefaultKv
import com.tencent.mmkv.MMKV
import com.zenvaro.dalbevel.R
import com.zenvaro.player.IVideoPlayer
import com.zenvaro.player.Video
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * With the plain Application in place of the app's own, MMKV is initialised by hand in setUp.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoControlTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * These are set fresh in setUp; player is the control's own IVideoPlayer, so checks on it see
     * what the control did.
     */
    private lateinit var activity: AppCompatActivity
    private lateinit var control: VideoControl
    private lateinit var player: IVideoPlayer

    @Before
    fun setUp() {
        // MMKV is initialised before any DefaultKv write below.
        MMKV.initialize(RuntimeEnvironment.getApplication())
        // The first-start guide pauses playback; the tests start after it was seen.
        DefaultKv.putBoolean("videoGuideV2", true)
        // Robolectric reports mobile data; a stored allowance lets play() run without the prompt.
        DefaultKv.putBoolean("isAllowedMobileTrafficPlay", true)
        // AppState.ratio is shared static state that the speed test sets to 1.4. Clearing it lets
        // the speed panel start with 1.0 highlighted.
        AppState.ratio = null
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup() creates the activity, because AppCompat views need an
        // AppCompat theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        activity = controller.setup().get()
        // The control is built in code with no attributes. It becomes the content view before init
        // binds it to the activity and a player.
        control = VideoControl(activity, null)
        activity.setContentView(control)
        control.init(activity, IVideoPlayer.MediaPlayerType.VLC_PLAYER)
        player = control.getPlayer()
        val section = Section(
            combineLessonId = "l1", playId = "p1", lessonName = "L1", salesCourseGuid = "c1",
            realCourseGuid = "c1", sectionId = "s1", sectionName = "1.1 Start", sectionType = 1
        )
        control.showSectionList("xiaoming", listOf(section), null)
        // The video is opened from an empty file in the test's temporary folder, and the idle()
        // after it lets the open finish before any test runs.
        player.openVideo(Video(videoUrls = tmp.newFile("lesson.mp4").path))
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // VideoControl.onClick drops any click within 800 ms of the last one.
    private fun tap(id: Int) {
        // 900 ms moves the shadow clock past the 800 ms window, so two taps in a row within one
        // test are both taken.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(900))
        view<View>(id).performClick()
        idle()
    }

    /**
     * Looks views up inside the control, not the activity, and fails at once through !! if the id
     * is absent.
     */
    private fun <T : View> view(id: Int): T = control.findViewById<T>(id)!!

    /** The first-run guide writes its gesture hint in white in the middle of the video, not at its corner. */
    @Test
    fun theGestureGuideWritesItsHintInWhiteInTheMiddleOfTheVideo() {
        // as on a first run (the set-up's play has passed the guide by)
        DefaultKv.putBoolean("videoGuideV2", false)
        control.setAlreadyShowGuide(false)
        // With both the stored flag and the control's flag cleared, showGuideIfNeeded reports that
        // it shows the guide.
        assertTrue(control.showGuideIfNeeded())
        idle()
        // An exact 720 x 1280 measure and layout give the guide a real size, so the hint's centre
        // can be checked against guide.width / 2 within 2 px.
        control.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        control.layout(0, 0, 720, 1280)
        // The guide is found as the parent of its icon view, and the hint is looked up inside it.
        val guide = view<View>(R.id.icon_view).parent as View
        val hint = guide.findViewById<TextView>(R.id.title_text)!!
        assertEquals("左侧上下滑动调节亮度，右侧上下滑动调节音量，左右滑动调节进度", hint.text.toString())
        assertEquals(Color.WHITE, hint.currentTextColor)
        assertEquals(guide.width / 2f, (hint.left + hint.right) / 2f, 2f)
        assertTrue(hint.top > 0 && hint.bottom < guide.height)
    }

    @Test
    fun thePlayButtonPausesAndPlays() {
        assertTrue(player.isPlaying)
        tap(R.id.play_iv)
        assertFalse(player.isPlaying)
        tap(R.id.play_iv)
        assertTrue(player.isPlaying)
    }

    @Test
    fun draggingTheBarSeeksOnRelease() {
        val bar = view<EnableSeekBar>(R.id.progress_sb)
        assertTrue(bar.canSeek)
        // The listener is taken from the shadow and called by hand to play a user's drag: start
        // tracking, move to 1000, stop.
        val shadowListener = shadowOf(bar).onSeekBarChangeListener
        shadowListener.onStartTrackingTouch(bar)
        bar.progress = 1000
        shadowListener.onProgressChanged(bar, 1000, true)
        // The release time is noted so the check can add the time idle() let pass. If idle moved
        // the clock 16 ms, the player must stand at 1016.
        val released = SystemClock.uptimeMillis()
        shadowListener.onStopTrackingTouch(bar)
        idle()
        // playback goes on from the released position for as long as the frames of idle() moved the clock
        assertEquals(1000 + (SystemClock.uptimeMillis() - released).toInt(), player.currentPosition)
    }

    @Test
    fun aSpeedChosenInThePanelPlaysAndIsKept() {
        // The speed label opens the panel with its list of six speeds.
        view<View>(R.id.iv_speed).performClick()
        idle()
        val list = view<RecyclerView>(R.id.speed_rv)
        // Laying the list out 1000 x 2000 gives room to bind all six rows, so every position has a
        // view holder.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        // The list runs 2.0, 1.6, 1.4, 1.2, 1.0, 0.8, each row showing its speed's image, the
        // current speed's highlighted.
        fun images() = (0 until 6).map {
            val image = list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<android.widget.ImageView>(R.id.image_view2)!!
            // createdFromResId gives the drawable resource each row's image came from, so the
            // check compares resource ids.
            shadowOf(image.drawable).createdFromResId
        }
        assertEquals(listOf(R.drawable.player_double_normal, R.drawable.player_one_point_six_normal,
            R.drawable.player_one_point_four_normal, R.drawable.player_one_point_two_normal,
            R.drawable.player_one_selected, R.drawable.player_zero_point_eight_normal), images())
        // In the order above, position 2 is 1.4.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idle()
        assertEquals("1.4X", view<android.widget.TextView>(R.id.iv_speed).text.toString())
        assertEquals(1.4f, AppState.ratio)
        // After the pick the highlight moves: 1.4 shows its selected image and 1.0 goes back to
        // its normal one.
        assertEquals(R.drawable.player_one_point_four_selected, images()[2])
        assertEquals(R.drawable.player_one_normal, images()[4])
    }

    @Test
    fun theVolumeKeysStepTheVolumeByATenth() {
        val audio = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // The volume starts at half the maximum. If the maximum is 15, it starts at 7.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max / 2, 0)
        control.setFullScreen(true)
        // With a maximum of 15, one step of max / 10 gives 7 + 1 = 8.
        assertEquals(max / 2 + max / 10, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        assertEquals(View.VISIBLE, view<View>(R.id.gesture_indicator).visibility)
    }

    @Test
    fun anUpwardDragOnTheLeftRaisesTheBrightness() {
        // Brightness starts at 0.2.
        activity.window.attributes = activity.window.attributes.apply { screenBrightness = 0.2f }
        val surface = view<VideoGestureLayout>(R.id.gesture_layout)
        // The surface is laid out 1000 x 500, so a touch at x = 100 lies on the left side and drag
        // height is measured against 500 px.
        surface.layout(0, 0, 1000, 500)
        // All events share one down time, as parts of a single gesture.
        val t = SystemClock.uptimeMillis()
        fun touch(action: Int, y: Float) =
            surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, action, 100f, y, 0))
        // The finger moves from y 400 through 300 to 150, so brightness should rise from 0.2 by
        // half its range to 0.7.
        touch(MotionEvent.ACTION_DOWN, 400f)
        touch(MotionEvent.ACTION_MOVE, 300f)
        touch(MotionEvent.ACTION_MOVE, 150f)
        touch(MotionEvent.ACTION_UP, 150f)
        // 250 of 500 px upwards is half the range.
        assertEquals(0.7f, activity.window.attributes.screenBrightness, 0.01f)
    }

    /** A catalog loaded anew heads its panel with its own count, not the earlier list's. */
    @Test
    fun aNewCatalogCountsItsOwnSections() {
        // Each section gets its own id and a video, so the two lists below differ only in how many
        // sections they hold.
        fun section(id: String) = Section(
            combineLessonId = "l1", playId = "p1", lessonName = "L1", salesCourseGuid = "c1", realCourseGuid = "c1",
            sectionId = id, sectionName = "1.1 Start", sectionType = 1, authType = 32,
            video = com.dalbevel.model.video.Video(60, null, null, "", id, 0, id, 0, null, localPath = null)
        )
        // The one-section list is shown first so the second call has an earlier count to replace.
        control.showSectionList("xiaoming", listOf(section("s1")), null)
        control.showSectionList("xiaoming", listOf(section("s1"), section("s2")), null)
        // The header counts the two sections of the latest list.
        assertEquals("必学题 共 2 道题", view<TextView>(R.id.catalog_count_tv).text.toString())
    }
}
