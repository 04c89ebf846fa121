/*
 * Draws a circular progress arc over a full track with an optional centered label. Progress is
 * stored against maxNum and turned into currentSweep, the angle of the foreground arc, either at
 * once through setProgress or setProgressWithColors or frame by frame through a ValueAnimator in
 * animateProgress. Attributes read once in the constructor set colors, angles, stroke and text
 * size; onMeasure then forces a square size and places arcRect, which onDraw uses for both arcs.
 * Animated updates report whole values to the OnAnimationListener and show them as the label.
 */
package com.zenvaro.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class CircleBarView extends View {

    private Paint trackPaint;
    private Paint progressPaint;
    private Paint textPaint;
    private RectF arcRect;
    // 轨道颜色
    private int trackColor;
    // 进度颜色
    private int progressColor;
    // 起始角度
    private float startAngle;
    // 总共扫过的角度
    private float sweepAngle;
    /**
     * Angle actually drawn for the current progress, always sweepAngle scaled by progress divided
     * by maxNum.
     */
    private float currentSweep;
    private float strokeWidth;
    // 中心文本颜色
    private int textColor;
    // 中心文本字体大小
    private float textSize;
    // 中心文本内容
    private String text;
    // 进度值后面显示单位
    private String unit;
    private boolean showText;
    // 是否填充颜色
    private boolean filled;
    private ValueAnimator animator;
    /**
     * Progress in the same units as maxNum, not necessarily 0 to 100.
     */
    private float progress;
    private OnAnimationListener animationListener;
    /**
     * Whole-number value from the last animation frame; the direct setters do not update it.
     */
    public float currentValue;
    /**
     * Denominator for the sweep; the default of 100 makes progress a percentage.
     */
    private float maxNum;

    public CircleBarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.text = "";
        this.showText = true;
        this.progress = 0.0f;
        this.unit = "%";
        this.currentValue = 0.0f;
        this.maxNum = 100.0f;
        this.initAttrs(context, attributeSet);
    }

    /**
     * Converts dp using display density; the added 0.5 rounds only when the caller truncates to
     * int, e.g. 100 dp at density 2.75 gives 275.5, cast to 275.
     */
    private float dpToPx(final float dp) {
        return dp * this.getContext().getResources().getDisplayMetrics().density + 0.5f;
    }

    private void initAttrs(final Context context, final AttributeSet attrs) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.CircleBarView);
        this.progressColor = typedArray.getColor(StyleableAttrs.progressColor, Color.GREEN);
        this.trackColor = typedArray.getColor(StyleableAttrs.trackColor, -1842462);
        this.startAngle = typedArray.getFloat(StyleableAttrs.startAngle, -90.0f);
        this.sweepAngle = typedArray.getFloat(StyleableAttrs.sweepAngle, 360.0f);
        this.showText = typedArray.getBoolean(StyleableAttrs.showText, true);
        // The default is the field's initial value, false.
        this.filled = typedArray.getBoolean(StyleableAttrs.filled, this.filled);
        this.strokeWidth = typedArray.getDimension(StyleableAttrs.strokeWidth, dpToPx(10));
        this.textColor = typedArray.getColor(StyleableAttrs.textColor, -10066330);
        this.textSize = typedArray.getDimension(StyleableAttrs.textSize, spToPx(context, 16.0f));
        typedArray.recycle();
        this.arcRect = new RectF();
        // Filled mode draws wedges, so the stroke is zeroed and arcRect in onMeasure is not inset.
        if (this.filled) {
            this.strokeWidth = 0.0f;
        }
        (this.progressPaint = new Paint()).setStyle(this.filled ? Paint.Style.FILL : Paint.Style.STROKE);
        this.progressPaint.setColor(this.progressColor);
        this.progressPaint.setAntiAlias(true);
        this.progressPaint.setStrokeWidth(this.strokeWidth);
        this.progressPaint.setStrokeCap(Paint.Cap.ROUND);
        (this.trackPaint = new Paint()).setStyle(this.filled ? Paint.Style.FILL : Paint.Style.STROKE);
        this.trackPaint.setColor(this.trackColor);
        this.trackPaint.setAntiAlias(true);
        this.trackPaint.setStrokeWidth(this.strokeWidth);
        this.trackPaint.setStrokeCap(Paint.Cap.ROUND);
        (this.textPaint = new Paint()).setStyle(Paint.Style.FILL);
        this.textPaint.setColor(this.textColor);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextSize(this.textSize);
    }

    /**
     * Runs on each animation frame: with sweepAngle 360, maxNum 100 and animated value 25.6 the
     * sweep is 92.16 degrees. Rounding follows direction, floor when rising and ceil when falling,
     * so 0 to 50 shows 25 at 25.6 while 50 to 0 shows 26, and the label never reaches the target
     * before the animation does. The label is that value plus the unit, not a percentage of
     * maxNum.
     */
    private void onAnimationUpdate(final float from, final float to, final ValueAnimator valueAnimator) {
        this.progress = (Float)valueAnimator.getAnimatedValue();
        this.currentSweep = this.sweepAngle * this.progress / this.maxNum;
        final float currentValue = from > to ? (float)Math.ceil(this.progress) : (float)Math.floor(this.progress);
        this.currentValue = currentValue;
        if (this.animationListener != null) {
            this.animationListener.onValueChanged(currentValue);
        }
        this.text = (int)this.currentValue + this.unit;
        // postInvalidate schedules onDraw and can be called off the UI thread.
        this.postInvalidate();
    }

    /**
     * EXACTLY takes the parent's size and AT_MOST caps the default at it, e.g. default 300 with
     * AT_MOST 200 gives 200.
     */
    private int measureSize(int val, final int measureSpec) {
        final int mode = MeasureSpec.getMode(measureSpec);
        final int size = MeasureSpec.getSize(measureSpec);
        // UNSPECIFIED keeps the default size.
        if (mode == MeasureSpec.EXACTLY) {
            val = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            val = Math.min(val, size);
        }
        return val;
    }

    /**
     * Equal endpoints return before touching any running animation. Otherwise a running animation
     * is cancelled and a new linear one over duration milliseconds replaces it; its listener
     * captures from and to to choose the rounding direction.
     */
    public void animateProgress(final float from, final float to, final int duration) {
        if (from == to) {
            return;
        }
        if (this.animator != null && this.animator.isRunning()) {
            this.animator.cancel();
        }
        (this.animator = ValueAnimator.ofFloat(from, to)).setDuration((long)duration);
        this.animator.setInterpolator(new LinearInterpolator());
        this.animator.addUpdateListener(animation -> this.onAnimationUpdate(from, to, animation));
        this.animator.start();
    }

    /**
     * Like setProgress but also recolors both paints; the label is a percentage of maxNum, e.g.
     * value 30 with maxNum 200 gives 15% and a 54 degree sweep at sweepAngle 360.
     */
    public void setProgressWithColors(final int value, final int progressColor, final int trackColor) {
        this.progress = value;
        this.currentSweep = this.sweepAngle * this.progress / this.maxNum;
        this.text = (int)(this.progress / this.maxNum * 100.0f) + this.unit;
        this.progressPaint.setColor(progressColor);
        this.trackPaint.setColor(trackColor);
        this.postInvalidate();
    }

    /**
     * Rounds to the nearest pixel using scaledDensity so text follows the user's font scale, e.g.
     * 16 sp at 2.0 gives 32.
     */
    public int spToPx(final Context context, final float sp) {
        return (int)(sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Cancelling leaves progress at the last frame's value; dropping the reference means a later
     * animateProgress builds a fresh animator.
     */
    public void cancelAnimation() {
        if (this.animator != null) {
            this.animator.cancel();
        }
        this.animator = null;
    }

    /**
     * Draws the full track first and the progress arc on top from the same start angle; useCenter
     * is true in filled mode, producing pie wedges.
     */
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(this.arcRect, this.startAngle, this.sweepAngle, this.filled, this.trackPaint);
        canvas.drawArc(this.arcRect, this.startAngle, this.currentSweep, this.filled, this.progressPaint);
        if (this.showText) {
            this.textPaint.getTextBounds(this.text, 0, this.text.length(), new Rect());
            // Half the sum of ascent, which is negative, and descent is the offset from baseline
            // to glyph middle, so subtracting it from center puts the text's vertical middle at
            // the view center; the width's center serves for y because onMeasure makes the view
            // square.
            final float textMiddle = (this.textPaint.descent() + this.textPaint.ascent()) / 2.0f;
            final float center = this.getWidth() / 2.0f;
            canvas.drawText(this.text, center - this.textPaint.measureText(this.text) / 2.0f, center - textMiddle,
                    this.textPaint);
        }
    }

    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The default is 100 dp each way, and the smaller of the two measured sides is used for
        // both, giving a square.
        final int size = this.measureSize((int)this.dpToPx(100), heightMeasureSpec);
        final int min = Math.min(this.measureSize((int)this.dpToPx(100), widthMeasureSpec), size);
        this.setMeasuredDimension(min, min);
        // Inset by half the stroke so the stroke stays inside the view, e.g. size 300 and stroke
        // 30 give a rect from 15 to 285.
        this.arcRect.set(this.strokeWidth / 2.0f, this.strokeWidth / 2.0f, min - this.strokeWidth / 2.0f,
                min - this.strokeWidth / 2.0f);
    }

    /**
     * Takes effect at the next setter call or animation frame; currentSweep is not recomputed
     * here.
     */
    public void setMaxNum(final float maxNum) {
        this.maxNum = maxNum;
    }

    public void setOnAnimationListener(final OnAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    /**
     * Applies immediately without animation and cancels nothing, so a running animator's next
     * frame overwrites it.
     */
    public void setProgress(final int progress) {
        this.progress = progress;
        this.currentSweep = this.sweepAngle * this.progress / this.maxNum;
        this.text = (int)(this.progress / this.maxNum * 100.0f) + this.unit;
        this.postInvalidate();
    }

    /**
     * Animates from the current progress over 400 ms; does nothing when target equals it.
     */
    public void setProgressAnim(final float target) {
        this.animateProgress(this.progress, target, 400);
    }

    /**
     * Used by the next label update; the text already shown is not rebuilt here.
     */
    public void setProgressUnit(final String unit) {
        this.unit = unit;
    }

    public void setShowText(final boolean showText) {
        this.showText = showText;
        this.postInvalidate();
    }

    public interface OnAnimationListener {
        void onValueChanged(final float value);
    }
}
