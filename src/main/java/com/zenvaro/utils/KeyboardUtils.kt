package com.zenvaro.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.animation.CycleInterpolator
import android.view.inputmethod.InputMethodManager

/** Soft keyboard show/hide for input views, and the shake that points the user at one. */
object KeyboardUtils {
    private fun imm(context: Context) = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    @JvmStatic
    fun hideKeyboard(view: View) {
        imm(view.context).hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: activity.window.decorView
        imm(activity).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Focuses the view and opens the keyboard for it after delayMs. */
    @JvmStatic
    fun showSoftInput(view: View, delayMs: Long) {
        view.postDelayed({
            view.requestFocus()
            imm(view.context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }, delayMs)
    }

    @JvmStatic fun showSoftInputDelayed(view: View, delayMs: Long) = showSoftInput(view, delayMs)
    @JvmStatic fun showKeyboard(view: View, delayMs: Long) = showSoftInput(view, delayMs)

    /** Shakes the view sideways a few times to draw the eye to it. */
    @JvmStatic
    fun shake(view: View, context: Context) {
        val distance = ScreenUtils.dp2px(context, 6f).toFloat()
        view.animate().translationX(distance).setInterpolator(CycleInterpolator(3f)).setDuration(500)
            .withEndAction { view.translationX = 0f }.start()
    }

    @JvmStatic fun highlight(view: View, context: Context) = shake(view, context)
}
