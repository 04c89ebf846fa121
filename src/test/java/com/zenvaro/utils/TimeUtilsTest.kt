/*
 * Covers TimeUtils' duration formatting, date text conversion, range checks, server clock offset
 * and day start.
 */
package com.zenvaro.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Date

class TimeUtilsTest {
    @Test
    fun durationsAreMinutesAndSecondsUntilAnHour() {
        assertEquals("00:00", TimeUtils.formatDuration(0))
        assertEquals("01:05", TimeUtils.formatDuration(65_000))
        // 3,599,999 ms is 3599.999 s, cut to 59:59 rather than rounded up to an hour.
        assertEquals("59:59", TimeUtils.formatDuration(3_599_999))
        // 3,725,000 ms is 1 h 2 min 5 s, so the hours field appears.
        assertEquals("01:02:05", TimeUtils.formatDuration(3_725_000L))
        assertEquals("00:01:05", TimeUtils.formatDuration(65_000, true))
        // A third argument of false drops the leading zero on minutes.
        assertEquals("1:05", TimeUtils.formatDuration(65_000, false, false))
        assertEquals("00:00", TimeUtils.formatDuration(-5_000))
    }

    @Test
    fun dateTextsAreConvertedAndBadOnesKept() {
        assertEquals("03月05日", TimeUtils.convertDateFormat("2024-03-05", "yyyy-MM-dd", "MM月dd日"))
        assertEquals("2024年03月05日", TimeUtils.convertFormat("2024-03-05 10:20:30", "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日"))
        // Text that fails to parse comes back unchanged.
        assertEquals("not a date", TimeUtils.convertDateFormat("not a date", "yyyy-MM-dd", "M.d"))
    }

    @Test
    fun betweenNeedsBothBoundsAndIncludesThem() {
        val start = TimeUtils.parseDate("2024-03-05 10:00:00", "yyyy-MM-dd HH:mm:ss")
        val end = TimeUtils.parseDate("2024-03-05 12:00:00", "yyyy-MM-dd HH:mm:ss")
        // The start bound itself counts as inside.
        assertTrue(TimeUtils.isBetween(start!!, start, end))
        assertFalse(TimeUtils.isBetween(Date(end!!.time + 1), start, end))
        // A null bound gives false.
        assertFalse(TimeUtils.isBetween(start, null, end))
    }

    @Test
    fun clockFollowsTheServerOnceSet() {
        // TimeUtils keeps the server offset in shared state, so the test's last line sets it back
        // to the local clock.
        TimeUtils.setServerTime(System.currentTimeMillis() + 3_600_000)
        val ahead = TimeUtils.now() - System.currentTimeMillis()
        assertTrue(TimeUtils.isServerTimeSet())
        // Allows 10 s either side of one hour for time passing between the calls.
        assertTrue(ahead in 3_590_000..3_610_000)
        TimeUtils.setServerTime(System.currentTimeMillis())
    }

    @Test
    fun dayStartIsLocalMidnight() {
        val noon = TimeUtils.parseDate("2024-03-05 12:34:56", "yyyy-MM-dd HH:mm:ss")!!.time
        // Both dates are parsed in the same default zone, so the check holds whatever that zone
        // is.
        assertEquals(TimeUtils.parseDate("2024-03-05 00:00:00", "yyyy-MM-dd HH:mm:ss")!!.time, TimeUtils.getDayStart(noon))
    }
}
