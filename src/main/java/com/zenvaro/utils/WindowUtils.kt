/*
 * Sets a window's bars and full-screen state through the deprecated View system-UI flags and
 * WindowManager flags. hideSystemUI and setImmersive each replace the decor view's flags
 * wholesale, so whichever runs last wins: setImmersive after hideSystemUI shows the bars again.
 * hideNavigation instead adds its flags to the current ones. applyFullScreen pairs the window's
 * FLAG_FULLSCREEN with hideSystemUI.
 */
package com.zenvaro.utils

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

/** Status/navigation bar and full-screen set-up of a window. */
object WindowUtils {
    /**
     * The LAYOUT flags lay content out as if the bars were absent, so the content does not shift
     * when a swipe brings the bars back over it.
     */
    private const val IMMERSIVE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
        View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

    /** Dark status-bar icons exist from Android 6. */
    @JvmStatic fun isLightStatusBarSupported() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    /** Hides status and navigation bars; they come back for a while on a swipe. */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun hideSystemUI(window: Window) {
        window.decorView.systemUiVisibility = IMMERSIVE
    }

    @JvmStatic fun hideSystemBars(window: Window) = hideSystemUI(window)

    @Suppress("DEPRECATION")
    @JvmStatic
    fun setFullScreen(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun hideNavigation(activity: Activity) {
        val decor = activity.window.decorView
        // ORs onto the current flags rather than assigning, so flags already set, such as
        // setImmersive's layout flags, are kept.
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    @JvmStatic
    fun applyFullScreen(activity: Activity) {
        setFullScreen(activity)
        hideSystemUI(activity.window)
    }

    /** Content under a transparent status bar, with dark icons where supported. */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun setImmersive(activity: Activity) {
        val window = activity.window
        // The status bar color only takes effect while the window draws the system bar
        // backgrounds, so this flag is set before the color.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // Below Android 6 the flag is left out, and the icons stay light over whatever shows
        // through the transparent bar.
        if (isLightStatusBarSupported()) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.decorView.systemUiVisibility = flags
    }

    @JvmStatic fun setupStatusBar(activity: Activity) = setImmersive(activity)
    @JvmStatic fun setupWindow(activity: Activity) = setImmersive(activity)

    @JvmStatic
    fun setupNavigationBar(activity: Activity) {
        activity.window.navigationBarColor = Color.WHITE
    }
}
