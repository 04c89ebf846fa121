/*
 * Checks the latest-listen screen and the listen report against the ServerRule server, with the
 * seed user logged in by setUp. The first test reports one section through updateListen. It then
 * opens LatestListenActivity visibly and polls LatestListenViewModel's list LiveData before
 * checking both the data and the first RecyclerView row. The second opens the screen with no
 * report and waits for the empty-list message on screen. The third checks the report screen's
 * texts, then taps its button and expects a toast because the app it opens is not installed.
 */
package com.dalbevel.ui.usercenter

import android.app.Application
import android.os.Looper
import com.dalbevel.MainApplication
import com.dalbevel.api.CommonParamsInterceptor
import com.dalbevel.api.JdApiService
import com.dalbevel.utils.UserUtils
import com.tencent.mmkv.MMKV
import com.zenvaro.http.HttpClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ServerRule

/** The latest-listen list shows what the player reported to the server, grouped under today. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LatestListenTest {
    @get:Rule
    val screens = com.dalbevel.Screens()

    @get:Rule
    val server = ServerRule()

    /**
     * A getter, re-evaluated on each access, so it uses the client that setUp configured.
     */
    private val api get() = HttpClient.create(JdApiService::class.java)

    @Before
    fun setUp() {
        MainApplication.application = RuntimeEnvironment.getApplication()
        MMKV.initialize(MainApplication.application)
        HttpClient.setBaseUrl("https://service.example/cgi-bin/phone/")
        HttpClient.addInterceptor(CommonParamsInterceptor())
        val user = runBlocking { api.login(account = "xiaoming", login_type = "1", user_pwd = "Study2026", verify_code_img = "", verify_code_sms = null, invite_code = "") }
        UserUtils.getInstance().setUser(user)
        UserUtils.getInstance().setToken(user.token)
    }

    @Test
    fun aLessonThePlayerReportedIsListedUnderTodayWithItsProgress() {
        // what the player sends while a section plays: its own time spent (totalTime) is the listened
        // time plus questions; the share is of the lesson's ten minutes
        runBlocking {
            // A 300 second listen against the lesson's 600 seconds: 300 / 600 gives the
            // listenProgress of 50 checked below.
            api.updateListen(sectionId = "S-501-1-1", lessonRand = 1L, triggerTime = "2", totalTime = 300, listenTime = 300, reviewTime = null, topicTime = 0)
        }
        // visible() attaches the window so the RecyclerView lays out rows that
        // findViewHolderForAdapterPosition can return.
        val activity = screens.open(LatestListenActivity::class.java).visible().get()
        val viewModel = androidx.lifecycle.ViewModelProvider(activity)[LatestListenViewModel::class.java]
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.getListData().value != null) return@repeat
            Thread.sleep(50)
        }
        val result = viewModel.getListData().value!!
        // Passing the error as the message shows the server's failure if the load did not succeed.
        assertTrue(result.error.toString(), result.isSuccess())
        // single() fails unless the list holds exactly the one reported lesson.
        val lesson = result.value!!.single()
        assertEquals("1.1 正数和负数", lesson.playName)
        assertEquals("今日", lesson.groupName)
        assertEquals(50, lesson.listenProgress)
        assertEquals("1-SC-MATH7-L-501-1", lesson.combineLessonId)
        // and its row shows it with its progress
        shadowOf(Looper.getMainLooper()).idle()
        val row = activity.requireViewById<androidx.recyclerview.widget.RecyclerView>(com.zenvaro.dalbevel.R.id.recycler_view_2)
            .findViewHolderForAdapterPosition(0)!!.itemView as android.view.ViewGroup
        // Collects only the row's direct TextView children, skipping any other views.
        val texts = (0 until row.childCount).mapNotNull { (row.getChildAt(it) as? android.widget.TextView)?.text?.toString() }
        assertTrue(texts.toString(), texts.containsAll(listOf("1.1 正数和负数", "已听 50%")))
    }

    @Test
    fun withNoHistoryThePageSaysSo() {
        val activity = screens.open(LatestListenActivity::class.java).visible().get()
        val shown = ArrayList<android.view.View>()
        // A match counts only when shown and laid out with height, so a hidden or unmeasured empty
        // view does not pass.
        fun onScreen() = shown.any { it.isShown && it.height > 0 }
        for (i in 0 until 100) {
            // idleFor advances the looper clock 20 ms each round, so delayed posts run too, which
            // plain idle() would leave waiting.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            shown.clear()
            activity.window.decorView.findViewsWithText(shown, "暂无听课记录", android.view.View.FIND_VIEWS_WITH_TEXT)
            if (onScreen()) break
            Thread.sleep(50)
        }
        assertTrue("暂无听课记录 is on the screen", onScreen())
    }

    @Test
    fun theReportAsksToFollowTheServiceAccountAndSaysWhenWeChatIsMissing() {
        // Initialised here so the toast checked at the end can be shown and read by ShadowToast.
        common.ui.toast.ToastUtils.init(MainApplication.application)
        val activity = screens.open(ListenReportActivity::class.java).get()
        assertEquals("请关注示例云课堂微信服务号，绑定学习账号", activity.requireViewById<android.widget.TextView>(com.zenvaro.dalbevel.R.id.first_text).text.toString())
        // Lets delayed work from opening the screen run before the control is read and tapped.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        // the control carries its word and takes a finger's tap
        val control = activity.requireViewById<android.widget.TextView>(com.zenvaro.dalbevel.R.id.second_text)
        assertEquals("复制并打开微信", control.text.toString())
        com.dalbevel.ui.coursefree.CourseFreeJobsTest.tap(control)
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric has no such app installed, so the tap ends in the not-installed toast.
        assertEquals("微信尚未安装", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }
}
