package com.dalbevel.ui.main

import android.os.Looper
import com.dalbevel.ui.login.LoginActivity
import com.zenvaro.dalbevel.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class TokenInvalidActivityTest {
    /** Destroyed after the test, so no later test's screens take the expired login as still shown. */
    @get:Rule
    val screens = com.dalbevel.Screens()

    @Test
    fun expiredLoginShowsTheDialogAndItsButtonGoesBackToLogin() {
        val activity = screens.open(TokenInvalidActivity::class.java).get()
        assertTrue(TokenInvalidActivity.isTokenInvalidShown())
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // LoginActivity.start throttles starts within a second of the last one, kept statically
        // across tests, whose clocks each start anew: move well past any earlier test's time.
        ShadowSystemClock.advanceBy(Duration.ofHours(1))
        dialog.findViewById<android.view.View>(R.id.sub_text)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
