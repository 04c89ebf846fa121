/*
 * Robolectric tests that drive downloads from two entry points: DownloadUtils.addDownloadLessons
 * and the select screen's batch button. In both, the test pulls the intent the app started for
 * DownloadService from the shadow application, runs the service with it by hand and reads the rows
 * back through DownloadDao. A third test sends state reports and a delete event to the select
 * screen and polls its adapter until they show. setUp prepares the user, network and provider each
 * test needs.
 */
package com.dalbevel.download

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.dalbevel.ui.download.DownloadSelectActivity
import com.dalbevel.ui.download.DownloadViewAdapter
import com.dalbevel.ui.download.DeleteLesson
import com.jeremyliao.liveeventbus.LiveEventBus
import androidx.recyclerview.widget.RecyclerView
import com.zenvaro.dalbevel.R
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.dalbevel.MainApplication
import com.dalbevel.download.db.DownloadDao
import com.dalbevel.download.db.DownloadProvider
import com.dalbevel.download.model.DownloadLesson
import com.dalbevel.download.storage.StorageUtils
import com.dalbevel.utils.InterProcessKv
import com.dalbevel.utils.UserUtils
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import server.ServerRule

/** Lessons chosen on the select screen are queued in the download service and stored. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadQueueTest {
    @get:Rule
    val server = ServerRule()

    @After
    fun tearDown() {
        // Runs after every test, failed ones included, so VideoDownloadManager is released before
        // the next test starts.
        VideoDownloadManager.release()
    }

    /**
     * Every lesson belongs to course c-1 and differs only in id and in the title built from it, so
     * rows can be matched to lessons by id.
     */
    private fun lesson(id: String) = DownloadLesson("c-1", "Math", id, "g", "r", 3, 2, "Level 2",
        "no-such-play-id", 1, 1, 9, 2, "Lesson $id", mobileSize = 10)

    @Test
    fun chosenLessonsAreSentToTheServiceAndTheirRowsWritten() {
        val app = setUp()
        // A bare Activity serves as the context; no screen of the app is opened in this test.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        var added = 0
        // The size is checked right after the call with no looper idling, so the callback must
        // have run before addDownloadLessons returned.
        DownloadUtils.addDownloadLessons(activity, arrayListOf(lesson("l-1"), lesson("l-2"))) { added = it.size }
        assertEquals(2, added)

        // Robolectric records started services without running them; nextStartedService pops the
        // oldest recorded intent, which is then run by hand below.
        val command = shadowOf(app).nextStartedService
        // The default of 0 makes a missing command extra fail the check.
        assertEquals(2, command.getIntExtra("download_command", 0))
        Robolectric.buildService(DownloadService::class.java, command).create().startCommand(0, 0)

        val dao = DownloadDao.getInstance(app)
        for (id in listOf("l-1", "l-2")) {
            val row = dao.getDownloadLessonByLessonId(id)!!
            assertEquals("Lesson $id", row.title)
            // Each row's stored directory must lie under the video download directory.
            assertTrue(row.fileDir!!.startsWith(StorageUtils.getVideoDownloadDir()))
        }
    }

    @Test
    fun batchDownloadOnTheSelectScreenQueuesItsLessons() {
        val app = setUp()
        val screen = selectScreen(app)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))

        screen.findViewById<View>(R.id.tv_batch_download)!!.performClick()
        // Idling runs the work the click posted, so the confirm dialog exists before its buttons
        // are searched.
        shadowOf(Looper.getMainLooper()).idle()
        val buttons = ArrayList<View>()
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(buttons, "确定", View.FIND_VIEWS_WITH_TEXT)
        // findViewsWithText also matches views whose text only contains the word, so single with
        // an exact comparison picks the one confirm button.
        buttons.single { (it as TextView).text == "确定" }.performClick()

        // Other services may have been started first, so intents are popped until one carries a
        // download command; first throws if none does.
        val command = generateSequence { shadowOf(app).nextStartedService }.first { it.hasExtra("download_command") }
        assertEquals(2, command.getIntExtra("download_command", 0))
        Robolectric.buildService(DownloadService::class.java, command).create().startCommand(0, 0)
        // The second lesson's row is checked, so the batch must have queued more than the first
        // lesson.
        assertEquals("Lesson s-2", DownloadDao.getInstance(app).getDownloadLessonByLessonId("s-2")!!.title)
    }

    @Test
    fun selectScreenKeepsEachReportedStateAndShowsCountAndSpace() {
        val screen = selectScreen(setUp())
        shadowOf(Looper.getMainLooper()).idle()
        // The count view must hold digits only.
        assertTrue(screen.findViewById<TextView>(R.id.count_view)!!.text.matches(Regex("\\d+")))
        // The status line must start with the internal-storage remaining prefix.
        assertTrue(screen.findViewById<TextView>(R.id.status_view)!!.text.startsWith("内部存储剩余"))

        // Two reports in a row, the second before the first one's diff is committed.
        screen.onDownloadLessons(mutableListOf(lesson("s-2").apply { downloadState = 4 }))
        // Sent before the looper is idled, so this report arrives while the first one is still
        // pending.
        screen.onDownloadLessons(mutableListOf(lesson("s-1").apply { downloadState = 4 }))
        val adapter = screen.findViewById<RecyclerView>(R.id.recycler_view)!!.adapter as DownloadViewAdapter
        // Polls up to 50 times, about a second with the 20 ms sleeps, idling the main looper so
        // results posted back from other threads get applied.
        for (i in 1..50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (adapter.data.all { it.downloadState == 4 }) break
            Thread.sleep(20)
        }
        // Both rows must end at 4; if the second report overwrote the first, s-2 would keep its
        // old state.
        assertEquals(listOf(4, 4), adapter.data.map { it.downloadState })

        // A lesson deleted on the downloaded screen reads 未下载 here again.
        LiveEventBus.get<Any>("delete_course_lesson").post(DeleteLesson("c-1", mutableListOf("s-1")))
        for (i in 1..50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (adapter.data[0].downloadState == 0) break
            Thread.sleep(20)
        }
        // Only s-1, first in the list the screen was given, returns to 0; s-2 keeps its 4.
        assertEquals(listOf(0, 4), adapter.data.map { it.downloadState })
    }

    /**
     * bindService calls for DownloadService get the binder of a separately set-up service
     * instance. The select screen then opens with lessons s-1 and s-2, in that order.
     */
    private fun selectScreen(app: Application): DownloadSelectActivity {
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, DownloadService::class.java),
            Robolectric.setupService(DownloadService::class.java).onBind(Intent(app, DownloadService::class.java)))
        val intent = Intent(app, DownloadSelectActivity::class.java)
            .putExtra("lessons", arrayListOf(lesson("s-1"), lesson("s-2")))
        return Robolectric.buildActivity(DownloadSelectActivity::class.java, intent).setup().get()
    }

    /**
     * Sets MainApplication.application, initialises MMKV and stores user u1 in both stores. It
     * then gives the active network Wi-Fi with internet and registers the download provider under
     * its authority.
     */
    private fun setUp(): Application {
        val app = RuntimeEnvironment.getApplication()
        MainApplication.application = app
        MMKV.initialize(app)
        InterProcessKv.putString("username", "u1")
        UserUtils.getInstance().setUsername("u1")
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        // Code that checks connectivity then sees the active network as Wi-Fi with internet
        // access.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().apply {
            shadowOf(this).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        // Without this registration, resolver calls to this authority would find no provider.
        Robolectric.setupContentProvider(DownloadProvider::class.java, "com.zenvaro.download.provider")
        return app
    }
}
