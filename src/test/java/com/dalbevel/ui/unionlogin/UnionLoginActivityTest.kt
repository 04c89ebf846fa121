/*
 * Tests UnionLoginActivity, the screen another app opens to get a logged-in user back. start()
 * builds it through the Screens rule with the caller's package and source_type extras, while
 * ServerRule provides the server. One test logs in with a password and reads the result intent,
 * one checks where each agreement link leads, and one opens the screen without extras.
 */
package com.dalbevel.ui.unionlogin

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import com.zenvaro.dalbevel.R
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

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class UnionLoginActivityTest {
    @get:Rule
    val screens = com.dalbevel.Screens()

    @get:Rule
    val server = ServerRule()

    @Before
    fun setUp() {
        // A fixed ANDROID_ID for code that reads the device id during login.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708")
    }

    private fun start(): UnionLoginActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), UnionLoginActivity::class.java)
            .putExtra("package", "com.example.other").putExtra("source_type", "1")
        // The Screens rule opens the activity from this intent, so the caller's extras are present
        // from creation on.
        return screens.open(UnionLoginActivity::class.java, intent).get()
    }

    @Test
    fun passwordLoginReturnsTheUserToTheCallingApp() {
        val activity = start()
        // Ticks both checkboxes, as a user would, before the submit tap.
        activity.findViewById<android.view.View>(R.id.agreementCheckBox)!!.performClick()
        activity.findViewById<android.view.View>(R.id.protocolCheckBox)!!.performClick()
        val vm = androidx.lifecycle.ViewModelProvider(activity).get(UnionLoginViewModel::class.java)
        vm.accountData.value = "xiaoming"
        vm.passwordData.value = "Study2026"
        // Runs after both fields are filled, so the enabled state reflects them before submit is
        // tapped.
        vm.isLoginEnabled()
        activity.findViewById<android.view.View>(R.id.submitText)!!.performClick()
        // Waits up to ten seconds of real time for the screen to finish, idling the looper each
        // round so the login reply is handled.
        val end = System.currentTimeMillis() + 10000
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result carries the user as JSON, checked by its username field.
        assertTrue(shadowOf(activity).resultIntent.getStringExtra("userJson")!!.contains("\"username\":\"xiaoming\""))
    }

    @Test
    fun eachAgreementLinkOpensTheDocumentItsLabelNames() {
        val activity = start()
        // Pairs each link's id with the useAgreement value it should send. The default passed to
        // getBooleanExtra is the opposite value, so a missing extra fails as well.
        for ((id, userAgreement) in listOf(R.id.userAgreement to true, R.id.registerAgreement to false)) {
            activity.findViewById<android.view.View>(id)!!.performClick()
            val next = shadowOf(activity).nextStartedActivity
            assertEquals(com.dalbevel.ui.splash.AgreementActivity::class.java.name, next.component?.className)
            assertEquals(userAgreement, next.getBooleanExtra("useAgreement", !userAgreement))
        }
    }

    @Test
    fun withoutTheCallersExtrasItFinishesAtOnce() {
        val activity = screens.open(UnionLoginActivity::class.java).get()
        assertTrue(activity.isFinishing)
        // Without the package and source_type extras the screen finishes at once with result code
        // 1, not RESULT_OK.
        assertEquals(1, shadowOf(activity).resultCode)
    }
}
