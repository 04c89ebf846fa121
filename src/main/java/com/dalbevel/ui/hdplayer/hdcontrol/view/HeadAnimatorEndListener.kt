/*
 * Finishes an HdPlayerControlHead fade. After a fade-out it sets the head to GONE, and in both
 * directions it clears inAnim so animateAlpha accepts the next call.
 */
package com.dalbevel.ui.hdplayer.hdcontrol.view

import android.animation.Animator
import android.view.View
import com.dalbevel.ui.player.widget.SimpleAnimatorListener

internal class HeadAnimatorEndListener(
    private val show: Boolean,
    private val head: HdPlayerControlHead
) : SimpleAnimatorListener() {
    override fun onAnimationEnd(animation: Animator) {
        if (!show) head.visibility = View.GONE
        head.setInAnim(false)
    }
}
