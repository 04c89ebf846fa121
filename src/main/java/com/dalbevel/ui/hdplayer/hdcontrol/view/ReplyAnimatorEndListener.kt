/*
 * Finishes a NewReplyMessageLayout slide. A slide-up leaves the banner GONE, and inAnim is cleared
 * so the next slide can start. The caller's onEnd runs last, after that state is reset.
 */
package com.dalbevel.ui.hdplayer.hdcontrol.view

import android.animation.Animator
import android.view.View
import com.dalbevel.ui.player.widget.SimpleAnimatorListener

class ReplyAnimatorEndListener(
    private val show: Boolean,
    private val layout: NewReplyMessageLayout,
    private val onEnd: () -> Unit
) : SimpleAnimatorListener() {
    override fun onAnimationEnd(animation: Animator) {
        if (!show) layout.visibility = View.GONE
        layout.setInAnim(false)
        onEnd()
    }
}
