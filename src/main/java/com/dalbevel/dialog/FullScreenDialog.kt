/*
 * Dialog base class that ties itself to the owning activity's lifecycle and can optionally cover
 * the whole screen in immersive mode. show does nothing when the activity is finishing or
 * destroyed. Otherwise it registers an observer that forwards ON_PAUSE and ON_RESUME to the
 * overridable onPause and onResume hooks and dismisses the dialog on ON_DESTROY. dismiss calls
 * onPause and removes the observer, so the hooks stop firing once the dialog is gone. Subclasses
 * opt into full screen by returning true from isFullScreen, which is applied on create and again
 * on focus gain.
 */
package com.dalbevel.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

open class FullScreenDialog : Dialog {
    private var lifecycleObserver: LifecycleEventObserver? = null
    /**
     * Kept so that dismiss can unregister the observer from the same activity that show bound it
     * to.
     */
    private val ownerContext: Context

    open fun onResume(){

    }

    open fun onPause(){

    }

    constructor(context: Context) : super(context){
        ownerContext = context
    }

    constructor(context: Context,themeResId: Int): super(context,themeResId){
        ownerContext = context
    }

    private fun bindLifecycle(context: Context){
        // Stops a repeated show from adding a second observer while one is still registered.
        if (lifecycleObserver != null) return
        if (context is ComponentActivity){
            lifecycleObserver = LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_DESTROY -> {
                        dismiss()
                    }
                    Lifecycle.Event.ON_PAUSE -> {
                        onPause()
                    }
                    Lifecycle.Event.ON_RESUME -> {
                        onResume()
                    }
                    else -> {}
                }
            }
            context.lifecycle.addObserver(lifecycleObserver!!)
        }
    }

    private fun unbindLifecycle(context: Context){
        if (context is ComponentActivity) {
            lifecycleObserver?.let { context.lifecycle.removeObserver(it) }
            lifecycleObserver = null
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Runs on every dismiss, including the one triggered by ON_DESTROY, so a subclass may get
        // onPause both from the activity's ON_PAUSE and again here.
        onPause()
        unbindLifecycle(ownerContext)
    }

    open fun isFullScreen(): Boolean{
        return false
    }

    fun setFullScreen() {
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
        window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFullScreen()) {
            setFullScreen()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reapplied on every focus gain, not only at creation, so the layout and flags are set
        // again after the window loses and regains focus.
        if (hasFocus && isFullScreen()) {
            setFullScreen()
        }
    }

    override fun show() {
        val activity = ownerContext as Activity
        // Returning early also skips bindLifecycle, so no observer is added for a dialog that was
        // never shown.
        if (activity.isFinishing || activity.isDestroyed) return
        super.show()
        bindLifecycle(activity)
    }
}
