/*
 * Connects a ViewPager2 to a MagicIndicator: bind wraps the indicator in an IndicatorPageCallback,
 * registers it on the pager and returns it. The callback forwards every scroll-state,
 * scroll-offset and selection event to the indicator unchanged, then passes the selected position
 * to the optional listener.
 */
package com.dalbevel.ui.main

import androidx.viewpager2.widget.ViewPager2

import net.lucode.hackware.magicindicator.MagicIndicator

object ViewPagerIndicatorBinder {
    fun bind(
        magicIndicator: MagicIndicator,
        viewPager: ViewPager2,
        onPageSelected: ((Int) -> Unit)? = null,
    ): ViewPager2.OnPageChangeCallback {
        val callback = IndicatorPageCallback(magicIndicator, onPageSelected)
        viewPager.registerOnPageChangeCallback(callback)
        // The returned callback is the only handle for a later unregisterOnPageChangeCallback,
        // since bind keeps no reference to it.
        return callback
    }

    class IndicatorPageCallback(
        private val indicator: MagicIndicator,
        private val onPageSelected: ((Int) -> Unit)?,
    ) : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            indicator.onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            indicator.onPageSelected(position)
            // The listener runs after the indicator has moved, and is skipped when null.
            onPageSelected?.invoke(position)
        }
    }
}
