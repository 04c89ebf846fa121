/*
 * Checks that ByteFormatter uses the largest unit of the given base: 1536 in base 1024 is 1.5KB,
 * and formatSpeed adds "/s".
 */
package com.zenvaro.player

import org.junit.Assert.assertEquals
import org.junit.Test

class ByteFormatterTest {

    @Test
    fun formatsInTheLargestUnitOfTheBase() {
        assertEquals("999B", ByteFormatter.format(999, 1000))
        assertEquals("1.5KB", ByteFormatter.format(1536, 1024))
        assertEquals("2.5MB", ByteFormatter.format(2_500_000, 1000))
        assertEquals("1.5KB/s", ByteFormatter.formatSpeed(1500, 1000))
    }
}
