/*
 * Slides a right-hand panel of playback speeds in from the edge and back out, and reports the
 * chosen speed to a ProgressListener. Picking an entry in SpeedAdapter calls the listener and then
 * hides the panel; a tap on the layout itself also hides it. The inAnim flag blocks show and hide
 * while a slide runs. SpeedAnimatorEndListener clears that flag and sets the layout to GONE after
 * a slide-out.
 */
package com.dalbevel.ui.hdplayer.hdcontrol.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvaro.dalbevel.R
import com.zenvaro.player.IVideoPlayer
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.model.video.Section
import com.dalbevel.ui.player.control.SpeedAdapter
import com.dalbevel.utils.AppState

class HdPlayerSpeedLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private lateinit var speedView: RecyclerView
    private lateinit var speedBgView: LinearLayout
    private var inAnim: Boolean = false
    private var listener: ProgressListener? = null
    /**
     * Declared before init so that getSpeedViewWidth, which init calls, sees false and uses the
     * narrower width.
     */
    private var fullScreen: Boolean = false
    private lateinit var speedAdapter: SpeedAdapter

    init {
        init(context)
    }

    fun init(context: Context) {
        // Runs when a speed is picked: the listener is notified first, then the panel slides out.
        speedAdapter = SpeedAdapter {
            listener?.onProgress(it)
            hide()
        }

        speedBgView = LinearLayout(context).apply {
            setBackgroundColor(Color.parseColor("#cc000000"))
            id = R.id.list_speed_bg
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
        }
        // The panel is pinned to the right edge at the computed width, so a translationX equal to
        // that width places it just off screen.
        addView(speedBgView, LayoutParams(getSpeedViewWidth(),
                ViewGroup.LayoutParams.MATCH_PARENT).apply {
            rightToRight = ConstraintSet.PARENT_ID
            topToTop = ConstraintSet.PARENT_ID
            bottomToBottom = ConstraintSet.PARENT_ID
        })
        speedView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = speedAdapter
        }
        speedBgView.addView(speedView, ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT))
        // A tap on the layout itself slides the panel out.
        this.setOnClickListener {
            hide()
        }
    }

    private fun hide() {
        if (inAnim) return
        if (visibility == View.GONE) return
        animateTranslationX(false)
    }

    /**
     * Moves the panel between translationX equal to its width (off the right edge) and 0. The
     * layout is made visible first so the slide-in can be seen.
     */
    private fun animateTranslationX(
        show: Boolean,
        duration: Long = 400,
        onEnd: () -> Unit = {}
    ) {
        inAnim = true
        visibility = View.VISIBLE
        val animator = ObjectAnimator.ofFloat(
            speedBgView,
            "translationX",
            if (show) getSpeedViewWidth().toFloat() else 0f,
            if (show) 0f else getSpeedViewWidth().toFloat()
        )
        animator.duration = duration
        animator.start()
        animator.addListener(SpeedAnimatorEndListener(show, this, onEnd))
    }

    private fun getSpeedViewWidth(): Int {
        // Full screen uses a third of the screen width, otherwise a quarter. For a 1080px screen
        // that is 1080 / 3 = 360, or 1080 * 3 / 4 / 3 = 270; integer division truncates at each
        // step.
        return if (fullScreen) ScreenUtils.getScreenWidth(context) / 3 else ScreenUtils.getScreenWidth(context) * 3 / 4 / 3
    }

    fun getCurrentSpeed(): Float {
        // Falls back to 1x when the adapter holds no selection.
        return speedAdapter.selectedSpeed.get()?.speed ?: 1f
    }

    /**
     * Resolves the speed, marks it as selected in the list and returns it so the caller can apply
     * it to the player.
     */
    fun applySpeed(section: Section?, videoPlayer: IVideoPlayer): Float {
        val targetSpeed = resolveSpeed(section, videoPlayer)
        speedAdapter.selectSpeed(targetSpeed)
        return targetSpeed
    }

    fun show() {
        if (inAnim) {
            return
        }
        // A panel that is already visible is not slid in again.
        if (visibility == View.VISIBLE) {
            return
        }
        animateTranslationX(true)
    }

    private fun resolveSpeed(section: Section?, player: IVideoPlayer): Float {
        if (!player.supportSpeed()) return 1f
        // Order of preference: AppState.ratio, then the section video's speed, then 1. With ratio
        // null and a video speed of 1.5, the result is 1.5; a player without speed support always
        // gets 1.
        return AppState.ratio ?: section?.video?.speed ?: 1f
    }

    /** Registers the callback used when a playback speed is selected. */
    fun setHdPlayerSpeedListener(listener: ProgressListener) {
        this.listener = listener
    }

    /** Updates the slide-animation guard flag. */
    fun setInAnim(inAnim: Boolean) {
        this.inAnim = inAnim
    }
}
