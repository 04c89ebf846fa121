/*
 * Animates three dots by advancing step every 300 ms, drawing the current dot opaque and 1.3 times
 * larger. The tick runnable reposts itself only while the view is shown, visibility changes
 * restart it, and detaching cancels it.
 */
package com.dalbevel.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three dots that pulse in turn while the view is shown.
 */
public class SLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int step;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            step = (step + 1) % 3;
            invalidate();
            if (isShown()) postDelayed(this, 300);
        }
    };

    public SLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public SLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#0090F0"));
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Removing first means a repeated visibility report never leaves two ticks queued.
        removeCallbacks(tick);
        if (visibility == VISIBLE && isAttachedToWindow()) postDelayed(tick, 300);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 3f;
        // Example: at 90x30 px each cell is 30 wide, r is 7.5 and the active dot's radius is 9.75.
        float r = Math.min(cell, getHeight()) / 4f;
        for (int i = 0; i < 3; i++) {
            paint.setAlpha(i == step ? 255 : 100);
            canvas.drawCircle(cell * i + cell / 2, getHeight() / 2f, i == step ? r * 1.3f : r, paint);
        }
    }
}
