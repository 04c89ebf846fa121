/*
 * Animates by redrawing itself: draw works out the arc's start angle, length and color from the
 * time since start(), then calls invalidateSelf while running so another frame follows. Builder
 * collects the settings, and the private constructor copies them into final fields and sets up the
 * stroke paint. onBoundsChange has to run, as setBounds makes it, before arcBounds holds the
 * ring's rectangle. While stopped, elapsed time counts as zero, so the ring is drawn still: a
 * MIN_SWEEP arc at angle 0 in the first color.
 */
package com.zenvaro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Indeterminate ring: an arc that turns at rotationSpeed turns per second while its length grows
 * and shrinks (up to sweptAngle) at sweepSpeed cycles per second; each cycle takes the next color.
 * A positive arrowWidth puts an arrow head of that many stroke widths at the arc's end.
 */
public class CircularProgressDrawable extends Drawable implements Animatable {
    public enum Style {NORMAL, ROUNDED}

    private static final float MIN_SWEEP = 20f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final Path arrow = new Path();
    private final int[] colors;
    private final float strokeWidth;
    private final float arrowWidth;
    private final float sweptAngle;
    private final int rotationSpeed;
    private final int sweepSpeed;
    private long startTime;
    private boolean running;
    private int alpha = 255;

    private CircularProgressDrawable(Builder b) {
        colors = b.colors;
        strokeWidth = b.strokeWidth;
        arrowWidth = b.arrowWidth;
        // Clamping to at least MIN_SWEEP keeps the length range (sweptAngle - MIN_SWEEP) from
        // going negative, which would make the arc shrink as the wave rises.
        sweptAngle = Math.max(MIN_SWEEP, b.sweptAngle);
        rotationSpeed = b.rotationSpeed;
        sweepSpeed = b.sweepSpeed;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(b.style == Style.ROUNDED ? Paint.Cap.ROUND : Paint.Cap.BUTT);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Half a stroke keeps the ring's stroke inside the bounds, and the second term leaves room
        // for the arrow head. With strokeWidth 4 and arrowWidth 3: 2 + 6 = 8 px on each side.
        float inset = strokeWidth / 2f + strokeWidth * Math.max(0f, arrowWidth) / 2f;
        arcBounds.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
    }

    @Override
    public void draw(Canvas canvas) {
        float seconds = running ? (SystemClock.uptimeMillis() - startTime) / 1000f : 0f;
        // Speeds below 1 count as 1. With sweepSpeed 1 at 1.5 s: cycle 1.5, so cycleIndex is 1
        // (the second color) and phase is 0.5.
        float cycle = seconds * Math.max(1, sweepSpeed);
        int cycleIndex = (int) cycle;
        float phase = cycle - cycleIndex;
        // A triangle wave: it rises 0 to 1 over the first half of a cycle, then falls back to 0.
        // At phase 0.25 with sweptAngle 270, sweep = 20 + 250 * 0.5 = 145 degrees.
        float wave = phase < 0.5f ? phase * 2f : (1f - phase) * 2f;
        float sweep = MIN_SWEEP + (sweptAngle - MIN_SWEEP) * wave;
        // With rotationSpeed 1 at 1.5 s: 540 % 360 = 180 degrees.
        float start = (seconds * 360f * Math.max(1, rotationSpeed)) % 360f;
        // cycleIndex keeps growing, and the modulo wraps it round the color list.
        int color = colors[cycleIndex % colors.length];
        paint.setColor(color);
        // setColor has just replaced the paint's alpha, so the drawable's alpha is applied again
        // as a scale. A color alpha of 200 with setAlpha(128) gives 100.
        paint.setAlpha(Color.alpha(color) * alpha / 255);
        // drawArrow leaves the paint in FILL, so each frame sets STROKE back.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(arcBounds, start, sweep, false, paint);
        if (arrowWidth > 0) {
            drawArrow(canvas, start + sweep);
        }
        // Once stop() has run, its single invalidate draws one still frame and the redraw loop
        // ends.
        if (running) {
            invalidateSelf();
        }
    }

    private void drawArrow(Canvas canvas, float endAngle) {
        float r = arcBounds.width() / 2f;
        float half = strokeWidth * arrowWidth / 2f;
        arrow.reset();
        // The triangle's base lies across the ring at radius r, and its tip points toward +y.
        // After rotate(endAngle), +x points at the arc's end and +y points onward along the sweep.
        arrow.moveTo(r - half, 0);
        arrow.lineTo(r + half, 0);
        arrow.lineTo(r, half);
        arrow.close();
        canvas.save();
        canvas.translate(arcBounds.centerX(), arcBounds.centerY());
        canvas.rotate(endAngle);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(arrow, paint);
        canvas.restore();
    }

    @Override
    public void start() {
        // A second start() while running keeps startTime, so the animation does not jump back to
        // its beginning.
        if (!running) {
            running = true;
            startTime = SystemClock.uptimeMillis();
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        running = false;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        // Kept apart from the paint because draw overwrites the paint's alpha with each color's
        // own alpha.
        this.alpha = alpha;
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private int[] colors;
        private float strokeWidth;
        private float arrowWidth;
        /**
         * By default the arc reaches 270 degrees and makes one turn and one length cycle per
         * second.
         */
        private float sweptAngle = 270f;
        private int rotationSpeed = 1;
        private int sweepSpeed = 1;
        private Style style = Style.NORMAL;

        public Builder(Context context) {
            colors = new int[]{context.getResources().getColor(ProgressColorRes.PROGRESS_COLOR)};
            strokeWidth = context.getResources().getDimension(DimenIds.default_stroke_width);
        }

        public Builder setColor(int color) {
            // Replaces any list, so every cycle uses this one color.
            colors = new int[]{color};
            return this;
        }

        public Builder setColors(int[] colors) {
            this.colors = colors;
            return this;
        }

        public Builder setStrokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public Builder setArrowWidth(float arrowWidth) {
            this.arrowWidth = arrowWidth;
            return this;
        }

        public Builder setSweptAngle(float sweptAngle) {
            this.sweptAngle = sweptAngle;
            return this;
        }

        public Builder setRotationSpeed(int rotationSpeed) {
            this.rotationSpeed = rotationSpeed;
            return this;
        }

        public Builder setSweepSpeed(int sweepSpeed) {
            this.sweepSpeed = sweepSpeed;
            return this;
        }

        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        public CircularProgressDrawable build() {
            return new CircularProgressDrawable(this);
        }
    }
}
