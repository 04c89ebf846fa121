package com.zenvaro.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.TypedValue

/** Pixel conversions and screen sizes, all in px of the given context's display. */
object ScreenUtils {
    /** A missing context (a detached fragment) measures with the system's display. */
    private fun metrics(context: Context?) = (context?.resources ?: Resources.getSystem()).displayMetrics

    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context)).toInt()

    @JvmStatic
    fun dpToPx(context: Context?, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun dip(context: Context?, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun dip2px(context: Context?, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun sp2px(context: Context?, sp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context)).toInt()

    @JvmStatic
    fun getScreenWidth(context: Context?): Int = metrics(context).widthPixels

    @JvmStatic
    fun screenWidth(context: Context?): Int = getScreenWidth(context)

    @JvmStatic
    fun getScreenHeight(context: Context?): Int = metrics(context).heightPixels

    @JvmStatic
    fun screenHeight(context: Context?): Int = getScreenHeight(context)

    @JvmStatic
    fun getDensityDpi(context: Context?): Int = metrics(context).densityDpi

    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int {
        val res = context?.resources ?: Resources.getSystem()
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun statusBarHeight(context: Context?): Int = getStatusBarHeight(context)

    /** Width of the interaction tip: 30% of the screen plus 16dp. */
    @JvmStatic
    fun getTipWidth(context: Context?): Int = (getScreenWidth(context) * 0.3f + dp2px(context, 16f)).toInt()

    /** Height of the display cutout at the top of the activity's window (0 without one). */
    @JvmStatic
    fun getNotchHeight(activity: Activity): Int =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) 0 else activity.window.decorView.rootWindowInsets?.displayCutout?.safeInsetTop ?: 0
}
