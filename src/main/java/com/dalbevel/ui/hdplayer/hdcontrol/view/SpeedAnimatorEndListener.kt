/*
 * Finishes an HdPlayerSpeedLayout slide. A slide-out leaves the layout GONE, and inAnim is cleared
 * so show and hide work again. The caller's onEnd runs only after that state is reset.
 */
package com.dalbevel.ui.hdplayer.hdcontrol.view

import android.animation.Animator
import android.view.View
import com.dalbevel.ui.player.widget.SimpleAnimatorListener

internal class SpeedAnimatorEndListener(
    private val show: Boolean,
    private val layout: HdPlayerSpeedLayout,
    private val onEnd: () -> Unit
) : SimpleAnimatorListener() {
    override fun onAnimationEnd(animation: Animator) {
        if (!show) layout.visibility = View.GONE
        layout.setInAnim(false)
        onEnd()
    }
}
