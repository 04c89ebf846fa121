/*
 * Scrolls its text once from the right edge to past the left edge when startScroll is called,
 * drawing one string itself instead of the TextView's content. setText stores the string and
 * resetScroll places it; each onDraw moves it 2 pixels left and requests another frame until it
 * has fully left the view, then resets the offset and stops.
 */
package com.zenvaro.dalbevel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

public class AutoScrollTextView extends TextView {

    private Context context;

    private float textWidth = 0f; // 文字的宽度

    private float scrollOffset = 0f; // 已滚动的距离

    private float baseline = 0f; // 文字绘制的y坐标

    private float startX = 0f; // 像素开始位置

    private float endX = 0f; // 像素结束位置

    public boolean scrolling = false;

    private Paint paint = null;

    private String text = "";

    public AutoScrollTextView(Context pContext, AttributeSet attrs) {
        super(pContext, attrs);
        initPaint(pContext);
    }

    private void initPaint(Context pContext) {
        paint = getPaint();
        context = pContext;
    }

    /**
     * Overloads TextView's setText rather than overriding it, so only calls with a String argument
     * land here, and onDraw paints this string rather than the TextView's own text.
     */
    public void setText(String text) {
        this.text = text;
        resetScroll(context);
    }

    public void resetScroll(Context pContext) {
        paint.setColor(Color.WHITE);
        textWidth = paint.measureText(text);
        float viewWidth = getWidth();
        // Before layout the width is 0, so the screen width is used instead.
        if (0 == viewWidth) {
            viewWidth = getScreenWidth(pContext);
        }
        // Draw x is startX minus scrollOffset: with a view width of 400 and text width of 100 it
        // starts at 400, just off the right edge, and finishes once the offset passes 600, at x
        // -100, after about 250 frames.
        scrollOffset = textWidth;
        startX = viewWidth + textWidth;
        endX = viewWidth + textWidth * 2;
        baseline = getTextSize() + getPaddingTop();
    }

    // 取得屏幕宽度
    private int getScreenWidth(Context pContext) {
        DisplayMetrics outMetrics = pContext.getResources().getDisplayMetrics();
        return outMetrics.widthPixels;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawText(text, startX - scrollOffset, baseline, paint);
        if (!scrolling) {
            return;
        }

        // Each frame moves the text 2 pixels, so the speed follows the frame rate.
        scrollOffset += 2;

        // Past the end the offset returns to its start value and scrolling stops; otherwise
        // invalidate schedules the next frame.
        if (scrollOffset > endX) {
            scrollOffset = textWidth;
            scrolling = false;
            Log.e("TAG", "scroll finish");
        } else {
            invalidate();
        }
    }

    /**
     * Drawing resumes from the current offset; after a finished run that is the start position
     * again.
     */
    public void startScroll() {
        scrolling = true;
        invalidate();
    }
}
