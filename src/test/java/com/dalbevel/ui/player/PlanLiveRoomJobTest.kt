package com.dalbevel.ui.player

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.dalbevel.model.courseplan.CoursePlanBean
import com.dalbevel.model.courseplan.LevelBean
import com.dalbevel.ui.courseplan.info.CoursePlanInfoActivity
import com.dalbevel.ui.courseplan.info.apply.ApplyConfirmViewModel
import com.dalbevel.ui.courseplan.info.change.CoursePlanChangeViewModel
import com.dalbevel.ui.courseplan.list.CoursePlanViewModel
import com.dalbevel.ui.login.loginRequest
import com.dalbevel.ui.player.control.VideoControl
import com.dalbevel.ui.player.view.AskSketchDialog
import com.dalbevel.ui.player.view.PaperLayout
import com.dalbevel.utils.DefaultKv
import com.dalbevel.utils.UserUtils
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.ExpandablePositionBinding
import com.zenvaro.http.ResultWrapper
import com.zenvaro.http.exception.ApiException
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.ServerRule
import java.time.Duration
import java.time.LocalTime
import java.time.format.DateTimeFormatter

/** A paid plan's live lesson, entered from the plan's training row: its interactive area and its class test. */
@RunWith(RobolectricTestRunner::class)
class PlanLiveRoomJobTest {
    @get:Rule
    val server = ServerRule()

    private fun <T> waitFor(get: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("not within 20 s")
    }

    /** Taps as a user does: the click throttles drop taps within 500 ms of the last. */
    private fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Buys the plan (the server's markPaid), applies for it with a study period that began 50
     * minutes ago and ends in 10, and opens its training to learn now from the plan screen.
     */
    private fun enterRoom(): ActivityController<PlayerActivity> {
        PlayerActivityJobTest.clearClickThrottle()
        PlayerActivityJobTest.readyPhonePlayerLaunch()
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        UserUtils.getInstance().setUser(runBlocking { loginRequest(true, "xiaoming", "Study2026", "", "") })
        DefaultKv.putBoolean("videoGuideV2", true)
        DefaultKv.putBoolean("isAllowedMobileTrafficPlay", true)
        server.server().markPaid("xiaoming", "PLAN-MATH7-2027S")

        val apply = ApplyConfirmViewModel()
        apply.coursePlan = CoursePlanBean(subject = "数学", seasonId = 31, saleMode = "A", levelKey = "M7-A")
        apply.level = LevelBean().apply { grade = 7; edition = "人教版"; cycleDay = 1; startTime = "18:00"; endTime = "19:00" }
        apply.getCoursePlanApplyConfirmData()
        waitFor { apply.getTrainingsLiveData().value }
        apply.selectedTraining = apply.trainings!!.trainings!!.first().apply { saleId = 7001 }
        apply.coursePlanConfirmApply()
        assertTrue(waitFor { apply.getApplyResultLiveData().value }.isSuccess)
        val list = CoursePlanViewModel()
        list.restartRefresh()
        val plan = waitFor { list.coursePlanLiveData.value }.value!!.first { it.itemType == CoursePlanBean.TYPE_PLAN }
        val hm = DateTimeFormatter.ofPattern("HH:mm")
        val change = CoursePlanChangeViewModel()
        change.coursePlan = plan
        change.selectedItem.apply {
            changeType = 3; cycleDay = 1
            startTime = LocalTime.now().minusMinutes(50).format(hm); endTime = LocalTime.now().plusMinutes(10).format(hm)
        }
        change.launchChangeStudentServicePeriod()
        assertTrue(waitFor { change.changeResult.value }.isSuccess)

        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().apply {
            shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        val info = Robolectric.buildActivity(CoursePlanInfoActivity::class.java,
            Intent(app, CoursePlanInfoActivity::class.java).putExtra("coursePlanBean", plan)).setup().get()
        val rows = info.findViewById<RecyclerView>(R.id.recycler_view)!!
        waitFor { rows.getChildAt(0) }
        tap(rows.getChildAt(0).findViewById(R.id.iv_training_agenda)!!)
        val started = shadowOf(info).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, started.component!!.className)
        return Robolectric.buildActivity(PlayerActivity::class.java, started).setup()
    }

    /** The interactive area's ask opens the sketch dialog; the sent question comes back from the server as a message in the area. */
    @Test
    fun aQuestionAskedInTheLiveRoomIsStoredAndShownInTheInteractiveArea() {
        val screen = enterRoom()
        val player = screen.get()
        val ask = player.findViewById<View>(R.id.ask)!!
        val area = DataBindingUtil.getBinding<ExpandablePositionBinding>(ask.parent as View)!!
        // the ask is open once the room's question quota has come from the server
        waitFor { area.position?.takeIf { it == 3 } }
        tap(ask)
        val dialog = ShadowDialog.getLatestDialog() as AskSketchDialog
        dialog.findViewById<TextView>(R.id.content_tv)!!.text = "为什么负负得正"
        tap(dialog.findViewById(R.id.btn_send)!!)

        val stored = waitFor { server.state().received("message").lastOrNull() }
        assertEquals("为什么负负得正", stored.get("studentDesc").asString)
        assertEquals(8101, stored.get("trainingId").asInt)
        // the area lists the message the server stored, with the question as the student's text
        val list = area.listView
        waitFor { (list.adapter as com.dalbevel.ui.player.view.InteractiveAdapter).data.firstOrNull { it.studentDesc == "为什么负负得正" } }
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        assertTrue((0 until list.childCount).any {
            list.getChildAt(it).findViewById<TextView>(R.id.student_desc_text)?.text?.toString() == "为什么负负得正"
        })
        screen.pause().stop().destroy()
    }

    /** 80% into the period the class test is made on the server; its catalog row opens the paper page with that paper. */
    @Test
    fun theClassTestIsMadeOnTheServerAndItsRowOpensThePaper() {
        val screen = enterRoom()
        val player = screen.get()
        val paper = waitFor { server.state().received("paper").lastOrNull() }
        assertEquals(8101, paper.get("trainingId").asInt)
        // the quiz row is in the catalog panel, which the bar's catalog button opens
        tap(player.findViewById(R.id.iv_catalog)!!)
        val row = ArrayList<View>()
        waitFor {
            // the quiz row is the last: the list is laid out tall enough for every row
            player.findViewById<RecyclerView>(R.id.catalog_rv)!!.apply { measure(0, 0); layout(0, 0, 1000, 2000) }
            player.window.decorView.findViewsWithText(row, "随堂测试", View.FIND_VIEWS_WITH_TEXT)
            row.firstOrNull()
        }
        var item = row.first()
        while (item.parent !is RecyclerView) item = item.parent as View
        tap(item)
        val layout = generateSequence(listOf<View>(player.window.decorView)) { l ->
            l.flatMap { v -> if (v is android.view.ViewGroup) (0 until v.childCount).map(v::getChildAt) else emptyList() }.ifEmpty { null }
        }.flatten().filterIsInstance<PaperLayout>().first()
        assertTrue(layout.isPaperOpen)
        val web = layout.findViewById<WebView>(R.id.web_view)!!
        val url = waitFor { shadowOf(web).lastLoadedUrl }
        assertTrue(url, url.contains("paperId=" + paper.get("paperId").asString))

        // the page reports the test passed and closes: the paper slides away and the server hears the leave
        val page = shadowOf(web).getJavascriptInterface("android")
        for (action in listOf("testSuccess", "showClose")) page.javaClass.getMethod("goApp", String::class.java).invoke(page, """{"action":"$action"}""")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(paper.get("paperId").asString, waitFor { server.state().received("paperLeave").lastOrNull() }.get("paperId").asString)
        waitFor { layout.isPaperOpen.takeIf { !it } }
        screen.pause().stop().destroy()
    }

    /**
     * Backing out before the period's end pauses the video for the exit dialog; 继续学习 plays it on. A class test that
     * fails with no message shows the retry tip instead of ending the room.
     */
    @Test
    fun continuingAfterBackPlaysOnAndAFailedTestWithoutMessageOffersRetry() {
        val screen = enterRoom()
        val player = screen.get()
        val control = player.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as VideoControl
        waitFor { control.getPlayer().takeIf { it.isPlaying } }
        player.onBackPressed()
        assertFalse(control.getPlayer().isPlaying)
        val exit = ShadowDialog.getLatestDialog()
        assertTrue(exit.isShowing)
        shadowOf(Looper.getMainLooper()).idle()
        val goOn = exit.findViewById<TextView>(R.id.sub_text)!!
        assertEquals("继续学习", goOn.text.toString())
        tap(goOn)
        waitFor { control.getPlayer().takeIf { it.isPlaying } }

        ViewModelProvider(player)[PlayerViewModel::class.java].getTestLive().postValue(ResultWrapper(ApiException(500), false))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ArrayList<View>().also { control.findViewsWithText(it, "重试", View.FIND_VIEWS_WITH_TEXT) }.any { it.isShown })
        screen.pause().stop().destroy()
    }
}
