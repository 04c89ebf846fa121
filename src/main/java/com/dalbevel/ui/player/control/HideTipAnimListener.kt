package com.dalbevel.ui.player.control

import android.animation.Animator
import android.view.View
import com.dalbevel.ui.player.widget.SimpleAnimatorListener

/**
 * The tip is set to GONE only after a hide animation. The animating flag is cleared either way.
 */
class HideTipAnimListener(private val visible: Boolean, private val videoControl: VideoControl) :
    SimpleAnimatorListener() {
    override fun onAnimationEnd(animation: Animator) {
        if (!visible) {
            videoControl.binding.tipView.visibility = View.GONE
        }
        videoControl.isTipAnimating = false
    }
}
