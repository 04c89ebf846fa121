package com.dalbevel.ui.hdplayer.hdcontrol

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalbevel.MainApplication
import com.dalbevel.api.CommonParamsInterceptor
import com.dalbevel.model.User
import com.dalbevel.model.video.PlayLesson
import com.dalbevel.ui.hdplayer.HdPlayerActivity
import com.dalbevel.ui.player.PlayerActivityJobTest
import com.dalbevel.ui.player.PlayerViewModelTest.Companion.await
import com.dalbevel.utils.DefaultKv
import com.dalbevel.utils.UserUtils
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.zenvaro.dalbevel.R
import com.zenvaro.http.HttpClient
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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

/** The HD player's full screen, entered and left by the control bar's button. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HdFullScreenJobTest {
    @get:Rule
    val server = ServerRule()

    private lateinit var activity: HdPlayerActivity

    @Before
    fun openPlaying() {
        MainApplication.application = RuntimeEnvironment.getApplication()
        MMKV.initialize(MainApplication.application)
        Settings.Secure.putString(MainApplication.application.contentResolver, Settings.Secure.ANDROID_ID, "5a1c0e7d9b3f2468")
        DefaultKv.putString("firstInstallChannel", "jd100_4")
        DefaultKv.putBoolean("isAllowedMobileTrafficPlay", true)
        HttpClient.setBaseUrl("https://service.example/cgi-bin/phone/")
        HttpClient.addInterceptor(CommonParamsInterceptor())
        val token = server.server().issueToken("xiaoming")
        UserUtils.getInstance().setUser(
            Gson().fromJson("""{"userID":1001,"username":"xiaoming","token":"$token"}""", User::class.java)
        )
        val lesson = PlayLesson(
            salesCourseGuid = "SC-MATH7", realCourseGuid = "SC-MATH7", playId = "L-501-1",
            playType = 1, authType = 1, level = 1, playName = "1.1 正数和负数", authCourseId = 501
        )
        val intent = Intent(RuntimeEnvironment.getApplication(), HdPlayerActivity::class.java)
            .putParcelableArrayListExtra("lessons", arrayListOf(lesson))
        activity = Robolectric.buildActivity(HdPlayerActivity::class.java, intent).setup().get()
        val control = activity.findViewById<View>(R.id.video_control) as ControlView
        await { control.player.takeIf { it.isPlaying } }
        PlayerActivityJobTest.clearClickThrottle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun tapFullScreenButton() {
        activity.findViewById<View>(R.id.landscape)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The button takes the player to full screen (the bar then offers 目录) and, tapped again, back. */
    @Test
    fun theControlBarsButtonEntersAndLeavesFullScreen() {
        val titleBar = activity.findViewById<View>(R.id.left_text_view)!!
        val footCatalog = activity.findViewById<View>(R.id.catalog)!!
        assertTrue(titleBar.isShown)
        assertFalse(footCatalog.visibility == View.VISIBLE)
        tapFullScreenButton()
        assertFalse(titleBar.isShown)
        assertEquals(View.VISIBLE, footCatalog.visibility)
        tapFullScreenButton()
        assertTrue(titleBar.isShown)
    }

    /** In full screen the catalog writes its rows in light colours and names the lesson above them. */
    @Test
    fun fullScreenCatalogWritesLightOnItsDarkPanel() {
        val rows = activity.catalogControl.requireView().findViewById<RecyclerView>(R.id.list_view)!!
        // the list sits under the video: laid out tall enough for its rows
        val name = await {
            rows.measure(0, 0)
            rows.layout(0, 0, 1000, 2000)
            rows.getChildAt(1)?.findViewById<TextView>(R.id.subtitle_text)
        }
        val lessonName = activity.catalogControl.requireView().findViewById<TextView>(R.id.count_text)!!
        assertEquals(0xFF333333.toInt(), name.currentTextColor)
        tapFullScreenButton()
        assertEquals(0xFFFFFFFF.toInt(), name.currentTextColor)
        assertEquals(View.VISIBLE, lessonName.visibility)
        assertEquals("1.1 正数和负数", lessonName.text.toString())
    }
}
