package com.dalbevel.ui.offline

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.dalbevel.manager.ListenTimeOfflineManager
import com.dalbevel.model.User
import com.dalbevel.ui.player.PlayerActivityJobTest.Companion.clearClickThrottle
import com.dalbevel.ui.player.PlayerViewModelTest.Companion.await
import com.dalbevel.utils.DefaultKv
import com.dalbevel.utils.UserUtils
import com.google.gson.Gson
import com.zenvaro.dalbevel.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayerOfflineActivityTest {

    @Test
    fun theCatalogCountdownPlaysTheFirstSectionAndStartsItsOfflineListenRecord() {
        // ClickThrottle keeps its last click times across tests, while each test's clock starts anew.
        clearClickThrottle()
        val lesson = PlayerOfflineViewModelTest.storeLesson()
        UserUtils.getInstance().setUser(Gson().fromJson("""{"userID":1001,"username":"xiaoming"}""", User::class.java))
        // Robolectric reports mobile data; the stored allowance lets the section open without the prompt.
        DefaultKv.putBoolean("isAllowedMobileTrafficPlay", true)
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayerOfflineActivity::class.java)
            .putParcelableArrayListExtra("lessons", arrayListOf(lesson))
        val activity = Robolectric.buildActivity(PlayerOfflineActivity::class.java, intent).setup().get()
        val list = activity.requireViewById<RecyclerView>(R.id.recycler_view_3)
        await { list.adapter?.itemCount?.takeIf { it > 0 } }
        // The catalog lies under the 203dp video, the screen's full width, as on the phone player.
        shadowOf(Looper.getMainLooper()).idle()
        val catalog = activity.requireViewById<android.view.View>(R.id.catalogLayout)
        assertEquals((catalog.parent as android.view.View).width, catalog.width)
        assertEquals((203 * activity.resources.displayMetrics.density).toInt(), catalog.top)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)

        // The catalog counts down 30 s on the first section, then plays it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))

        val record = ListenTimeOfflineManager.instance.getOfflineRecords(10).single()
        assertEquals("S-501-1-1", record.sectionId)
        assertEquals("L-501-1", record.playId)
    }
}
