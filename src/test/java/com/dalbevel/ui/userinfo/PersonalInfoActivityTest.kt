/*
 * Tests the personal-info screens with a logged-in seed user and the ServerRule server. It covers
 * the display screen's rows and where they lead, a nickname change coming back through the
 * update_user_info event, and the ViewModel surviving recreation. It also covers the real-name
 * editor's save, and the area, school and enroll-year choosers ending in a submitted profile.
 * Where it can, a check reads the result both from the server through JdApiService and from the
 * screen or UserUtils' stored user. Waits are hand-written loops over the main looper, and taps
 * are spaced by idling or by advancing the system clock.
 */
package com.dalbevel.ui.userinfo

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.dalbevel.MainApplication
import com.dalbevel.api.CommonParamsInterceptor
import com.dalbevel.api.JdApiService
import com.dalbevel.utils.UserUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mmkv.MMKV
import com.zenvaro.dalbevel.R
import com.zenvaro.http.HttpClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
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

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PersonalInfoActivityTest {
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
    fun showsTheUserOpensItsEditorsAndShowsAChangeBack() {
        val activity = screens.open(PersonalInfoActivity::class.java).get()
        val nickname = activity.requireViewById<View>(R.id.name_text)
        // The nickname field takes taps, checked without tapping it.
        assertEquals(true, nickname.hasOnClickListeners())

        // single() makes each lookup an assertion that exactly one view in the window shows that
        // text.
        fun row(text: String) = activity.window.decorView.let { d -> java.util.ArrayList<View>().also { d.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) } }.single()
        // the seed's grade (junior school, entered 2026) as the screen parses it
        row("2026初中入学")
        // both the school-and-grade row and the area row open the area, school and grade chooser
        for (text in listOf("修改学校、年级", "修改所在地区")) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)) // the screen drops taps closer than 500 ms
            row(text).performClick()
            // Reading nextStartedActivity takes the intent off the queue, so each round sees only
            // the start made by its own tap.
            assertEquals(ChooseAreaActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)) // the screen drops taps closer than 500 ms
        // The security row opens the password-change screen.
        activity.requireViewById<View>(R.id.more_security).performClick()
        assertEquals(PwdChangeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // a change stored by the editor comes back on the screen through update_user_info
        val viewModel = PersonalInfoViewModel()
        // A separate view model, not the screen's, sends the change; it reaches the screen only
        // through the stored user and the event below.
        viewModel.updatePersonInfo(mutableMapOf("nickname" to "明明"), "info")
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.uploadResult.value != null) return@repeat
            Thread.sleep(50)
        }
        // Copies the server's new nickname into the stored user, then posts the event the screen
        // listens for, so the redraw has the new value to show.
        val user = UserUtils.getInstance().requireUser()
        user.nickname = runBlocking { api.getUserInfo() }.nickname
        UserUtils.getInstance().setUser(user)
        LiveEventBus.get<Boolean>("update_user_info").post(true)
        shadowOf(Looper.getMainLooper()).idle()
        // Gathers the text of every TextView in the tree, nested ones included.
        fun texts(v: View): List<String> = when (v) {
            is TextView -> listOf(v.text.toString())
            is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
        assertTrue(texts(activity.window.decorView).contains("明明"))
    }

    @Test
    fun aRotationKeepsTheScreensViewModel() {
        val screen = screens.open(PersonalInfoActivity::class.java)
        // The same instance must come back after recreate, which the Screens controller performs.
        val before = ViewModelProvider(screen.get()).get(PersonalInfoViewModel::class.java)
        screen.recreate()
        assertSame(before, ViewModelProvider(screen.get()).get(PersonalInfoViewModel::class.java))
    }

    @Test
    fun theEditorStoresANewRealNameUnderItsOwnName() {
        val activity = screens.open(UpdatePersonalInfoActivity::class.java).get()
        shadowOf(Looper.getMainLooper()).idle()
        // the real name's field, the one that shows it
        activity.requireViewById<TextView>(R.id.signature_input).text = "王晓明"
        // Spaces the save tap from the screen's opening, as the other screens here need.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        activity.requireViewById<View>(R.id.save_btn).performClick()
        // Idles until the editor finishes after saving, for about five seconds at most, before the
        // server is read.
        repeat(100) { if (!activity.isFinishing) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) } }
        val stored = runBlocking { api.getUserInfo() }
        // The nickname stays as seeded, showing the edit went to realname alone.
        assertEquals("王晓明" to "小明", stored.realname to stored.nickname)
    }

    @Test
    fun theAreaRowOpensTheServersProvincesAndAPickIsShown() {
        val activity = screens.open(ChooseAreaActivity::class.java).get()
        activity.requireViewById<View>(R.id.area_layout).performClick()
        // Lists every view in the tree, groups as well as leaves.
        fun views(v: View): List<View> = if (v is android.view.ViewGroup) listOf(v) + (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf(v)
        // Returns the parent of the TextView whose text is exactly this name in the latest dialog,
        // or null until that dialog and text exist.
        fun item(text: String): View? {
            val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() ?: return null
            return views(dialog.window!!.decorView).firstOrNull { it is TextView && it.text == text }?.let { it.parent as View }
        }
        for (name in listOf("北京市", "朝阳区", "望京街道")) {
            var row: View? = null
            // Polls up to 100 rounds until the name's row appears, since each level is loaded
            // after the previous pick.
            repeat(100) { if (row == null) { shadowOf(Looper.getMainLooper()).idle(); row = item(name); if (row == null) Thread.sleep(50) } }
            row!!.performClick()
            // a picked province or city stays marked on its page (a district closes the dialog)
            shadowOf(Looper.getMainLooper()).idle()
            if (name != "望京街道") assertTrue(name, row!!.requireViewById<TextView>(R.id.title_text).isSelected)
        }
        shadowOf(Looper.getMainLooper()).idle()
        // The three picks are shown joined by commas, in province, city and district order.
        assertEquals("北京市,朝阳区,望京街道", activity.requireViewById<TextView>(R.id.area_text).text.toString())
        // then a school (SchoolDialog) and an enroll year (EnrollYearDialog), each confirmed, and submit
        for ((row, confirm) in listOf(R.id.school_layout to R.id.right_text, R.id.grade_layout to R.id.hour_text)) {
            // Moving the system clock on a second clears the screen's tap spacing without real
            // waiting.
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1))
            activity.requireViewById<View>(row).performClick()
            // About a second of sleeps and idles lets the dialog open and load before its confirm
            // control is pressed.
            repeat(20) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
            // Confirms each dialog's first choice through the confirm id paired with it above.
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(confirm)!!.performClick()
        }
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1))
        activity.requireViewById<View>(R.id.submit_btn).performClick()
        var stored = runBlocking { api.getUserInfo() }
        // Re-reads the server for up to 100 rounds until its grade differs from the old value and
        // the stored user holds that same grade.
        for (i in 0 until 100) { if (stored.grade != "02-2026" && UserUtils.getInstance().requireUser().grade == stored.grade) break; Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); stored = runBlocking { api.getUserInfo() } }
        assertEquals("朝阳外国语学校" to "望京街道", stored.school to stored.subdistrictname)
        // the first choice, senior school entered two years before this school year: the server's grade name follows
        assertEquals("高三", stored.gradeName)
        shadowOf(Looper.getMainLooper()).idle()
        // The stored user carries the server's new grade as well.
        assertEquals(stored.grade, UserUtils.getInstance().requireUser().grade)
    }
}
