/*
 * Drags the top child with a ViewDragHelper between 0 and minus the bottom child's width, and
 * settles it at whichever end the release picks. Drags, programmatic open and close, and settle
 * animations all end in settled(), which updates isOpened and notifies the listener only on a
 * change. onLayout pins the bottom child to the right edge and reapplies the open offset.
 */
package com.dalbevel.widget.swipelayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper

/**
 * A row whose main view (the last child) slides left to reveal the view under it (the first
 * child). Opened means slid by the full width of the view under it.
 */
class SwipeRevealLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    interface SwipeListener {
        fun onClosed(view: SwipeRevealLayout)
        fun onOpened(view: SwipeRevealLayout)
        fun onSlide(view: SwipeRevealLayout, slideOffset: Float)
        fun onStartOpen(view: SwipeRevealLayout) {}
    }

    private var listener: SwipeListener? = null
    var isOpened = false
        private set
    var isLocked = false
    private var startedOpen = false

    fun setSwipeListener(listener: SwipeListener?) {
        this.listener = listener
    }

    /**
     * With fewer than two children both views are null and range is 0, so nothing can be captured.
     */
    private val mainView: View? get() = if (childCount >= 2) getChildAt(childCount - 1) else null
    private val secondaryView: View? get() = if (childCount >= 2) getChildAt(0) else null
    private val range: Int get() = secondaryView?.width ?: 0

    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, 1f, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int) = !isLocked && child == mainView

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int) =
            left.coerceIn(-range, 0)

        override fun getViewHorizontalDragRange(child: View) = range

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            // startedOpen makes onStartOpen fire once per opening from closed, and settled()
            // clears it.
            if (left < 0 && !startedOpen && !isOpened) {
                startedOpen = true
                listener?.onStartOpen(this@SwipeRevealLayout)
            }
            // Example: range 200 and left -50 report a slide offset of 0.25.
            if (range > 0) listener?.onSlide(this@SwipeRevealLayout, -left.toFloat() / range)
        }

        // Opened and closed are told once the drag helper is idle (finger up, settling done), so a
        // listener's open() or close() starts a new slide instead of being taken over by the drag.
        override fun onViewDragStateChanged(state: Int) {
            val left = mainView?.left ?: return
            if (state == ViewDragHelper.STATE_IDLE) {
                if (left == 0) settled(false) else if (left == -range) settled(true)
            }
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            // Any leftward fling opens and any rightward fling closes. With no velocity the
            // half-way mark decides, so with range 200 a left of -120 opens and -80 closes.
            val open = xvel < 0 || (xvel == 0f && releasedChild.left < -range / 2)
            this@SwipeRevealLayout.dragHelper.settleCapturedViewAt(if (open) -range else 0, releasedChild.top)
            invalidate()
        }
    })

    private fun settled(open: Boolean) {
        startedOpen = false
        if (open == isOpened) return
        isOpened = open
        if (open) listener?.onOpened(this) else listener?.onClosed(this)
    }

    fun open(animate: Boolean) = moveTo(-range, animate, true)

    fun close(animate: Boolean) = moveTo(0, animate, false)

    private fun moveTo(left: Int, animate: Boolean, open: Boolean) {
        val main = mainView
        if (main == null) {
            settled(open)
            return
        }
        // smoothSlideViewTo returns false when the view is already at the target, which then takes
        // the jump path and settles at once.
        if (animate && isLaidOut && dragHelper.smoothSlideViewTo(main, left, main.top)) {
            invalidate()
        } else {
            main.offsetLeftAndRight(left - main.left)
            settled(open)
        }
    }

    override fun computeScroll() {
        // Each frame advances the settle. When it finishes, the helper turns idle, which calls
        // onViewDragStateChanged and so settled().
        if (dragHelper.continueSettling(true)) postInvalidateOnAnimation()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        dragHelper.shouldInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        return true
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        secondaryView?.let { it.offsetLeftAndRight(width - it.width - it.left) }
        // super.onLayout puts the main view back at its laid-out place, so an opened row has to be
        // shifted by range again.
        if (isOpened) mainView?.let { it.offsetLeftAndRight(-range - it.left) }
    }
}
