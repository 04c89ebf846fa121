/*
 * Measures play time in milliseconds between resume and pause, using elapsedRealtime so changes to
 * the wall clock don't affect it. Three counters grow together: spendTime is capped at limit,
 * uncappedSpendTime is not, and totalTime adds the capped amount but is kept by resetSpendTime.
 * Callers call resume to start a span and pause to bank it. The get methods add the running span
 * without stopping it, unless flush is set, which resets the matching counters.
 */
package com.dalbevel.ui.player.launcher

import android.os.SystemClock
import com.zenvaro.utils.LogUtils
import kotlin.math.roundToInt

class SpendTimer {

    private var tag: String = "SpendTimeUtils"
    private var startTime = 0L
    /**
     * In milliseconds; a value of 0 or less turns the cap off.
     */
    private var limit: Int = 0
    private var spendTime = 0L
    private var uncappedSpendTime = 0L
    private var totalTime = 0L

    constructor(tag: String, limit: Int) {
        this.tag = tag
        this.limit = limit
    }

    constructor(tag: String) {
        this.tag = tag
    }

    // Time since the last resume, capped by the limit unless useUncapped is set
    private fun currentElapsed(useUncapped: Boolean): Long {
        if (startTime > 0) {
            var delta = SystemClock.elapsedRealtime() - startTime
            // With limit 5000, spendTime 4000 and 3000 ms since resume, delta becomes 1000, so the
            // capped sum stops at 5000.
            if (!useUncapped && limit > 0 && spendTime + delta > limit) {
                delta = limit - spendTime
            }
            return delta
        }
        return 0
    }

    private fun accumulate() {
        if (startTime > 0) {
            val delta = SystemClock.elapsedRealtime() - startTime
            val effectiveDelta = if (limit > 0 && spendTime + delta > limit) limit - spendTime else delta
            uncappedSpendTime += delta
            spendTime += effectiveDelta
            totalTime += effectiveDelta
            // A startTime of 0 marks the timer as stopped, which makes a second accumulate do
            // nothing.
            startTime = 0
        }
    }

    fun getRawSpendSeconds(flush: Boolean): Int {
        // Rounds to the nearest second, so 1499 ms gives 1 and 1500 ms gives 2.
        return if (flush) (resetSpendTime(true) / 1000.0).roundToInt()
        else ((uncappedSpendTime + currentElapsed(true)) / 1000.0).roundToInt()
    }

    fun getSpendSeconds(flush: Boolean = false): Int {
        return if (flush) (resetSpendTime() / 1000.0).roundToInt()
        else ((spendTime + currentElapsed(false)) / 1000.0).roundToInt()
    }

    fun getTotalSeconds(flush: Boolean = false): Int {
        return if (flush) (resetTotalTime() / 1000.0).roundToInt()
        else ((totalTime + currentElapsed(false)) / 1000.0).roundToInt()
    }

    fun pause(): Long {
        accumulate()
        LogUtils.d(tag, "TimeStats pause startTime=$startTime spendTime=$spendTime  totalTime=$totalTime ")
        return spendTime
    }

    fun resume(): Long {
        accumulate()
        LogUtils.d(tag, "TimeStats resume startTime=$startTime spendTime=$spendTime  totalTime=$totalTime ")
        // Calling resume while running banks the earlier span first, so no time is lost or counted
        // twice.
        startTime = SystemClock.elapsedRealtime()
        return spendTime
    }

    fun resetSpendTime(useUncapped: Boolean = false): Long {
        LogUtils.d(tag, "TimeStats resetSpendTime")
        val running = startTime > 0
        accumulate()
        // A running timer restarts from now, because its span up to now was just banked.
        if (running) startTime = SystemClock.elapsedRealtime()
        val time = if (useUncapped) uncappedSpendTime else spendTime
        // totalTime is kept and a running timer keeps running, so it keeps counting across spend
        // resets.
        spendTime = 0
        uncappedSpendTime = 0
        return time
    }

    fun resetTotalTime(): Long {
        LogUtils.d(tag, "TimeStats resetTotalTime")
        accumulate()
        val time = totalTime
        startTime = 0
        spendTime = 0
        uncappedSpendTime = 0
        totalTime = 0
        return time
    }
}
