/*
 * Draws its items itself in onDraw from an ArrayWheelAdapter, with no child views, and stores only
 * the index of the middle item. Dragging maps vertical distance to whole-item steps from the item
 * at touch-down, and setCurrentItem wraps or clamps each result. Set the adapter and cyclic flag
 * before setCurrentItem, since the index is normalised against them only when it is set.
 */
package com.zenvaro.dalbevel.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.zenvaro.dalbevel.view.wheelview.adapter.ArrayWheelAdapter;

/**
 * A column of items that turns by dragging up or down: the middle row is the current item, the
 * rows above and below show its neighbours (wrapping round when cyclic). setItemPosition shifts
 * the text sideways by that many pixels.
 */
public class WheelView extends View {
    private ArrayWheelAdapter<?> adapter;
    private int currentItem;
    private int visibleItems = 3;
    private boolean cyclic;
    private int itemPosition;
    private final int itemHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downY;
    private int downItem;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each row is 40dp tall, 80px at density 2, used for measuring, drawing and drag steps.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // With no adapter or no items the index is stored unchecked.
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            currentItem = index;
        } else if (cyclic) {
            // The double modulo keeps negatives in range: with 24 items, -1 becomes 23 and 25
            // becomes 1.
            currentItem = ((index % count) + count) % count;
        } else {
            // Non-cyclic indices clamp to the ends: with 24 items, -1 becomes 0 and 25 becomes 23.
            currentItem = Math.max(0, Math.min(count - 1, index));
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for visibleItems rows of height, e.g. 3 × 80px = 240px, but the parent's spec may
        // override it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        float x = getWidth() / 2f + itemPosition;
        float middle = getHeight() / 2f;
        // Rows from -half to half are drawn around the middle; visibleItems 3 gives rows -1, 0 and
        // 1.
        int half = visibleItems / 2;
        for (int row = -half; row <= half; row++) {
            int index = currentItem + row;
            if (cyclic) {
                // When cyclic, rows past either end wrap to the other, so item 0 shows 23 above it
                // with 24 items.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                // Non-cyclic rows past either end are left blank.
                continue;
            }
            paint.setColor(row == 0 ? Color.rgb(0x33, 0x33, 0x33) : Color.rgb(0xAA, 0xAA, 0xAA));
            paint.setFakeBoldText(row == 0);
            // Ascent is negative, so subtracting half of ascent plus descent centres the text on
            // the row; ascent -20 and descent 5 move the baseline 7.5px down.
            float y = middle + row * itemHeight - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(adapter.getItemText(index).toString(), x, y, paint);
        }
        paint.setColor(Color.rgb(0x00, 0x90, 0xF0));
        // The two lines bracket the middle row, one item height apart.
        canvas.drawLine(0, middle - itemHeight / 2f, getWidth(), middle - itemHeight / 2f, paint);
        canvas.drawLine(0, middle + itemHeight / 2f, getWidth(), middle + itemHeight / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downItem = currentItem;
                // Returning true on down claims the gesture so the move and up events come here.
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Dragging down shows earlier items: with 80px rows, a 100px downward drag rounds
                // to 1 step, so item 5 becomes 4.
                setCurrentItem(downItem - Math.round((event.getY() - downY) / itemHeight));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
