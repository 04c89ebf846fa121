/*
 * A rounded horizontal badge that shows a step label, a section name and an optional time, and
 * slides sideways into or out of view. show fills the three labels and slides the badge in, and
 * hide slides it back out. The shared inAnim flag lets only one slide run at a time. Both calls
 * return early when the view is already in the state they target.
 */
package com.dalbevel.ui.hdplayer.hdcontrol.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.zenvaro.utils.ScreenUtils
import com.zenvaro.utils.TimeUtils
import com.dalbevel.ui.player.widget.SimpleAnimatorListener

class VideoNextStepLayout(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    private lateinit var stepTypeView: AppCompatTextView
    private lateinit var sectionNameView: AppCompatTextView
    private lateinit var videoTimeView: AppCompatTextView
    /**
     * Horizontal offset for each slide, set in init from 250 dp; the hidden position is this far
     * to the right.
     */
    private var slideDistance: Float = 0f
    /**
     * True while a slide runs; any slide requested meanwhile is dropped.
     */
    var inAnim: Boolean = false

    init {
        init(context)
    }

    private fun initViews(context: Context) {
        stepTypeView = AppCompatTextView(context).also {
            it.setTextColor(0xFFFFFFFF.toInt())
            it.textSize = 12f
            addView(it)
        }

        val spLine = View(context)
        spLine.setBackgroundColor(0x30FFFFFF)
        val lp = LayoutParams(ScreenUtils.dpToPx(context, 1f), ScreenUtils.dpToPx(context, 8f))
        lp.leftMargin = ScreenUtils.dpToPx(context, 9f)
        lp.rightMargin = lp.leftMargin
        addView(spLine, lp)

        sectionNameView = AppCompatTextView(context).also {
            it.setTextColor(0xFFFFFFFF.toInt())
            it.textSize = 12f
            it.maxWidth = ScreenUtils.dpToPx(context, 100f)
            it.ellipsize = TextUtils.TruncateAt.END
            it.setSingleLine()
            addView(it)
        }

        videoTimeView = AppCompatTextView(context).also {
            it.setTextColor(0xA6FFFFFF.toInt())
            it.textSize = 12f
            it.setSingleLine()
            val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            lp.leftMargin = ScreenUtils.dpToPx(context, 9f)
            addView(it, lp)
        }
    }

    private fun applyBackground() {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(-0x34000000)
        gradientDrawable.cornerRadius = 9f
        background = gradientDrawable
    }

    private fun initAnimation(
        visibility: Int,
        desertX: Float,
        duration: Long,
        endActionUntil: () -> Unit = {}
    ) {
        // A call made mid-slide is ignored instead of queued, so a quick show then hide may leave
        // the badge in the shown state.
        if (inAnim) return
        inAnim = true
        // The view is made visible even for a slide-out, so the motion can be seen; it is set to
        // GONE only when the animation ends.
        setVisibility(VISIBLE)
        val objectAnimator = if (visibility == GONE) {//滑出
            ObjectAnimator.ofFloat(this, "translationX", 0f, desertX)
        } else {//滑入
            ObjectAnimator.ofFloat(this, "translationX", desertX, 0f)
        }
        objectAnimator.duration = duration
        objectAnimator.start()
        objectAnimator.addListener(object : SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                // Only a slide-out changes visibility at the end; a slide-in leaves the view
                // VISIBLE, which the early return in show relies on.
                if (visibility == GONE) {
                    setVisibility(GONE)
                }
                // The flag is cleared before the end action runs, so that action may start a new
                // slide.
                inAnim = false
                endActionUntil()
            }
        })
    }

    fun hide() {
        // An already-gone badge is not animated, which avoids a pointless slide-out.
        if (visibility == GONE) {
            return
        }
        initAnimation(GONE, slideDistance, 400)
    }

    fun init(context: Context) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        slideDistance = ScreenUtils.dpToPx(context, 250f).toFloat()
        val padding = ScreenUtils.dpToPx(context, 10f)
        setPadding(padding, 0, padding, 0)
        applyBackground()
        initViews(context)
    }

    /**
     * The labels are updated before the slide-in starts, so text changes even if a running slide
     * makes initAnimation return without animating.
     */
    fun show(step: String, sectionName: String, time: Int) {
        if (visibility == VISIBLE) return
        stepTypeView.text = step
        sectionNameView.text = sectionName
        // A negative time, for example -1, leaves the time label empty, while 0 or more is passed
        // to the formatter.
        videoTimeView.text = if (time >= 0) TimeUtils.formatDuration(time) else ""
        initAnimation(VISIBLE, slideDistance, 400)
    }
}
