package com.dalbevel.ui.player.control

import android.animation.Animator
import android.view.View
import com.dalbevel.ui.player.widget.SimpleAnimatorListener

class HideViewAnimListener(
    private val visible: Boolean, private val view: View,
    private val videoControl: VideoControl, private val listener: () -> Unit
) : SimpleAnimatorListener() {
    /**
     * The listener runs last, after the view is hidden and isCatalogAnimating is cleared, so it
     * sees the finished state.
     */
    override fun onAnimationEnd(animation: Animator) {
        if (!visible) {
            view.visibility = View.GONE
        }
        videoControl.isCatalogAnimating = false
        listener()
    }
}
