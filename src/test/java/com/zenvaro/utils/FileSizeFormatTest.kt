/*
 * Checks FileUtils' byte formatting, which steps by 1024.
 */
package com.zenvaro.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class FileSizeFormatTest {
    @Test
    fun sizesUseTheLargestUnitUpToTheCap() {
        assertEquals("500B", FileUtils.formatSize(500, 1, 3))
        assertEquals("1.5KB", FileUtils.formatSize(1536, 1, 3))
        assertEquals("2.00MB", FileUtils.formatFileSize(2L * 1024 * 1024))
        // With arguments 1 and 3 the unit stops at GB, so 5 TiB prints as 5 * 1024 = 5120.0GB.
        // formatFileSize goes on to TB, with two decimals.
        assertEquals("5120.0GB", FileUtils.formatSize(5L * 1024 * 1024 * 1024 * 1024, 1, 3))
        assertEquals("5.00TB", FileUtils.formatFileSize(5L * 1024 * 1024 * 1024 * 1024))
    }
}
