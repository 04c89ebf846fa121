package com.dalbevel.ui.player

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalbevel.model.video.PlayLesson
import com.dalbevel.ui.login.loginRequest
import com.dalbevel.ui.player.PlayerViewModelTest.Companion.await
import com.dalbevel.ui.player.control.VideoControl
import com.dalbevel.utils.DefaultKv
import com.dalbevel.utils.UserUtils
import com.zenvaro.dalbevel.R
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
import server.ServerRule
import java.time.Duration

/** A free lesson opened in the player: catalog from the server, a section plays, the bar pauses it. */
@RunWith(RobolectricTestRunner::class)
class PlayerActivityJobTest {
    @get:Rule
    val server = ServerRule()

    @Test
    fun aChosenSectionPlaysAndThePlayButtonPausesIt() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        UserUtils.getInstance().setUser(runBlocking { loginRequest(true, "xiaoming", "Study2026", "", "") })
        DefaultKv.putBoolean("videoGuideV2", true)
        DefaultKv.putBoolean("isAllowedMobileTrafficPlay", true)
        val lesson = PlayLesson("SC-MATH7", "SC-MATH7", playId = "L-501-1", playType = 1,
            authType = 1, level = 1, playName = "1.1 正数和负数")
        val intent = Intent(app, PlayerActivity::class.java)
            .putParcelableArrayListExtra("lessons", arrayListOf(lesson))
        val screen = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()
        val activity = screen.get()
        val control = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as VideoControl

        val catalog = activity.findViewById<RecyclerView>(R.id.recycler_view_3)!!
        await { catalog.adapter?.itemCount?.takeIf { it > 0 } }
        catalog.measure(0, 0)
        catalog.layout(0, 0, 1000, 2000)
        // The catalog's click throttle needs the clock past its 1 s window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        catalog.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        await { control.getPlayer().takeIf { it.isPlaying } }
        assertEquals("L-501-1", server.state().received("listenStart").last().get("playId").asString)

        fun tapPlay() {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            control.findViewById<View>(R.id.play_iv)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        tapPlay()
        assertFalse(control.getPlayer().isPlaying)
        tapPlay()
        assertTrue(control.getPlayer().isPlaying)
        // Destroying ends the activity's position polling and releases the player.
        screen.pause().stop().destroy()
    }
}
