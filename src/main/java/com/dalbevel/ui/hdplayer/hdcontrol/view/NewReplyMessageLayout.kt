/*
 * Shows a 45dp banner with a reply text and a check action, sliding down from above its own
 * position. It slides back up when the action is tapped or after ten seconds. The timer is a
 * delayed message on a main-looper Handler, whose callback passes it to handleMessage in the
 * companion object. animateTranslationY refuses to start while inAnim is set;
 * ReplyAnimatorEndListener clears the flag and sets the banner GONE after a slide-up.
 */
package com.dalbevel.ui.hdplayer.hdcontrol.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.zenvaro.dalbevel.R
import com.zenvaro.utils.ScreenUtils
import com.zenvaro.widget.StateTextView

/**
 * Transient top banner showing a new reply message.
 */
class NewReplyMessageLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private lateinit var messageView: AppCompatTextView
    private lateinit var checkView: StateTextView
    /**
     * Used as the what of the auto-dismiss message, so removeMessages can cancel that timer alone.
     */
    private val dismissMessageId = -1001
    /**
     * Inside this lambda, this is the layout, which handleMessage needs in order to start the
     * slide-up.
     */
    private val handler = Handler(context.mainLooper, Handler.Callback { handleMessage(this, it) })
    private var heightPx = 0f
    private var inAnim = false

    init {
        setup(context)
    }

    private fun setup(context: Context) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Also the slide distance: at a density of 2 the banner moves 90px.
        heightPx = ScreenUtils.dp2px(context, 45f).toFloat()
        setDrawableBackground()
        addViews(context)
    }

    private fun setDrawableBackground() {
        val bg = GradientDrawable()
        bg.setColor(-0x10f1e)
        background = bg
    }

    fun addViews(context: Context) {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.ic_reply)
            LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                marginStart = ScreenUtils.dp2px(context, 16f)
            }.also {
                // Inside apply, this is the child view, while addView resolves to this
                // LinearLayout.
                addView(this, it)
            }
        }
        messageView = AppCompatTextView(context).apply {
            setTextColor(ContextCompat.getColor(context, R.color.text_body))
            textSize = 14f
            gravity = Gravity.CENTER_VERTICAL
            // Zero width with weight 1 lets the message take whatever space the icon and the check
            // text leave.
            LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                weight = 1f
                marginStart = ScreenUtils.dp2px(context, 8f)
            }.also {
                addView(this, it)
            }
        }
        checkView = StateTextView(context).apply {
            id = R.id.hd_see_lesson
            text = "了解情况"
            gravity = Gravity.CENTER
            setTextColor(ContextCompat.getColor(context, R.color.blue_006))
            textSize = 14f
            LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                marginStart = ScreenUtils.dp2px(context, 16f)
                marginEnd = ScreenUtils.dp2px(context, 16f)
            }.also {
                addView(this, it)
            }
        }
    }

    private fun animateTranslationY(
        show: Boolean, duration: Long = 300,
        onEnd: () -> Unit = {}
    ) {
        // A request made while a slide is running is dropped, not queued.
        if (inAnim) return
        inAnim = true
        visibility = View.VISIBLE
        val animator = ObjectAnimator.ofFloat(this, "translationY", if (show) -heightPx else 0f,
                if (show) 0f else -heightPx)
        animator.duration = duration
        animator.start()
        animator.addListener(ReplyAnimatorEndListener(show, this, onEnd))
    }

    /** Cancels any scheduled auto-dismiss work for the banner. */
    fun cancelDismiss() {
        handler.removeCallbacksAndMessages(null)
    }

    /** Displays a reply banner and wires the check action plus auto-dismiss timer. */
    fun showMessage(message: String, onCheckMessage: () -> Unit) {
        // If the banner is idle and already shown, this call replays the slide-in from -heightPx.
        animateTranslationY(true)
        messageView.text = message
        // Each call replaces the click handler, so only the latest callback runs.
        checkView.setOnClickListener {
            onCheckMessage()
            handler.removeMessages(dismissMessageId)
            animateTranslationY(false)
        }
        // Removing before sending keeps a single countdown, which restarts at 10 seconds for every
        // message.
        handler.removeMessages(dismissMessageId)
        handler.sendEmptyMessageDelayed(dismissMessageId, 10 * 1000L)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clears the timer so that no dismiss message reaches the view after it leaves the window.
        handler.removeCallbacksAndMessages(null)
    }

    /** Updates the in-animation guard flag. */
    fun setInAnim(inAnim: Boolean) {
        this.inAnim = inAnim
    }

    companion object {
        private fun handleMessage(layout: NewReplyMessageLayout, msg: Message): Boolean {
            if (msg.what == layout.dismissMessageId) {
                layout.animateTranslationY(false)
            }
            // Returning false lets the Handler also run its own handleMessage after this one.
            return false
        }
    }
}
