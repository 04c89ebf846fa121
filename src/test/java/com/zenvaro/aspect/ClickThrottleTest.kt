/*
 * Robolectric tests of ClickThrottle's per-tag timing, with the clock moved by ShadowSystemClock
 * so no real time passes. One test checks the fast-click window of each tag and that a throttled
 * click does not restart it. The other checks how many tags are remembered.
 */
package com.zenvaro.aspect

import android.app.Application
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ClickThrottleTest {
    @Test
    fun aSecondClickWithinTheIntervalIsThrottled() {
        // The first click of tag a at time 0 is let through and starts a 500 ms window.
        assertFalse(ClickThrottle.isFastClick("a", 500))
        ShadowSystemClock.advanceBy(Duration.ofMillis(300))
        assertTrue(ClickThrottle.isFastClick("a", 500))
        assertFalse(ClickThrottle.isFastClick("b", 500))
        // The throttled click at 300 ms did not restart the window.
        ShadowSystemClock.advanceBy(Duration.ofMillis(250))
        // At 550 ms the window started at 0 has run out, since 550 is past 500.
        assertFalse(ClickThrottle.isThrottled("a", 500))
    }

    @Test
    fun onlyTheTenLatestTagsAreRemembered() {
        // Eleven new tags, tag0 to tag10, are each seen for the first time.
        for (i in 0..10) assertFalse(ClickThrottle.isRepeated("tag$i", 10_000))
        // tag0 was dropped when the eleventh tag came in.
        assertFalse(ClickThrottle.isRepeated("tag0", 10_000))
        assertTrue(ClickThrottle.isRepeated("tag10", 10_000))
    }
}
