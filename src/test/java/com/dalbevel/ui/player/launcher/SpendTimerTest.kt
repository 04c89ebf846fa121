/*
 * Drives a SpendTimer only by advancing the main looper's clock. Ten seconds after resume,
 * getRawSpendSeconds(true) reads 10, and ten more seconds bring getTotalSeconds to 20. So the
 * flush neither resets the running total nor stops the timer counting.
 */
package com.dalbevel.ui.player.launcher

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SpendTimerTest {
    /** A step's flush (as a heart_end takes it) while playing leaves the timer counting. */
    @Test
    fun flushingTheSpendTimeKeepsARunningTimerCounting() {
        val timer = SpendTimer("学习时长统计")
        timer.resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(10, timer.getRawSpendSeconds(true))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(20, timer.getTotalSeconds())
    }
}
