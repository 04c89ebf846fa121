/*
 * Draws a pill-shaped track whose color blends between two fixed colors, and a white knob that
 * slides along it; one fraction from 0 to 1 drives both. A tap goes through setState with
 * animation and then reports the new state. setState updates the on flag at once and then either
 * animates the fraction or jumps to it, so isOn can change before the knob finishes moving.
 */
package com.zenvaro.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * iOS-style on/off switch. A tap flips it and tells the listener; setOn/setState change it from
 * code without telling the listener.
 */
public class ShSwitchView extends View {
    private static final int ON_COLOR = 0xFF2F6FEB;
    private static final int OFF_COLOR = 0xFFE3E3E3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean on;
    /** 0 = off position, 1 = on position. */
    private float fraction;
    private ValueAnimator animator;
    private OnSwitchStateChangeListener onSwitchStateChangeListener;

    public ShSwitchView(Context context) {
        this(context, null);
    }

    public ShSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(v -> {
            // The state flips before the listener runs, so the listener sees the new value both in
            // its argument and through isOn.
            setState(!on, true);
            if (onSwitchStateChangeListener != null) {
                onSwitchStateChangeListener.onSwitchStateChange(this, on);
            }
        });
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        setState(on, false);
    }

    public void setState(boolean on, boolean animate) {
        this.on = on;
        // Cancelling stops an earlier animation from writing fraction after this call; the new
        // animation starts from wherever the knob stopped.
        if (animator != null) {
            animator.cancel();
        }
        float target = on ? 1f : 0f;
        // When the view is detached, or when no animation is asked for, the fraction jumps
        // straight to its target.
        if (animate && isAttachedToWindow()) {
            animator = ValueAnimator.ofFloat(fraction, target).setDuration(200);
            animator.addUpdateListener(a -> {
                fraction = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            fraction = target;
            invalidate();
        }
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.onSwitchStateChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 51 by 31 dp and lets resolveSize apply any exact or at-most limit from the
        // parent.
        setMeasuredDimension(resolveSize((int) (51 * density), widthMeasureSpec),
                resolveSize((int) (31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2f;
        rect.set(0, 0, w, h);
        paint.setColor(blend(OFF_COLOR, ON_COLOR, fraction));
        canvas.drawRoundRect(rect, r, r, paint);
        // The knob radius is r minus 6% of the height, which leaves a ring of track color around
        // the knob.
        float inset = h * 0.06f;
        // The knob center moves from r to w - r; with w = 102 and h = 62, r is 31, and a fraction
        // of 0.5 puts the center at 31 + 40 * 0.5 = 51.
        float cx = r + (w - 2 * r) * fraction;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, r, r - inset, paint);
    }

    private static int blend(int from, int to, float f) {
        // Interpolates each channel linearly and truncates the result; f = 0.5 between channel
        // values 0 and 255 gives 127.
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * f);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f);
        return Color.argb(a, r, g, b);
    }

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(ShSwitchView view, boolean isOn);
    }
}
