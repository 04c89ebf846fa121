/*
 * A SeekBar drawn vertically, built by swapping width and height in measuring and sizing so the
 * superclass lays out a horizontal bar, then rotating the canvas to draw it upright. setProgress
 * replays the last sizes so the swapped layout is applied again. onTouchEvent returns false, so
 * touches are not consumed and do not move the bar.
 */
package com.zenvaro.dalbevel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
    private OnSeekBarChangeListener changeListener;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private int savedWidth;
    private int savedHeight;
    private int savedOldWidth;
    private int savedOldHeight;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passing height as width and vice versa lets SeekBar size its track along the view's
        // height.
        super.onSizeChanged(h, w, oldh, oldw);
        this.savedWidth = w;
        this.savedHeight = h;
        this.savedOldWidth = oldw;
        this.savedOldHeight = oldh;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Reapplies the last swapped sizes after every progress change, using the values saved by
        // onSizeChanged.
        onSizeChanged(this.savedWidth, this.savedHeight, this.savedOldWidth, this.savedOldHeight);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // Swaps the result back so the view takes the tall shape the parent asked for.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onChangeListener) {
        // The listener is kept here and forwarded to SeekBar.
        this.changeListener = onChangeListener;
        super.setOnSeekBarChangeListener(onChangeListener);
    }

    @Override
    protected void onDraw(Canvas c) {
        c.rotate(-90);
        // After rotating by -90 degrees, shifting by the height brings the drawing back into view,
        // so the track runs bottom to top.
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
