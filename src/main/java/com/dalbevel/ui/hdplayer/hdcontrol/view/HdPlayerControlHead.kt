/*
 * Builds the player's top strip in code: a close button on the left, a scrolling title beside it
 * and, when requested, a replay button on the right. All the buttons report to one
 * ControlListener. Construction reads the title attribute first and then adds the views, so the
 * fields below must already hold their values when the init block runs. Fades go through
 * animateAlpha, whose inAnim flag stays set until HeadAnimatorEndListener clears it; a finished
 * fade-out also sets the strip to GONE.
 */
package com.dalbevel.ui.hdplayer.hdcontrol.view

import android.animation.ObjectAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.zenvaro.dalbevel.R
import com.zenvaro.utils.ScreenUtils
import com.zenvaro.widget.StateImageView
import com.dalbevel.ui.hdplayer.hdcontrol.ControlView.ControlListener

/**
 * Top title/action strip of the HD player.
 */
class HdPlayerControlHead(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * Stays null until showActionButton runs; once it is set, later calls to showActionButton do
     * nothing.
     */
    private var actionButton: StateImageView? = null
    private var titleText = ""
    /**
     * Colors passed to the icon buttons' setImageAttributes, and textColor also to the title; they
     * are declared before init because setupViews reads them during construction.
     */
    private var textColor: Int = -0x1
    private var iconTint: Int = 0x60ffffff
    private var listener: ControlListener? = null
    /**
     * True from the start of a fade until HeadAnimatorEndListener reports its end; while it is
     * set, animateAlpha ignores calls that are not forced.
     */
    private var inAnim = false
    private var alphaAnimator: ObjectAnimator? = null

    init {
        readAttributes(context, attrs)
    }

    private fun setupViews(context: Context) {
        setPadding(0, 0, 0, ScreenUtils.dp2px(context, 10f))
        // The close button is added first because the title is constrained leftToRight of its id.
        addCloseButton(context)
        addTitleView(context)
    }

    private fun addCloseButton(context: Context) {
        val closeButton = StateImageView(context).apply {
            setImageAttributes(R.drawable.selector_close, textColor, iconTint, 1f)
            id = R.id.top_close
            // Tapping close asks the listener to leave full screen; with no listener registered
            // the tap does nothing.
            setOnClickListener {
                listener?.onFullScreen(false)
            }
        }
        val size = ScreenUtils.dp2px(context, 32f)
        val params = LayoutParams(size, size).apply {
            topToTop = ConstraintSet.PARENT_ID
            bottomToBottom = ConstraintSet.PARENT_ID
            leftToLeft = ConstraintSet.PARENT_ID
            leftMargin = ScreenUtils.dp2px(context, 16f)
        }
        addView(closeButton, params)
    }

    private fun addTitleView(context: Context) {
        val title = AppCompatTextView(context).apply {
            text = titleText
            textSize = 18f
            setTextColor(textColor)
            setSingleLine()
            gravity = android.view.Gravity.CENTER_VERTICAL
            // A marquee needs the single-line setting above and a selected view. isSelected lets
            // the text scroll without focus, and a repeat limit of -1 keeps it scrolling.
            ellipsize = TextUtils.TruncateAt.MARQUEE
            isSelected = true
            marqueeRepeatLimit = -1
            id = R.id.hd_player_title
        }
        val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            topToTop = ConstraintSet.PARENT_ID
            bottomToBottom = ConstraintSet.PARENT_ID
            rightToRight = ConstraintSet.PARENT_ID
            leftToRight = R.id.top_close
            // The 96dp right margin leaves room for the replay button, which takes 48dp at the
            // right edge (a 16dp margin plus a 32dp width).
            leftMargin = ScreenUtils.dp2px(context, 56f)
            rightMargin = ScreenUtils.dp2px(context, 96f)
        }
        addView(title, params)
    }

    /** Adds the right-side action button if it is not there yet. */
    fun showActionButton() {
        if (actionButton != null) return
        val button = StateImageView(context).apply {
            setImageAttributes(R.drawable.selector_play_replay, textColor, iconTint, 1f)
            id = R.id.top_replay
            setOnClickListener {
                listener?.onReplay()
            }
        }
        val size = ScreenUtils.dp2px(button.context, 32f)
        val params = LayoutParams(size, size).apply {
            topToTop = ConstraintSet.PARENT_ID
            bottomToBottom = ConstraintSet.PARENT_ID
            rightToRight = ConstraintSet.PARENT_ID
            rightMargin = ScreenUtils.dp2px(button.context, 16f)
        }
        addView(button, params)
        actionButton = button
    }

    /** Indicates whether a top-head alpha animation is currently in progress. */
    fun isInAnim(): Boolean = inAnim
    /** Starts a top-head alpha animation unless a non-forced animation is already in progress. */
    fun animateAlpha(show: Boolean, force: Boolean) {
        // A forced call replaces an animator that is still running.
        if (inAnim && !force) return
        // Listeners are removed before cancel because cancel fires onAnimationEnd. Otherwise the
        // old end listener would clear inAnim or hide the strip while the new fade runs.
        alphaAnimator?.removeAllListeners()
        alphaAnimator?.cancel()
        visibility = View.VISIBLE
        // The fade always starts from a fixed end (0 when showing, 1 when hiding), not from the
        // current alpha, so a forced reversal mid-fade jumps before it animates.
        val alphaAnim = ObjectAnimator.ofFloat(this, "alpha", if (show) 0f else 1f, if (show) 1f else 0f)
        alphaAnimator = alphaAnim
        alphaAnim.duration = 400
        alphaAnim.start()
        inAnim = true
        alphaAnim.addListener(HeadAnimatorEndListener(show, this))
    }

    /** Registers the action listener used by close and replay buttons. */
    fun setHdControlHeadListener(listener: ControlListener?) {
        this.listener = listener
    }

    /** Updates the in-animation guard flag. */
    fun setInAnim(inAnim: Boolean) {
        this.inAnim = inAnim
    }

    /** Updates the title shown in the HD player head. */
    fun setTitleText(title: String) {
        findViewById<AppCompatTextView>(R.id.hd_player_title)!!.text = title
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.HdPlayerControlHead).apply {
            // Index 1 of the HdPlayerControlHead styleable is read as the title; a missing value
            // becomes an empty string.
            titleText = getString(1) ?: ""
            recycle()
        }
        // The views are built only after titleText is read, since addTitleView copies it into the
        // text view.
        setupViews(context)
    }
}
