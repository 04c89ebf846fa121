/*
 * A ViewPager transformer that shrinks pages as they move away from the centre and nudges them
 * slightly toward it.
 */
package com.dalbevel.ui.courseplan

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

class DepthPageTransformer : ViewPager.PageTransformer {
    private val minScale = 0.85f
    private val maxScale = 1.0f
    override fun transformPage(page: View, position: Float) {
        when {
            abs(position) <= 1 -> {
                // Scale goes linearly from 1.0 at the centre to 0.85 one page away; for a position
                // of 0.5 it is 0.85 + 0.5 × 0.15 = 0.925.
                var alpha = minScale + (1 - abs(position)) * (maxScale - minScale)
                page.scaleX = alpha
                if (position > 0) {
                    // The shift is at most 2 pixels and points toward the centre: left for pages
                    // on the right and right for pages on the left.
                    page.translationX = -alpha * 2
                }else if (position < 0){
                    page.translationX = alpha * 2
                }
                page.scaleY = alpha

            }
            else -> {
                // Pages more than one position away stay at the minimum scale.
                page.scaleX = minScale
                page.scaleY = minScale
            }
        }
    }
}
