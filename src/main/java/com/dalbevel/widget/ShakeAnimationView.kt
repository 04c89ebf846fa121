/*
 * Layout that shakes its contents diagonally on request. The shake is built once in the
 * constructor. startShake plays it only while the view is VISIBLE, and going GONE clears it.
 */
package com.dalbevel.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvaro.utils.LogUtils

class ShakeAnimationView : ConstraintLayout {
    private var animation: Animation? = null


    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
            : super(context, attrs, defStyle) {
        if (null == animation) {
            animation = createShakeAnimation(5)
        }
    }

    private fun createShakeAnimation(counts: Int): Animation {
        // Offsets up to 10 px on both axes. CycleInterpolator swings this between -10 and +10 five
        // times, so each cycle takes 200 ms of the 1000 ms duration.
        val anim = TranslateAnimation(0.0f, 10.0f, 0.0f, 10.0f)
        anim.interpolator = CycleInterpolator(counts.toFloat())
        anim.duration = 1000
        return anim
    }

    fun startShake() {
        if (visibility != VISIBLE) return
        animation?.let {
            startAnimation(it)
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        LogUtils.logWithTag("ShakeAnimationView", "visibility value ==$visibility")
        // changedView may be this view or an ancestor, so the animation is cleared on whichever
        // view went GONE.
        if (visibility == GONE) {
            changedView.clearAnimation()
        }
    }
}
