/*
 * Gives Animator.AnimatorListener empty start, repeat and cancel callbacks, so subclasses need
 * only onAnimationEnd.
 */
package com.dalbevel.ui.player.widget

import android.animation.Animator

// Leaves only onAnimationEnd for subclasses to implement
abstract class SimpleAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationRepeat(animator: Animator) {}

    override fun onAnimationCancel(animator: Animator) {

    }

    override fun onAnimationStart(animator: Animator) {

    }
}
