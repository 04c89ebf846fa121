package com.dalbevel.ui.player.control

import android.animation.Animator
import android.view.View
import com.dalbevel.ui.player.widget.SimpleAnimatorListener

/**
 * Bars are set to GONE only when a hide animation ends. The animating flag is cleared in both
 * directions.
 */
class HideControlsAnimListener(private val visible: Boolean, private val videoControl: VideoControl) :
    SimpleAnimatorListener() {
    override fun onAnimationEnd(animation: Animator) {
        if (!visible) {
            videoControl.binding.topBar.visibility = View.GONE
            videoControl.binding.bottomBar.visibility = View.GONE
        }
        videoControl.isControlsAnimating = false
    }
}
