/*
 * Draws a TextView's text itself, wrapping each paragraph by measuring characters against the
 * padded width and stretching every line but a paragraph's last to fill that width. onDraw
 * rebuilds the line list through wrapLine on every pass, then paints one character at a time with
 * extra space between characters; each paragraph's last line is instead placed left, centred or
 * right by the chosen alignment. After the first draw the view corrects its height once for the
 * difference between its own line count and the layout's.
 */
package com.zenvaro.dalbevel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AlignTextView extends TextView {

    public enum TextAlignment {
        ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT
    }

    /**
     * Rebuilt on each draw with one entry per drawn line; an empty paragraph becomes a single "\n"
     * entry.
     */
    private List<String> lines = new ArrayList<String>();
    /**
     * Indexes into lines of each paragraph's last line.
     */
    private List<Integer> justifiedLines = new ArrayList<Integer>();
    private int contentWidth;
    private float lineHeight;
    private TextAlignment alignment = TextAlignment.ALIGN_LEFT;
    /**
     * Cleared after the first height correction, so the setHeight in onDraw runs only once.
     */
    private boolean needsHeightFix = true;

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setHighlightColor(Color.RED);
    }

    /**
     * set the background color of the selected text
     *
     * @param color
     */
    public void setSelectedColor(int color) {
        this.setHighlightColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();

        contentWidth = getMeasuredWidth();
        String text = getText().toString();
        Paint.FontMetrics fm = textPaint.getFontMetrics();

        Layout layout = getLayout();
        // With no layout yet, nothing is drawn.
        if (layout == null)
            return;

        // For an ascent of -20 and descent of 5 the base is 25; a multiplier of 1.2 makes it 30,
        // then the extra spacing is added.
        lineHeight = fm.descent - fm.ascent;
        lineHeight *= layout.getSpacingMultiplier();
        lineHeight += layout.getSpacingAdd();
        // The first baseline starts at the text size; when that gravity bit is clear it moves down
        // by half the extra height, 3 pixels for a line height of 30 and text size 24.
        float y = getTextSize();

        if ((getGravity() & 0x1000) == 0) {
            y += (lineHeight - getTextSize()) / 2;
        }

        int left = getPaddingLeft();
        int right = getPaddingRight();

        // Measured width minus both paddings is the width used for wrapping and stretching.
        contentWidth = contentWidth - left - right;
        lines.clear();
        justifiedLines.clear();

        for (String line : text.split("\\n")) {
            wrapLine(textPaint, line);
        }

        int nowCount = 0;
        for (int i = 0; i < lines.size(); i++) {
            float drawY = y + i * lineHeight;
            String now = lines.get(i);
            float x = left;
            float textLen = textPaint.measureText(now);
            // Spreads the leftover width across the gaps: a 7-character line measuring 280 in a
            // width of 310 gets 5 more pixels per gap.
            float xStep = (contentWidth - textLen) / (now.length() - 1);
            // the last line of a paragraph is not stretched, only aligned
            if (justifiedLines.contains(i)) {
                xStep = 0;
                if (this.alignment == TextAlignment.ALIGN_CENTER) {
                    x += (contentWidth - textLen) / 2;
                } else if (this.alignment == TextAlignment.ALIGN_RIGHT) {
                    x += (contentWidth - textLen);
                }
            }

            for (int j = 0; j < now.length(); j++) {
                // Each character's x is the measured width of the text before it plus j shares of
                // the leftover.
                float textX = textPaint.measureText(now.substring(0, j));
                textX += j * xStep;
                String car = now.substring(j, j + 1);
                canvas.drawText(car, textX + x, drawY, textPaint);
            }
            nowCount++;
        }
        if (needsHeightFix) {
            // Grows or shrinks the view by whole lines when this wrapping gave a different line
            // count than the TextView layout, then redraws at the new size.
            setHeight((int) (getHeight() + (nowCount - getLineCount()) * getLineHeight()));
            invalidate();
            needsHeightFix = false;
        }
    }

    /**
     * set the text alignment mode
     *
     * @param alignment alignment mode
     */
    public void setAlign(TextAlignment alignment) {
        // Only the last line of each paragraph uses it; the other lines are stretched regardless.
        this.alignment = alignment;
        this.invalidate();
    }

    /**
     * break the text
     *
     * @param textPaint paint
     * @param text      text
     */
    private void wrapLine(Paint textPaint, String text) {
        if (text.length() == 0) {
            lines.add("\n");
            return;
        }
        StringBuffer sb = new StringBuffer("");
        int lineStartPos = 0;
        for (int lineEndPos = 0; lineEndPos < text.length(); lineEndPos++) {
            // Measures from the current line's start through this character; once that passes the
            // width, the line so far is stored and this character starts the next one. With
            // characters 30 wide and a width of 100, three fit (90), the fourth makes 120, so
            // "abc" is stored and "d" begins a new line.
            float textLen = textPaint.measureText(text.substring(lineStartPos,
                    lineEndPos + 1));
            if (textLen > contentWidth) {
                lines.add(sb.toString());
                sb = new StringBuffer();
                lineStartPos = lineEndPos;
            }
            sb.append(text.charAt(lineEndPos));
        }
        // Since the text is non-empty, the last character is always appended, so this remainder is
        // the paragraph's last line.
        if (sb.length() > 0)
            lines.add(sb.toString());
        // remember the last line of the paragraph
        justifiedLines.add(lines.size() - 1);
    }
}
