/*
 * Drives the splash flow under Robolectric against the ServerRule server, watching which dialog or
 * next activity appears. Because the signature check fails here, splashAfterTheCheck builds the
 * splash and then calls SplashViewModel.launchInit by hand. setUp resets state that outlives a
 * test: the device id, ClickThrottle's start times, the stored user and the agreement flag in
 * DefaultKv. Individual tests then set the flag, the network state or server data before the
 * splash is built. waitFor drains the main looper and returns the first non-null value, so a test
 * can wait for a given dialog type or started intent. One test works on AdvertActivity directly,
 * and another follows the splash into the channel step.
 */
package com.dalbevel.ui.splash

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.ViewModelProvider
import com.dalbevel.utils.DefaultKv
import com.dalbevel.utils.UserUtils
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.dalbevel.R
import com.zenvaro.http.HttpClient
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.ServerRule

/**
 * The splash under Robolectric stops at its signature check (no maker's certificate here), which
 * stays in force: each test starts the splash and then calls launchInit, as initView does once the
 * check passes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SplashJobsTest {
    @get:Rule
    val server = ServerRule()

    @Before
    fun setUp() {
        // Gives the device a fixed ANDROID_ID for any code that reads the device id during the
        // test.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708")
        // Runs here as well as after each test, so the throttle map starts empty even if an
        // earlier test class left entries in it.
        forgetStartTimes()
        // the stored user and the agreement flag outlive a test too (the MMKV stand-in keeps its first store)
        UserUtils.getInstance().setUser(null)
        // With the flag false the splash shows the agreement dialog; tests that go past it set the
        // flag true before building the splash.
        DefaultKv.putBoolean("updateAppStatementStatus", false)
    }

    /**
     * LoginActivity.start drops starts within a second of the last one, a time kept statically
     * across tests whose clocks each start anew: none is left over for this test or the next.
     */
    @After
    fun forgetStartTimes() {
        (ClickThrottle::class.java.getDeclaredField("lastCallTimes").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * Up to 200 rounds, roughly ten seconds of 50 ms sleeps plus looper idles. Returns the first
     * non-null value, or null on timeout, which the callers' !! or assertEquals then turn into a
     * failure.
     */
    private fun <T> waitFor(value: () -> T?): T? {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    /**
     * Gives the shadow ConnectivityManager's active network the INTERNET capability; tests that
     * skip this take the no-network path.
     */
    private fun online() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().apply {
            shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
    }

    /**
     * Reads a dialog's status_text. It is null when there is no dialog or the dialog lacks that
     * view, so the same helper serves the signature dialog and the network dialog.
     */
    private fun messageOf(dialog: android.app.Dialog?) = dialog?.findViewById<android.widget.TextView>(R.id.status_text)?.text?.toString()

    private fun splashAfterTheCheck(): SplashActivity {
        // setup() runs create, start and resume, so the signature check has already run when the
        // next line looks for its dialog.
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // the check failed: its dialog shows and init did not run
        assertEquals(activity.getString(R.string.error_illegal_signature), messageOf(ShadowDialog.getLatestDialog()))
        // Fetched through the activity's ViewModelProvider, so this is the instance the activity
        // itself uses and launchInit's results reach its observers.
        ViewModelProvider(activity)[SplashViewModel::class.java].launchInit()
        return activity
    }

    @Test
    fun agreementDeclinedClosesTheSplash() {
        val activity = splashAfterTheCheck()
        // The safe cast yields null for any other dialog, so the wait lasts until the agreement
        // dialog is the latest one shown.
        val agreement = waitFor { ShadowDialog.getLatestDialog() as? AppAgreementDialog }
        // value_view declines the agreement, which should finish the splash at once.
        agreement!!.findViewById<android.view.View>(R.id.value_view)!!.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun agreementAcceptedGoesOnToTheUpdateDialogWhenTheServerHasANewerVersion() {
        // The server offers a version above the app's, so an update is due once the agreement is
        // accepted.
        server.server().setVersion(99, "9.9")
        online()
        val activity = splashAfterTheCheck()
        val agreement = waitFor { ShadowDialog.getLatestDialog() as? AppAgreementDialog }
        // title_view accepts, which stores the flag that the next line reads back.
        agreement!!.findViewById<android.view.View>(R.id.title_view)!!.performClick()
        assertTrue(DefaultKv.getBoolean("updateAppStatementStatus", false))
        assertTrue(waitFor { ShadowDialog.getLatestDialog() as? UpdateDialog }!!.isShowing)
        // The splash stays open behind the update dialog.
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun withoutNetworkTheNetworkDialogShows() {
        DefaultKv.putBoolean("updateAppStatementStatus", true)
        val activity = splashAfterTheCheck()
        val message = activity.getString(R.string.dialog_network_message)
        // takeIf keeps the wait going past other dialogs, such as the signature one, until the
        // network message shows.
        assertEquals(message, waitFor { messageOf(ShadowDialog.getLatestDialog()).takeIf { it == message } })
    }

    @Test
    fun withoutAStoredUserTheLoginOpens() {
        DefaultKv.putBoolean("updateAppStatementStatus", true)
        online()
        val activity = splashAfterTheCheck()
        // Reading nextStartedActivity takes the intent off Robolectric's queue, so waitFor keeps
        // polling until the splash has started something.
        val next = waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals("com.dalbevel.ui.login.LoginActivity", next?.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theAdvertIsSkippedByItsSkipTextAndOpensItsPageOnATap() {
        // Builds AdvertActivity with an Advert extra; a new activity for each check, so the skip
        // and the tap each start from an unused screen.
        fun advert() = Robolectric.buildActivity(AdvertActivity::class.java, android.content.Intent(RuntimeEnvironment.getApplication(), AdvertActivity::class.java)
            .putExtra("advert", com.dalbevel.model.Advert(true, "https://lessons.example/a.jpg", "https://lessons.example/advert"))).setup().get()
        com.dalbevel.utils.AppState.questionnaire = null // none to answer: skipping goes to the main screen
        val skipped = advert()
        skipped.findViewById<android.view.View>(R.id.value_view)!!.performClick()
        assertEquals(com.dalbevel.ui.main.MainActivity::class.java.name, shadowOf(skipped).nextStartedActivity?.component?.className)
        val tapped = advert()
        tapped.findViewById<android.view.View>(R.id.icon_view)!!.performClick()
        assertEquals(AdvertWebActivity::class.java.name, shadowOf(tapped).nextStartedActivity?.component?.className)
        assertTrue(tapped.isFinishing)
    }

    @Test
    fun aListedChannelNotYetChosenOpensTheChannelStepAndSavesThePick() {
        DefaultKv.putBoolean("updateAppStatementStatus", true)
        // ChannelUtils keeps a static cached channel. Setting it to null here and in finally lets
        // this test's stored firstInstallChannel take effect and keeps its result out of later
        // tests.
        val cached = com.dalbevel.utils.ChannelUtils::class.java.getDeclaredField("cachedChannel").apply { isAccessible = true }
        DefaultKv.putString("firstInstallChannel", "huawei_10")
        cached.set(null, null)
        try {
            online()
            val activity = splashAfterTheCheck()
            val next = waitFor { shadowOf(activity).nextStartedActivity }
            assertEquals(com.dalbevel.ui.login.ChannelActivity::class.java.name, next?.component?.className)
            val channel = Robolectric.buildActivity(com.dalbevel.ui.login.ChannelActivity::class.java, next).setup().get()
            // Calls the page's bridge directly, as the page would on submit; the idle that follows
            // runs the save before channelName is read.
            channel.JsBridge().onSubmit("blue")
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("hwblue_44", DefaultKv.getString("channelName"))
        } finally {
            DefaultKv.putString("firstInstallChannel", null)
            DefaultKv.putString("channelName", null)
            cached.set(null, null)
        }
    }

    @Test
    fun aStoredValidTokenLogsInWithoutTheLoginScreen() {
        DefaultKv.putBoolean("updateAppStatementStatus", true)
        // Set here because this test logs in through loginRequest before any splash code has run.
        HttpClient.setBaseUrl("https://service.example/cgi-bin/phone/")
        // A real login, so the user stored next holds a token the server still accepts when the
        // splash checks it.
        val user = runBlocking { com.dalbevel.ui.login.loginRequest(true, "xiaoming", "Study2026", "", "") }
        UserUtils.getInstance().setUser(user)
        online()
        val activity = splashAfterTheCheck()
        val next = waitFor { shadowOf(activity).nextStartedActivity }
        // the seed's advert shows first (its countdown then opens the questionnaire or the main screen)
        assertEquals("com.dalbevel.ui.splash.AdvertActivity", next?.component?.className)
    }
}
