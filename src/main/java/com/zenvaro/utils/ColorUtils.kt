/*
 * getColor needs a non-null context. adjustAlpha scales only the alpha channel and rounds the
 * result. For example, alpha 128 with factor 0.5 becomes 64, while red, green and blue stay the
 * same.
 */
package com.zenvaro.utils

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat

object ColorUtils {
    @JvmStatic
    fun getColor(context: Context?, resId: Int): Int = ContextCompat.getColor(context!!, resId)

    /** The color with its alpha multiplied by factor (0..1). */
    @JvmStatic
    fun adjustAlpha(color: Int, factor: Float): Int =
        Color.argb(Math.round(Color.alpha(color) * factor), Color.red(color), Color.green(color), Color.blue(color))

    @JvmStatic
    fun applyAlpha(color: Int, factor: Float): Int = adjustAlpha(color, factor)
}
