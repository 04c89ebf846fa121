package com.dalbevel.ui.player.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * Touch surface over the video. Taps, double taps and long presses are reported as they are; a
 * drag is classed once, at its start: horizontal is progress, vertical on the left half is
 * brightness, vertical on the right half is volume. Ratios are the drag distance from the touch
 * down over the view's width (progress) or height (brightness, volume; upwards is positive).
 */
class VideoGestureLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface VideoGestureListener {
        fun onDown(event: MotionEvent?) {}
        fun onUp(event: MotionEvent?) {}
        fun onGestureCancel() {}
        fun onSingleTap(event: MotionEvent?) {}
        fun onDoubleTap(event: MotionEvent?) {}
        fun onLongPress(event: MotionEvent?) {}
        fun onLongPressEnd() {}
        fun onHorizontalGestureStart(deltaRatio: Float) {}
        fun onHorizontalGestureScroll(deltaRatio: Float) {}
        fun onHorizontalGestureEnd(event: MotionEvent?) {}
        fun onVerticalGestureStart(deltaRatio: Float) {}
        fun onVerticalGestureScroll(deltaRatio: Float) {}
        fun onVerticalGestureEnd(event: MotionEvent?) {}
        fun onVolumeGestureStart(deltaRatio: Float) {}
        fun onVolumeGestureScroll(deltaRatio: Float) {}
        fun onVolumeGestureEnd(event: MotionEvent?) {}
    }

    private companion object {
        const val NONE = 0
        const val PROGRESS = 1
        const val BRIGHTNESS = 2
        const val VOLUME = 3
    }

    private var listener: VideoGestureListener? = null
    private var mode = NONE
    private var longPressing = false

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            mode = NONE
            listener?.onDown(e)
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            listener?.onSingleTap(e)
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            listener?.onDoubleTap(e)
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            longPressing = true
            listener?.onLongPress(e)
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
            if (e1 == null || width == 0 || height == 0) return false
            val deltaX = (e2.x - e1.x) / width
            val deltaY = (e1.y - e2.y) / height
            when (mode) {
                NONE -> {
                    mode = if (abs(e2.x - e1.x) >= abs(e2.y - e1.y)) PROGRESS
                    else if (e1.x < width / 2f) BRIGHTNESS else VOLUME
                    when (mode) {
                        PROGRESS -> listener?.onHorizontalGestureStart(deltaX)
                        BRIGHTNESS -> listener?.onVerticalGestureStart(deltaY)
                        else -> listener?.onVolumeGestureStart(deltaY)
                    }
                }
                PROGRESS -> listener?.onHorizontalGestureScroll(deltaX)
                BRIGHTNESS -> listener?.onVerticalGestureScroll(deltaY)
                VOLUME -> listener?.onVolumeGestureScroll(deltaY)
            }
            return true
        }
    })

    fun setVideoGestureListener(listener: VideoGestureListener?) {
        this.listener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val handled = detector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                when (mode) {
                    PROGRESS -> listener?.onHorizontalGestureEnd(event)
                    BRIGHTNESS -> listener?.onVerticalGestureEnd(event)
                    VOLUME -> listener?.onVolumeGestureEnd(event)
                }
                mode = NONE
                if (longPressing) {
                    longPressing = false
                    listener?.onLongPressEnd()
                }
                if (event.actionMasked == MotionEvent.ACTION_CANCEL) listener?.onGestureCancel()
                else listener?.onUp(event)
            }
        }
        return handled || super.onTouchEvent(event)
    }
}
