/*
 * Draws a 270-degree stroked arc inside the view bounds and turns it by changing its start angle
 * from an endless one-second linear animator. Each animator frame stores the angle and
 * invalidates, and onDraw reads it. At most one animator runs at a time, and detaching from the
 * window cancels it.
 */
package com.zenvaro.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A spinning ring arc, shown while something loads. startLoading starts the spin; it stops when
 * the view is detached or stopLoading is called.
 */
public class CircularRing extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private ValueAnimator animator;
    /**
     * Degrees from the animator, rising from 0 to 360 on each turn; onDraw uses it as the arc's
     * start.
     */
    private float startAngle;

    public CircularRing(Context context) {
        this(context, null);
    }

    public CircularRing(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFF2F6FEB);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void startLoading() {
        // Cancels any running spin first, so repeated calls never leave two animators writing
        // startAngle.
        stopLoading();
        animator = ValueAnimator.ofFloat(0f, 360f).setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            startAngle = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopLoading() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoading();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets by half the stroke because the stroke is centered on the oval's edge and would
        // otherwise be clipped; a 3dp stroke at density 2 is 6px, so the inset is 3px.
        float half = paint.getStrokeWidth() / 2f;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(rect, startAngle, 270f, false, paint);
    }
}
