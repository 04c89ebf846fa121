/*
 * Draws a circle sized to the smaller side. When checked with fill on, the circle is filled in the
 * checked colour with a white tick. Otherwise it is outlined in the stroke colour, with a tick in
 * that colour when checked. TickConfig is an inner class, so its setters can invalidate the owning
 * view, and each returns the config so calls chain.
 */
package com.dalbevel.widget.tickview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round check mark: a filled circle with a white tick when checked, an outlined circle when not.
 * A tap toggles it while it is clickable. The look is changed through {@link #config}.
 */
public class TickView extends View {

    public class TickConfig {
        int checkedColor = Color.parseColor("#0090F0");
        int strokeColor = Color.parseColor("#DCDCDC");
        boolean fill = true;

        public TickConfig normalStroke(int color) {
            strokeColor = color;
            invalidate();
            return this;
        }

        public TickConfig normalFill(boolean fill) {
            this.fill = fill;
            invalidate();
            return this;
        }

        public TickConfig checkedColor(int color) {
            checkedColor = color;
            invalidate();
            return this;
        }
    }

    public final TickConfig config = new TickConfig();
    private boolean checked;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TickView(Context context) {
        this(context, null);
    }

    public TickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Setting a click listener also makes the view clickable, and each tap flips checked and
        // redraws.
        setOnClickListener(v -> setChecked(!checked));
    }

    public TickConfig getConfig() {
        return config;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 48x48 view gives r 24 and a stroke of max(2, 3) = 3, so the circle radius is
        // 21 and the centred stroke reaches 22.5, inside the view.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float stroke = Math.max(2f, r / 8f);
        paint.setStrokeWidth(stroke);
        // Checked with fill: the circle filled; otherwise its outline in the stroke colour.
        boolean filled = checked && config.fill;
        paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setColor(filled ? config.checkedColor : config.strokeColor);
        canvas.drawCircle(cx, cy, r - stroke, paint);
        if (checked) {
            Path tick = new Path();
            // Tick points scale with r: for r 24 they are (cx-10.8, cy), (cx-2.4, cy+8.4) and
            // (cx+10.8, cy-7.2).
            tick.moveTo(cx - r * 0.45f, cy);
            tick.lineTo(cx - r * 0.1f, cy + r * 0.35f);
            tick.lineTo(cx + r * 0.45f, cy - r * 0.3f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(filled ? Color.WHITE : config.strokeColor);
            canvas.drawPath(tick, paint);
        }
    }
}
