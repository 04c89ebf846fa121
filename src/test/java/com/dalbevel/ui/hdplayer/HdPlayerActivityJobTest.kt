package com.dalbevel.ui.hdplayer

import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import java.time.Duration
import org.junit.Assert.assertFalse
import android.provider.Settings
import com.dalbevel.MainApplication
import com.dalbevel.api.CommonParamsInterceptor
import com.dalbevel.model.User
import com.dalbevel.model.video.PlayLesson
import androidx.lifecycle.ViewModelProvider
import com.dalbevel.ui.hdplayer.catalog.HdPlayerCatalogFragment
import com.dalbevel.ui.hdplayer.catalog.HdPlayerCatalogViewModel
import com.dalbevel.ui.hdplayer.hdcontrol.ControlView
import com.dalbevel.ui.hdplayer.hdcontrol.view.HdAskSketchDialog
import com.dalbevel.ui.login.loginRequest
import com.dalbevel.ui.player.PlayerActivityJobTest
import com.dalbevel.ui.player.PlayerViewModelTest.Companion.await
import com.zenvaro.player.Video
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowDialog
import com.dalbevel.utils.DefaultKv
import com.dalbevel.utils.UserUtils
import com.google.gson.Gson
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mmkv.MMKV
import com.zenvaro.dalbevel.R
import com.zenvaro.http.HttpClient
import com.zenvaro.http.ResultWrapper
import com.zenvaro.http.exception.ApiException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ServerRule

/** The HD player opened with a lesson gets its play info (video hosts, permissions) from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HdPlayerActivityJobTest {
    @get:Rule
    val server = ServerRule()

    @Before
    fun logIn() {
        MainApplication.application = RuntimeEnvironment.getApplication()
        MMKV.initialize(MainApplication.application)
        Settings.Secure.putString(MainApplication.application.contentResolver, Settings.Secure.ANDROID_ID, "5a1c0e7d9b3f2468")
        DefaultKv.putString("firstInstallChannel", "jd100_4")
        HttpClient.setBaseUrl("https://service.example/cgi-bin/phone/")
        HttpClient.addInterceptor(CommonParamsInterceptor())
        val token = server.server().issueToken("xiaoming")
        UserUtils.getInstance().setUser(
            Gson().fromJson("""{"userID":1001,"username":"xiaoming","token":"$token"}""", User::class.java)
        )
    }

    /** Requests still on their way come back while the server is up, not into the next test. */
    @After
    fun letRequestsReturn() = repeat(25) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun openedLessonLoadsItsPlayInfoFromTheServer() {
        val lesson = PlayLesson(
            salesCourseGuid = "SC-MATH7", realCourseGuid = "SC-MATH7", playId = "L-501-1",
            playType = 1, authType = 1, level = 1, playName = "1.1 正数和负数", authCourseId = 501
        )
        DefaultKv.putBoolean("isAllowedMobileTrafficPlay", true)
        val intent = Intent(RuntimeEnvironment.getApplication(), HdPlayerActivity::class.java)
            .putParcelableArrayListExtra("lessons", arrayListOf(lesson))
        val activity = Robolectric.buildActivity(HdPlayerActivity::class.java, intent).setup().get()

        val end = System.currentTimeMillis() + 10_000
        while (activity.viewModel.playInfoResult.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val result = activity.viewModel.playInfoResult.value ?: throw AssertionError("no answer")
        assertTrue(result.error?.msg, result.isSuccess())
        // then the catalog lists the lesson's sections and the first one plays
        val rows = activity.catalogControl.requireView().findViewById<RecyclerView>(R.id.list_view)!!
        val control = activity.findViewById<android.view.View>(R.id.video_control) as ControlView
        while ((rows.childCount < 2 || !control.player.isPlaying) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // the list sits under the video: laid out tall enough for every row
            rows.measure(0, 0)
            rows.layout(0, 0, 1000, 2000)
            Thread.sleep(20)
        }
        assertEquals(2, rows.childCount)
        assertEquals("负数的意义", rows.getChildAt(1).findViewById<android.widget.TextView>(R.id.subtitle_text)!!.text.toString())
        // the playing section carries the playing mark and its time, the other row only its time
        assertTrue(rows.getChildAt(0).findViewById<View>(R.id.loading_view)!!.isShown)
        assertFalse(rows.getChildAt(1).findViewById<View>(R.id.loading_view)!!.isShown)
        assertEquals("05:00", rows.getChildAt(1).findViewById<android.widget.TextView>(R.id.check_text)!!.text.toString())
        assertTrue(control.player.isPlaying)
        assertEquals("L-501-1", await { server.state().received("listenStart").lastOrNull() }.get("playId").asString)
        // nothing stray covers the video: the new-reply banner, the speed panel and the included panel stay hidden
        val screen = activity.findViewById<View>(R.id.video_control)!!
        // while it plays, the play button shows the pause icon
        val pauseIcon = (activity.getDrawable(R.drawable.player_pause) as BitmapDrawable).bitmap
        assertTrue((screen.findViewById<ImageView>(R.id.play)!!.drawable as BitmapDrawable).bitmap.sameAs(pauseIcon))
        assertFalse(screen.findViewById<View>(R.id.reply_layout)!!.isShown)
        assertFalse(screen.findViewById<View>(R.id.speed_layout)!!.isShown)
        assertFalse(screen.findViewById<View>(R.id.tvCancel)!!.isShown)

        // the control bar hides after 5 s; a tap on the video (a touch down and up) shows it again
        val foot = screen.findViewById<View>(R.id.foot_control)!!
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertFalse(foot.isShown && foot.alpha > 0f)
        val video = screen.findViewById<View>(R.id.gesture_layout)!!
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to t, MotionEvent.ACTION_UP to t + 50).forEach { (action, time) ->
            video.dispatchTouchEvent(MotionEvent.obtain(t, time, action, video.width / 2f, video.height / 2f, 0))
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(foot.isShown && foot.alpha == 1f)

        // 倍速 opens the speed panel at the video's right end
        com.dalbevel.ui.coursefree.CourseFreeJobsTest.tap(foot.findViewById(R.id.speed)!!)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(screen.findViewById<View>(R.id.speed_layout)!!.isShown)
    }

    /** Opens 1.1 in the HD player and waits until its first section plays. */
    private fun openPlaying(): HdPlayerActivity {
        DefaultKv.putBoolean("isAllowedMobileTrafficPlay", true)
        val lesson = PlayLesson(
            salesCourseGuid = "SC-MATH7", realCourseGuid = "SC-MATH7", playId = "L-501-1",
            playType = 1, authType = 1, level = 1, playName = "1.1 正数和负数", authCourseId = 501
        )
        val intent = Intent(RuntimeEnvironment.getApplication(), HdPlayerActivity::class.java)
            .putParcelableArrayListExtra("lessons", arrayListOf(lesson))
        val activity = Robolectric.buildActivity(HdPlayerActivity::class.java, intent).setup().get()
        val control = activity.findViewById<View>(R.id.video_control) as ControlView
        await { control.player.takeIf { it.isPlaying } }
        // clicks are throttled against the looper's clock
        PlayerActivityJobTest.clearClickThrottle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return activity
    }

    /** A video that fails to play shows the error with 重试 over it; the tap plays the section again. */
    @Test
    fun theErrorsRetryPlaysTheSectionAgain() {
        val activity = openPlaying()
        val control = activity.findViewById<View>(R.id.video_control) as ControlView
        // the player stand-in reports an error for a local file that is missing
        control.player.openVideo(Video(videoUrls = "/missing/lesson.mp4"))
        val retry = await { activity.findViewById<TextView>(R.id.subtitleText)!!.takeIf { it.isShown } }
        assertEquals("重试", retry.text.toString())
        assertFalse(control.player.isPlaying)

        retry.performClick()
        await { control.player.takeIf { it.isPlaying } }
        assertFalse(retry.isShown)

        // a class test that fails with no message shows the same 重试
        val catalog = activity.supportFragmentManager.fragments.filterIsInstance<HdPlayerCatalogFragment>().first()
        ViewModelProvider(catalog)[HdPlayerCatalogViewModel::class.java].classTestLiveData.postValue(ResultWrapper(ApiException(500), false))
        await { retry.takeIf { it.isShown } }
    }

    /** 提问 opens the sketch-ask dialog, which cannot be cancelled: its 提问 sends the question, 关闭 closes it. */
    @Test
    fun theSketchAskDialogSendsAndCloses() {
        // the full login user: a charge account may ask
        UserUtils.getInstance().setUser(runBlocking { loginRequest(true, "xiaoming", "Study2026", "", "") })
        // the reservation offer shows once per user, and an earlier test's ask may have used it up
        DefaultKv.putBoolean("has_view_reservation1001", false)
        val activity = openPlaying()
        fun openSketch(): HdAskSketchDialog {
            activity.findViewById<View>(R.id.right_text_view)!!.performClick()
            return await { (ShadowDialog.getLatestDialog() as? HdAskSketchDialog)?.takeIf { it.isShowing } }
        }
        var sketch = openSketch()
        sketch.findViewById<EditText>(R.id.search_input)!!.setText("负数的意义是什么")
        sketch.findViewById<View>(R.id.positiveButton)!!.performClick()
        val sent = await { server.state().received("question").lastOrNull() }
        assertEquals("负数的意义是什么", sent.get("content").asString)
        // the first answer offers quick-answer reservations; 暂不预约 leaves the dialog closed
        val later = await {
            ArrayList<View>().also { ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(it, "暂不预约", View.FIND_VIEWS_WITH_TEXT) }
                .singleOrNull()
        }
        // the stored ask time would hold later tests' quick asks back for 2 minutes
        DefaultKv.putLong("lastAskTime1001", 0L)
        later.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(sketch.isShowing)

        // nothing written or drawn: 关闭 closes at once
        PlayerActivityJobTest.clearClickThrottle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        sketch = openSketch()
        sketch.findViewById<View>(R.id.mailButton)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(sketch.isShowing)
    }

    /** Leaving the sketch with a question written asks first: 取消 keeps the sketch, 确定 gives it up and closes it. */
    @Test
    fun theSketchsGiveUpPromptClosesItOnlyOnConfirm() {
        UserUtils.getInstance().setUser(runBlocking { loginRequest(true, "xiaoming", "Study2026", "", "") })
        val activity = openPlaying()
        activity.findViewById<View>(R.id.right_text_view)!!.performClick()
        val sketch = await { (ShadowDialog.getLatestDialog() as? HdAskSketchDialog)?.takeIf { it.isShowing } }
        sketch.findViewById<EditText>(R.id.search_input)!!.setText("负数的意义是什么")
        for ((answer, stays) in listOf("取消" to true, "确定" to false)) {
            PlayerActivityJobTest.clearClickThrottle()
            sketch.findViewById<View>(R.id.back_button)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            ArrayList<View>().also { ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(it, answer, View.FIND_VIEWS_WITH_TEXT) }
                .single { (it as TextView).text.toString() == answer }.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(stays, sketch.isShowing)
        }
    }

    /** At the plan's end (state 2) the dialog only says goodbye: its 下次再见 ends the session rather than playing on. */
    @Test
    fun thePlansGoodbyeEndsTheSession() {
        val activity = openPlaying()
        activity.viewModel.planCourseState.value = 2
        shadowOf(Looper.getMainLooper()).idle()
        ArrayList<View>().also { ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(it, "下次再见", View.FIND_VIEWS_WITH_TEXT) }
            .single { (it as TextView).text.toString() == "下次再见" }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    /** The catalog's step list follows full screen before it has steps, and its divider then takes the full-screen colour. */
    @Test
    fun theStepListFollowsFullScreenBeforeItHasSteps() {
        val steps = com.dalbevel.ui.hdplayer.catalog.steps.StepListView(RuntimeEnvironment.getApplication())
        val fullScreen = androidx.databinding.ObservableBoolean(false)
        steps.setFullScreenObserver(fullScreen)
        fullScreen.set(true)
        steps.setSteps(listOf(com.dalbevel.model.video.LearnStep.STEP_VIDEO))
        assertEquals(0x66FFFFFF, (steps.getChildAt(0).background as android.graphics.drawable.ColorDrawable).color)
    }

    /** 负数的意义 has an example: its question page shows over the video first; the page's close X closes it and the video plays. */
    @Test
    fun theExamplePagesCloseLetsTheSectionPlay() {
        val activity = openPlaying()
        val control = activity.findViewById<View>(R.id.video_control) as ControlView
        val rows = activity.catalogControl.requireView().findViewById<RecyclerView>(R.id.list_view)!!
        rows.measure(0, 0)
        rows.layout(0, 0, 1000, 2000)
        rows.getChildAt(1).performClick()
        val example = activity.findViewById<View>(R.id.example_layout)!!
        val web = example.findViewById<android.webkit.WebView>(R.id.web_view)!!
        await { shadowOf(web).lastLoadedUrl?.takeIf { it == "https://quiz.host.example/hd/example/question" } }
        assertFalse(control.player.isPlaying)

        // the page reports it is ready, then asks to be closed: the close X shows on it
        val page = shadowOf(web).getJavascriptInterface("android")
        for (action in listOf("documentReady", "send_close")) page.javaClass.getMethod("goApp", String::class.java).invoke(page, """{"action":"$action"}""")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(example.isShown && example.alpha == 1f)
        val close = example.findViewById<android.widget.ImageView>(R.id.iv_close_example)!!
        assertTrue(close.isShown && close.drawable != null)

        close.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(example.isShown)
        await { control.player.takeIf { it.isPlaying } }
        assertEquals("S-501-1-2", activity.viewModel.section.sectionId)
        // the row's steps move on with the video: 例题 done
        assertTrue(ArrayList<View>().also { rows.findViewsWithText(it, "已完成", View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty())
    }

    /** Outside full screen the head's 关闭 shows its mark and a tap leaves the player. */
    @Test
    fun theHeadsCloseLeavesThePlayer() {
        val activity = openPlaying()
        val close = activity.findViewById<ImageView>(R.id.image_view)!!
        assertTrue(close.drawable != null)
        com.dalbevel.ui.coursefree.CourseFreeJobsTest.tap(close)
        assertTrue(activity.isFinishing)
    }

    /** Full screen locks the side panel on its catalog and takes its tab strip away; the top bar's close brings it back. */
    @Test
    fun fullScreenTakesThePanelsTabsAway() {
        val activity = openPlaying()
        val tabs = activity.findViewById<View>(R.id.magic_indicator)!!
        assertTrue(tabs.isShown)
        activity.findViewById<View>(R.id.landscape)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(tabs.isShown)
        activity.findViewById<View>(R.id.top_close)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(tabs.isShown)
    }

    @Test
    fun aTextbookLessonOpenedIsRecordedAsTheCoursesLastChoice() {
        // a textbook lesson (playType 2): the app sends no salesCourseGuid for it
        val lesson = PlayLesson(
            salesCourseGuid = "SC-MATH7", realCourseGuid = "", playId = "L-501-3", playType = 2, authType = 1,
            level = 2, playName = "1.3 有理数的加减", authCourseId = 501, courseCode = "MATH7-2"
        )
        DefaultKv.putBoolean("isAllowedMobileTrafficPlay", true)
        val intent = Intent(RuntimeEnvironment.getApplication(), HdPlayerActivity::class.java)
            .putParcelableArrayListExtra("lessons", arrayListOf(lesson))
        val activity = Robolectric.buildActivity(HdPlayerActivity::class.java, intent).setup().get()
        val levels = com.dalbevel.ui.coursefree.list.CourseFreeViewModel()
        val end = System.currentTimeMillis() + 10_000
        var last: com.dalbevel.model.LastCourseLevel? = null
        while (last == null && System.currentTimeMillis() < end) {
            levels.courseLevelLiveData.value = null
            levels.loadCourseLevelData(501, 1)
            while (levels.courseLevelLiveData.value == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            last = levels.courseLevelLiveData.value?.value?.lastCourseLevel
        }
        // the course now opens at the lesson's level
        assertEquals("MATH7-2", last?.courseCode)
        assertEquals(2, last?.level)
        assertEquals("SC-MATH7", last?.salesCourseGuid)
        activity.finish()
    }

    private fun tapFullScreenButton(activity: HdPlayerActivity) {
        activity.findViewById<View>(R.id.landscape)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The button takes the player to full screen (the bar then offers 目录) and, tapped again, back. */
    @Test
    fun theControlBarsButtonEntersAndLeavesFullScreen() {
        val activity = openPlaying()
        val titleBar = activity.findViewById<View>(R.id.left_text_view)!!
        val footCatalog = activity.findViewById<View>(R.id.catalog)!!
        assertTrue(titleBar.isShown)
        assertFalse(footCatalog.visibility == View.VISIBLE)
        tapFullScreenButton(activity)
        assertFalse(titleBar.isShown)
        assertEquals(View.VISIBLE, footCatalog.visibility)
        tapFullScreenButton(activity)
        assertTrue(titleBar.isShown)
    }

    /** In full screen the catalog writes its rows in light colours and names the lesson above them. */
    @Test
    fun fullScreenCatalogWritesLightOnItsDarkPanel() {
        val activity = openPlaying()
        val rows = activity.catalogControl.requireView().findViewById<RecyclerView>(R.id.list_view)!!
        // the list sits under the video: laid out tall enough for its rows
        val name = await {
            rows.measure(0, 0)
            rows.layout(0, 0, 1000, 2000)
            rows.getChildAt(1)?.findViewById<TextView>(R.id.subtitle_text)
        }
        val lessonName = activity.catalogControl.requireView().findViewById<TextView>(R.id.count_text)!!
        assertEquals(0xFF333333.toInt(), name.currentTextColor)
        tapFullScreenButton(activity)
        assertEquals(Color.WHITE, name.currentTextColor)
        assertEquals(View.VISIBLE, lessonName.visibility)
        assertEquals("1.1 正数和负数", lessonName.text.toString())
    }

    /** A user without a charge account keeps the ask-question flag that the server sends when a lesson starts. */
    @Test
    fun theFetchedAskQuestionFlagIsKeptOnTheUser() {
        runBlocking { HttpClient.create(com.dalbevel.api.JdApiService::class.java).saveQuestionnaire() }
        openPlaying()
        await { UserUtils.getInstance().getUser()!!.canAskQuestion.takeIf { it } }
    }

    /** The player's buffering start shows the loading indicator over the video, and its end hides it. */
    @Test
    fun bufferingShowsTheLoadingIndicatorUntilItEnds() {
        val control = openPlaying().findViewById<View>(R.id.video_control)!!
        val player = (control as ControlView).player
        val listener = player.javaClass.getDeclaredField("onVideoPlayListener")
            .apply { isAccessible = true }.get(player) as com.zenvaro.player.IVideoPlayer.Callback
        val loading = control.findViewById<View>(R.id.tcp_loading_layout)!!
        listener.onBufferStart()
        assertEquals(View.VISIBLE, loading.visibility)
        listener.onBufferEnd()
        assertEquals(View.GONE, loading.visibility)
    }
}
