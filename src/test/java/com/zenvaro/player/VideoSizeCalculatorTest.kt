/*
 * Checks VideoSizeCalculator.getFitSize for each scale mode against a 1920x1080 screen, comparing
 * width and height as a pair.
 */
package com.zenvaro.player

import org.junit.Assert.assertEquals
import org.junit.Test

class VideoSizeCalculatorTest {

    private fun fit(mode: Int, sw: Int, sh: Int, vw: Int, vh: Int): Pair<Int, Int> =
        VideoSizeCalculator.getFitSize(mode, sw, sh, vw, vh).let { it.width to it.height }

    @Test
    fun fitLetterboxesAndFillCovers() {
        // 1920x1080 screen: a 4:3 video fits by height, fills by width.
        assertEquals(1440 to 1080, fit(VideoSizeCalculator.SCALE_FIT, 1920, 1080, 640, 480))
        assertEquals(1920 to 1440, fit(VideoSizeCalculator.SCALE_FILL, 1920, 1080, 640, 480))
        // A wider-than-screen video fits by width.
        assertEquals(1920 to 960, fit(VideoSizeCalculator.SCALE_FIT, 1920, 1080, 2000, 1000))
    }

    @Test
    fun fixedRatiosIgnoreTheVideosOwnShape() {
        assertEquals(1440 to 1080, fit(VideoSizeCalculator.SCALE_4_3, 1920, 1080, 1920, 1080))
        assertEquals(1920 to 1080, fit(VideoSizeCalculator.SCALE_16_9, 1920, 1080, 640, 480))
    }

    @Test
    fun originalUnknownModeAndEmptyVideoKeepTheVideoSize() {
        assertEquals(640 to 480, fit(VideoSizeCalculator.SCALE_ORIGINAL, 1920, 1080, 640, 480))
        // Mode 99 matches no constant and keeps the video's own size.
        assertEquals(640 to 480, fit(99, 1920, 1080, 640, 480))
        assertEquals(0 to 0, fit(VideoSizeCalculator.SCALE_FIT, 1920, 1080, 0, 0))
    }
}
