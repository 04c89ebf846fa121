/*
 * Computes the view size for a video from the screen and video dimensions under a scale mode.
 * Original mode, unknown modes and non-positive video dimensions return the video's own size, and
 * fill mode can exceed the screen.
 */
package com.zenvaro.player

object VideoSizeCalculator {

    const val SCALE_ORIGINAL = 0
    const val SCALE_FIT = 1
    const val SCALE_4_3 = 4
    const val SCALE_16_9 = 3
    const val SCALE_FILL = 2

    class Size(val width: Int, val height: Int)

    fun getFitSize(mode: Int, screenWidth: Int, screenHeight: Int, videoWidth: Int, videoHeight: Int): Size {

        if (mode == SCALE_ORIGINAL) {
            return Size(videoWidth, videoHeight)
        }
        if (videoWidth <= 0 || videoHeight <= 0) {
            return Size(videoWidth, videoHeight)
        }

        /**
         * 4:3 and 16:9 force the ratio, while fit and fill use the video's own ratio.
         */
        val videoRatio = when (mode) {
            SCALE_4_3 -> 4f / 3f
            SCALE_16_9 -> 16f / 9f
            else -> videoWidth.toFloat() / videoHeight.toFloat()
        }

        val videoFitHeight = (screenWidth.toFloat() / videoRatio).toInt()
        val videoFitWidth = (screenHeight.toFloat() * videoRatio).toInt()
        val screenRatio = screenWidth.toFloat() / screenHeight.toFloat()

        /**
         * Example with a 1080x1920 screen and a 1920x1080 video: videoRatio 1.78 is greater than
         * screenRatio 0.56, so fit gives 1080x607 and fill gives 3413x1920.
         */
        return when (mode) {
            SCALE_FILL -> {
                if (videoRatio > screenRatio) {
                    Size(videoFitWidth, screenHeight)
                } else {
                    Size(screenWidth, videoFitHeight)
                }
            }
            SCALE_FIT, SCALE_4_3, SCALE_16_9 -> {
                if (videoRatio > screenRatio) {
                    Size(screenWidth, videoFitHeight)
                } else {
                    Size(videoFitWidth, screenHeight)
                }
            }
            else -> Size(videoWidth, videoHeight)
        }
    }
}
