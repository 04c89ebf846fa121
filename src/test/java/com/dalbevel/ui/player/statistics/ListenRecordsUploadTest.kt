/*
 * Follows listen time from the player statistics to a ServerRule test server. One test records a
 * PLAY step through ListenStatisticsHelper, then checks that the upload reached the server, left
 * the local DAO store and comes back from the recent-lessons API. The other stores an offline
 * record, uploads all records and checks that it was sent flagged offline and then removed. logIn
 * runs before each test: it fixes the device id, logs a user in and empties the listen-time store.
 */
package com.dalbevel.ui.player.statistics

import android.provider.Settings
import com.dalbevel.MainApplication
import com.dalbevel.api.JdApiService
import com.dalbevel.manager.ListenTimeOfflineManager
import com.dalbevel.model.video.ListenTimeOffline
import com.dalbevel.ui.login.loginRequest
import com.dalbevel.ui.player.PlayerViewModelTest
import com.dalbevel.utils.UserUtils
import com.zenvaro.http.HttpClient
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import server.ServerRule

@RunWith(RobolectricTestRunner::class)
class ListenRecordsUploadTest {
    @get:Rule
    val server = ServerRule()

    @Before
    fun logIn() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        // runBlocking makes the login finish before setUser, so the user is in place before any
        // upload starts.
        UserUtils.getInstance().setUser(runBlocking { loginRequest(true, "xiaoming", "Study2026", "", "") })
        // the store outlives a test: a record another test left would be sent with, and perhaps after, this one
        MainApplication.getDaoSession().listenTimeDao.deleteAll()
    }

    @Test
    fun listenedTimeIsStoredUploadedAndReportedBackAsTheLatestListen() {
        val section = PlayerViewModelTest.loadLesson().section
        val helper = ListenStatisticsHelper()
        // startListen, bindSection and startSimpleStep run in this order before the timer resumes,
        // so the 90 seconds below are counted for the PLAY step of section S-501-1-1.
        helper.startListen(section)
        helper.bindSection(section)
        helper.startSimpleStep(ListenStepType.PLAY)
        helper.getLearnTimer().resume()
        // Only the system clock moves here. The 90 seconds between resume and stop are exactly the
        // listenTime the server must receive.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(90))
        helper.stop()

        // The upload arrives asynchronously, so await polls for it. Filtering on this section's id
        // keeps records from other tests from matching.
        val rec = PlayerViewModelTest.await { server.state().received("listen").firstOrNull { it.get("sectionId").asString == "S-501-1-1" } }
        assertEquals(90, rec.get("listenTime").asInt)
        // takeIf yields non-null only once no stored record for S-501-1-1 is left, so await waits
        // until the upload has removed it from the DAO store.
        PlayerViewModelTest.await { MainApplication.getDaoSession().listenTimeDao.loadAll().takeIf { l -> l.none { it.sectionId == "S-501-1-1" } } }
        val latest = runBlocking { HttpClient.getService(JdApiService::class.java).getRecentListenLessons() }
        assertEquals("L-501-1", latest.first().playId)
    }

    @Test
    fun offlineRecordsAreSentWhenTheNetworkReturnsAndThenDropped() {
        ListenTimeOfflineManager.instance.saveOfflineRecord(ListenTimeOffline().apply {
            sectionId = "S-501-1-2"; playId = "L-501-1"; totalTime = 40; listenTime = 40; lessonRand = 5L
        })
        // join waits for the whole upload job, so the received list and the offline store are read
        // only after it has ended.
        runBlocking { ListenUploadUtils.instance.uploadAllListenRecord().join() }

        // The record store outlives a test (a process-wide singleton): other tests' records may go too.
        val rec = server.state().received("listen")
            .single { it.get("sectionId").asString == "S-501-1-2" && it.get("offline")?.asBoolean == true }
        // Only the upload flagged offline for S-501-1-2 can match, and it must carry the 40 set as
        // totalTime above.
        assertEquals(40, rec.get("totalTime").asInt)
        // After the upload the offline store must be empty, read with a limit of 100 records.
        assertTrue(ListenTimeOfflineManager.instance.getOfflineRecords(100).isEmpty())
    }
}
