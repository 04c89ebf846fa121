/*
 * Draws a dashed line, horizontal or vertical, using styled attributes for dash length, gap,
 * thickness, color and optional round caps. onMeasure records the content length left after
 * padding and sizes the view to that length by the stroke width. onDraw then repeats one short
 * segment along that length, shifting the canvas after each dash.
 */
package com.dalbevel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenvaro.dalbevel.R;

public class DashView extends View {
    private float gap;
    private float dashLength;
    private float strokeWidth;
    private int color;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Length available along each axis after padding; onMeasure sets it and the draw methods read
     * it.
     */
    private int contentWidth, contentHeight;

    //0：水平 1：垂直
    private int orientation;

    public DashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * getDimension returns pixels, so the 4, 4 and 2 fallbacks are raw pixels rather than dp. The
     * styled array is recycled only after every value has been read.
     */
    public DashView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DashView);

        gap = a.getDimension(R.styleable.DashView_dashGap, 4);
        dashLength = a.getDimension(R.styleable.DashView_dashWidth, 4);
        strokeWidth = a.getDimension(R.styleable.DashView_dashLineWidth, 2);
        color = a.getColor(R.styleable.DashView_dashLineColor, Color.GRAY);
        boolean isCap = a.getBoolean(R.styleable.DashView_dashCap, false);

        orientation = a.getInteger(R.styleable.DashView_android_orientation, 0);

        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        if (isCap) {
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        a.recycle();
    }

    private void drawHorizontalDash(Canvas canvas) {
        canvas.save();

        float[] pts = new float[]{0f, 0f, dashLength, 0f};
        // Shifts down by half the stroke so the line's thickness fits inside the stroke-high view;
        // drawing starts at the left edge, not after the left padding.
        canvas.translate(0, strokeWidth / 2);
        // Each pass draws one dash at the current origin and then moves by dash plus gap, with i
        // tracking the same offset. A dash is drawn whenever it starts within the width, so the
        // last one can overrun it. With width 20, dash 4 and gap 4, dashes start at 0, 8 and 16.
        for (float i = 0; i <= contentWidth; i += dashLength + gap) {
            canvas.drawLines(pts, paint);
            canvas.translate(dashLength + gap, 0);
        }

        // Undoes the accumulated translations so they do not affect later drawing on this canvas.
        canvas.restore();
    }

    private void drawVerticalDash(Canvas canvas) {
        canvas.save();

        float[] pts = new float[]{0f, 0f, 0, dashLength};
        // Same scheme as the horizontal case with the axes swapped: a half-stroke shift to the
        // right, then steps of dash plus gap downwards.
        canvas.translate(strokeWidth / 2, 0);
        for (float i = 0; i <= contentHeight; i += dashLength + gap) {
            canvas.drawLines(pts, paint);
            canvas.translate(0, dashLength + gap);

        }


        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (orientation == 1) {
            drawVerticalDash(canvas);
        } else {
            drawHorizontalDash(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Content size is the full spec size minus padding, whatever the spec mode. The cross axis
        // becomes the stroke width truncated to an int, so 2.5 gives 2.
        contentWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        contentHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        if (orientation == 0) {
            setMeasuredDimension(contentWidth, (int) strokeWidth);
        } else {
            setMeasuredDimension((int) strokeWidth, contentHeight);
        }
    }
}
