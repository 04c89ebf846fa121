package com.dalbevel.ui.player

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.dalbevel.api.JdApiService
import com.dalbevel.model.video.PlayLesson
import com.dalbevel.ui.coursefree.CourseFreeJobsTest.Companion.tap
import com.dalbevel.ui.login.loginRequest
import com.dalbevel.ui.player.PlayerViewModelTest.Companion.await
import com.dalbevel.ui.player.control.VideoControl
import com.dalbevel.ui.player.view.AskSketchDialog
import com.dalbevel.ui.player.view.QuestionDetailDialog
import com.dalbevel.utils.DefaultKv
import com.dalbevel.utils.UserUtils
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.dalbevel.R
import com.zenvaro.http.HttpClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.ServerRule
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

/** A free lesson opened in the player: catalog from the server, a section plays, the bar pauses it. */
@RunWith(RobolectricTestRunner::class)
class PlayerActivityJobTest {
    @get:Rule
    val server = ServerRule()

    companion object {
        fun clearClickThrottle() = (ClickThrottle::class.java.getDeclaredField("lastCallTimes")
            .apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

        /** PlayLauncher keeps its last launch time and DeviceUtils its device type (a lihua login sets 1) across tests. */
        fun readyPhonePlayerLaunch() {
            com.dalbevel.ui.player.launcher.PlayLauncher::class.java.getDeclaredField("lastLaunchTime")
                .apply { isAccessible = true }.setLong(null, 0L)
            com.dalbevel.utils.DeviceUtils.setDeviceType(0)
        }

        /** Listen starts the last opened player has handled (its section LiveData's values). */
        var sectionStarts = 0

        /** Opens 1.1 from the server and taps the catalog row at [position], if any (after [seeRows] has looked at the rows). */
        fun openAndPick(position: Int, playId: String = "L-501-1", next: PlayLesson? = null,
                        seeRows: (RecyclerView) -> Unit = {}): ActivityController<PlayerActivity> {
            // ClickThrottle keeps its last click times across tests, while each test's clock starts anew.
            clearClickThrottle()
            val app = RuntimeEnvironment.getApplication()
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
            UserUtils.getInstance().setUser(runBlocking { loginRequest(true, "xiaoming", "Study2026", "", "") })
            DefaultKv.putBoolean("videoGuideV2", true)
            DefaultKv.putBoolean("isAllowedMobileTrafficPlay", true)
            val lesson = PlayLesson("SC-MATH7", "SC-MATH7", playId = playId, playType = 1,
                authType = 1, level = 1, playName = "1.1 正数和负数")
            val intent = Intent(app, PlayerActivity::class.java)
                .putParcelableArrayListExtra("lessons", arrayListOf(lesson))
            if (next != null) intent.putParcelableArrayListExtra("nextPlayLessons", arrayListOf(next))
            val screen = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()
            sectionStarts = 0
            ViewModelProvider(screen.get())[PlayerViewModel::class.java].getSectionLive().observeForever { sectionStarts++ }
            val catalog = screen.get().findViewById<RecyclerView>(R.id.recycler_view_3)!!
            await { catalog.adapter?.itemCount?.takeIf { it > 0 } }
            catalog.measure(0, 0)
            catalog.layout(0, 0, 1000, 2000)
            seeRows(catalog)
            // The catalog's click throttle needs the clock past its 1 s window.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            if (position >= 0) catalog.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            return screen
        }
    }

    @Test
    fun aChosenSectionPlaysAndThePlayButtonPausesIt() {
        val screen = openAndPick(0)
        val control = screen.get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as VideoControl
        // 1.1's pick starts the listen twice (their answers may reach the screen as one section update); the taps wait
        // until the server has both and no update has come for 3 s, so none restarts the video after them.
        var seen = -1
        var since = 0L
        await {
            val now = System.currentTimeMillis()
            if (sectionStarts != seen) { seen = sectionStarts; since = now }
            control.getPlayer().takeIf { it.isPlaying && server.state().received("listenStart").size == 2 && now - since > 3000 }
        }
        assertEquals("L-501-1", server.state().received("listenStart").last().get("playId").asString)
        // The section's speed from the server is 1.0, which shows the plain label.
        assertEquals("倍速", control.findViewById<TextView>(R.id.iv_speed)!!.text.toString())

        fun tapPlay() {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            control.findViewById<View>(R.id.play_iv)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // the button shows the state: 暂停 while playing, 播放 when paused, two images apart
        fun shown() = (control.findViewById<ImageView>(R.id.play_iv)!!.drawable as BitmapDrawable).bitmap
        val whilePlaying = shown()
        tapPlay()
        assertFalse(control.getPlayer().isPlaying)
        assertFalse(shown().sameAs(whilePlaying))
        tapPlay()
        assertTrue(control.getPlayer().isPlaying)
        assertTrue(shown().sameAs(whilePlaying))
        // Destroying ends the activity's position polling and releases the player.
        screen.pause().stop().destroy()
    }

    /** The catalog under the video names each section with its play time and marks the one chosen to play. */
    @Test
    fun theCatalogNamesTheSectionsAndMarksTheChosenOne() {
        val screen = openAndPick(1) { catalog ->
            fun row(i: Int) = catalog.findViewHolderForAdapterPosition(i)!!.itemView
            assertEquals(listOf("正数的意义", "负数的意义"), (0..1).map { row(it).findViewById<TextView>(R.id.name_text)!!.text.toString() })
            assertEquals("05:00", row(1).findViewById<TextView>(R.id.duration_text)!!.text.toString())
            // no section learnt yet: the first is chosen, with its countdown ring
            assertTrue(row(0).isSelected && row(0).findViewById<View>(R.id.circle_progress)!!.visibility == View.VISIBLE)
            assertFalse(row(1).isSelected || row(1).findViewById<View>(R.id.circle_progress)!!.visibility == View.VISIBLE)
        }
        screen.pause().stop().destroy()
    }

    /** Left alone, the catalog counts 30 s down on the chosen section, then hides and plays it. */
    @Test
    fun theCatalogCountsDownThirtySecondsThenPlaysTheChosenSection() {
        // frames come as the clock passes them, as on a device (and in the start command)
        ShadowChoreographer.setPaused(true)
        val screen = openAndPick(-1)
        val catalog = screen.get().findViewById<View>(R.id.catalog_layout)!!
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(28))
        assertTrue(catalog.isShown && server.state().received("listenStart").isEmpty())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("L-501-1", await { server.state().received("listenStart").lastOrNull() }.get("playId").asString)
        val control = screen.get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as VideoControl
        // the video starts on the frames that follow, so the clock moves on while it waits
        await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); control.getPlayer().takeIf { it.isPlaying } }
        assertEquals("正数的意义", control.findViewById<TextView>(R.id.section_name_tv)!!.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, catalog.visibility)
        screen.pause().stop().destroy()
    }

    /** At the end of the lesson's last section the end dialog counts down 5 s and starts the next lesson. */
    @Test
    fun theLessonsEndCountsDownToTheNextLesson() {
        val next = PlayLesson("SC-MATH7", "SC-MATH7", playId = "L-501-3", playType = 1, authType = 1, level = 1, playName = "1.3")
        val screen = openAndPick(0, "L-501-2", next)
        val control = screen.get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as VideoControl
        await { control.getPlayer().takeIf { it.isPlaying } }
        control.getPlayer().seekToTime(599_000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val end = await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        assertTrue(end.findViewById<ViewGroup>(android.R.id.content)!!.let { generateSequence(listOf<View>(it)) { l -> l.flatMap { v -> if (v is ViewGroup) (0 until v.childCount).map(v::getChildAt) else emptyList() }.ifEmpty { null } }.flatten() }
            .any { it is TextView && it.text.toString() == "本课已学完，5秒后自动播放下一课" })
        // the 5 s timer runs on real time
        Thread.sleep(5500)
        await { server.state().received("listenStart").lastOrNull()?.takeIf { it.get("playId").asString == "L-501-3" } }
        screen.pause().stop().destroy()
    }

    /**
     * The ask button opens the ask panel over the catalog, whose chosen tab shows as chosen; its 提问 (with the server's
     * remaining asks) opens the sketch dialog, where an empty question is refused and a typed one reaches the server.
     */
    @Test
    fun aQuestionTypedInTheAskPanelReachesTheServer() {
        val screen = openAndPick(0)
        // DefaultKv outlives a test: no quick ask of an earlier test holds this one back for two minutes
        DefaultKv.putLong("lastAskTime" + UserUtils.getInstance().getUser()!!.userID, 0L)
        val control = screen.get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as VideoControl
        await { control.getPlayer().takeIf { it.isPlaying } }
        screen.get().findViewById<View>(R.id.btn_catalog_play)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val commit = screen.get().findViewById<View>(R.id.tv_commit)!!
        // the panel stays grey until the server's plan set (asks left) has come back
        val ask = generateSequence(commit.parent) { it.parent }.first { it is com.dalbevel.ui.player.view.AskLayout } as com.dalbevel.ui.player.view.AskLayout
        await { ask.canAskQuestionInfo.value?.takeIf { !it.isGrey } }
        // the chosen tab is blue under a white label, the other pale blue under a grey one
        val tabs = ask.findViewById<ViewGroup>(R.id.tab_layout)!!
        fun looks() = (0..1).map { val t = tabs.getChildAt(it) as TextView; (t.background as ColorDrawable).color to t.currentTextColor }
        val chosen = 0xFF0088FF.toInt() to Color.WHITE
        val other = 0xFFE5F3FF.toInt() to 0xFF5C617C.toInt()
        tap(tabs.getChildAt(1))
        assertEquals(listOf(other, chosen), looks())
        tap(tabs.getChildAt(0))
        assertEquals(listOf(chosen, other), looks())
        tap(commit)
        val sketch = ShadowDialog.getLatestDialog()
        assertTrue(sketch is AskSketchDialog)
        // xiaoming's plan set carries a quick-answer slot for now, so the dialog offers the quick answer
        assertTrue(sketch.findViewById<TextView>(R.id.sketch_quality_text)!!.text.contains("当前为快速答疑"))
        sketch.findViewById<View>(R.id.btn_send)!!.performClick()
        assertEquals("提问内容不能为空", ShadowToast.getTextOfLatestToast())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        sketch.findViewById<View>(R.id.inputText)!!.performClick()
        val input = ShadowDialog.getLatestDialog()
        // the field sits on a white panel (the ask pages' web views, made see-through, leave other white backgrounds be)
        val panel = input.findViewById<View>(R.id.input_edit)!!.parent as View
        assertEquals(Color.WHITE, (panel.background as android.graphics.drawable.ColorDrawable).color)
        input.findViewById<TextView>(R.id.input_edit)!!.text = "零为什么既不是正数也不是负数？"
        input.findViewById<View>(R.id.confirm_text)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        sketch.findViewById<View>(R.id.btn_send)!!.performClick()
        val question = await { server.state().received("question").lastOrNull() }
        assertEquals("零为什么既不是正数也不是负数？", question.get("content").asString)
        assertEquals("S-501-1-1", question.get("sectionId").asString)
        screen.pause().stop().destroy()
    }

    /**
     * The reply hint stays hidden until a teacher replies; the player opened after the reply shows it, and its tap
     * opens the reply (the question's page); the reply is then marked read.
     */
    @Test
    fun aTeachersReplyShowsTheHintAndItsTapOpensTheReply() {
        val first = openAndPick(0)
        val control = first.get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as VideoControl
        await { control.getPlayer().takeIf { it.isPlaying } }
        assertFalse(first.get().findViewById<View>(R.id.askHint)!!.isShown)
        first.pause().stop().destroy()
        val qid = runBlocking {
            HttpClient.create(JdApiService::class.java).addAsk(mapOf("sectionId" to "S-501-1-1", "content" to "零是正数吗？"))
        }.questionId
        URL(server.url() + "/_admin/reply?questionId=$qid&content=" + URLEncoder.encode("零既不是正数也不是负数", "UTF-8")).readText()

        val screen = openAndPick(0)
        val hint = screen.get().findViewById<TextView>(R.id.askHint)!!
        await { hint.takeIf { it.isShown } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        tap(hint)
        val reply = ShadowDialog.getLatestDialog()
        assertTrue(reply is QuestionDetailDialog && reply.isShowing)
        assertEquals("https://answers.example/client/qaContent/$qid", shadowOf(reply.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertTrue(runBlocking { HttpClient.create(JdApiService::class.java).getNewReply(1001) }.questionNewReply.isNullOrEmpty())
        screen.pause().stop().destroy()
    }

    /** 1.2 has an example: the question page shows before its video, and the page's ready gets a listen step back. */
    @Test
    fun aSectionWithAnExampleShowsItsQuestionPageAndReportsTheStep() {
        val screen = openAndPick(1)
        val web = screen.get().findViewById<ViewGroup>(R.id.example_layout)!!.findViewById<WebView>(R.id.web_view)!!
        assertEquals("https://quiz.example/v2/example/question", await { shadowOf(web).lastLoadedUrl })

        val page = shadowOf(web).getJavascriptInterface("android")
        page.javaClass.getMethod("goApp", String::class.java).invoke(page, """{"action":"example_ready","data":{"qIndex":0}}""")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith("javascript:send_listenRand('L"))

        // The page's back icon leaves the example: the page closes and the section's video plays.
        val example = screen.get().findViewById<ViewGroup>(R.id.example_layout)!!
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        example.findViewById<View>(R.id.back_icon)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, example.visibility)
        val control = screen.get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as VideoControl
        await { control.getPlayer().takeIf { it.isPlaying } }
        screen.pause().stop().destroy()
    }
}
