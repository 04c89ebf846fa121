/*
 * Lays items out in fixed-height slots around the view's vertical center, with the selected item
 * at the center, shifted by a drag offset. Touch changes the offset, clamped so that neither end
 * of the list can pass the center. On release the offset is rounded to whole slots, a target is
 * picked, and select resets the offset and notifies the listener. The listener hears onScrollStart
 * on touch down, then onScrollEnd, onSelected and, when the position changed, onChanged on
 * release.
 */
package com.zenvaro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Vertical picker wheel. Items show their WheelTextProvider text (else toString()); dragging moves
 * the wheel and releasing snaps to the nearest item, which becomes the selected one.
 */
public class WheelView extends View {
    /**
     * Number of slots in the view's height; each item's height is the view height divided by this.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<?> data = Collections.emptyList();
    private int selectedPosition;
    /** Drag offset in pixels from the selected item; positive moves toward later items. */
    private float offset;
    private float lastY;
    private OnWheelChangedListener onWheelChangedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Replaces the items (null means none) and selects the first. */
    public void setData(List<?> data) {
        // Copies the list, so later changes to the caller's list do not reach the wheel.
        this.data = data == null ? Collections.emptyList() : new ArrayList<>(data);
        selectedPosition = 0;
        offset = 0;
        invalidate();
    }

    public List<?> getData() {
        return data;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Positions out of range, including every position when the list is empty, are ignored.
     */
    public void setSelectedPosition(int position) {
        if (position >= 0 && position < data.size()) {
            select(position);
        }
    }

    /** The selected item, or null when there are none. */
    public Object getSelectedItemData() {
        return data.isEmpty() ? null : data.get(selectedPosition);
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.onWheelChangedListener = listener;
    }

    private float itemHeight() {
        // Before layout the height is 0, so a size derived from the text is used instead: 16sp at
        // scaledDensity 2 is 32px, which gives 80px slots.
        return getHeight() > 0 ? (float) getHeight() / VISIBLE_ITEMS : paint.getTextSize() * 2.5f;
    }

    /**
     * onSelected fires every time, even for the current item; onChanged fires only when the
     * position moves.
     */
    private void select(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        offset = 0;
        invalidate();
        if (onWheelChangedListener != null) {
            onWheelChangedListener.onSelected(position);
            if (old != position) {
                onWheelChangedListener.onChanged(old, position);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (onWheelChangedListener != null) {
                    onWheelChangedListener.onScrollStart(selectedPosition);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging upward lowers y and raises the offset, which moves the wheel toward
                // later items.
                offset += lastY - event.getY();
                lastY = event.getY();
                // These bounds keep the first and last items from moving past the center: with 10
                // items, item 3 selected and 40px slots, the offset stays within -120 to 240.
                float max = (data.size() - 1 - selectedPosition) * itemHeight();
                float min = -selectedPosition * itemHeight();
                offset = Math.max(min, Math.min(max, offset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Rounds to the nearest slot: an offset of 50 over 40px slots is 1.25, so the
                // selection moves one item forward.
                int target = selectedPosition + Math.round(offset / itemHeight());
                target = Math.max(0, Math.min(data.size() - 1, target));
                if (onWheelChangedListener != null) {
                    onWheelChangedListener.onScrollEnd(target);
                }
                select(target);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five slots of 2.5 text sizes each; resolveSize still lets the parent's limit
        // apply.
        int height = (int) (paint.getTextSize() * 2.5f * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        for (int i = 0; i < data.size(); i++) {
            float y = centerY + (i - selectedPosition) * h - offset;
            // Skips items lying more than one slot beyond the top or bottom edge.
            if (y < -h || y > getHeight() + h) {
                continue;
            }
            // Distance is 0 at the center and reaches 1 at half the wheel height or beyond.
            float distance = Math.min(1f, Math.abs(y - centerY) / (h * VISIBLE_ITEMS / 2f));
            // The 0.2 threshold is half a slot of that distance, so only an item within half a
            // slot of the center gets the darker color.
            paint.setColor(distance < 0.5f / VISIBLE_ITEMS * 2 ? 0xFF333333 : 0xFF999999);
            // Alpha fades from 255 at the center to 76 at the ends; it is set after setColor
            // because setColor replaces the alpha.
            paint.setAlpha((int) (255 * (1f - distance * 0.7f)));
            // Centers the text vertically on y: ascent is negative, so this moves the baseline
            // down by half the text height.
            float baseline = y - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(textOf(data.get(i)), getWidth() / 2f, baseline, paint);
        }
    }

    private static String textOf(Object item) {
        if (item instanceof WheelTextProvider) {
            return ((WheelTextProvider) item).getWheelText();
        }
        return String.valueOf(item);
    }

    public interface OnWheelChangedListener {
        void onScrollStart(int position);

        void onSelected(int position);

        void onScrollEnd(int position);

        void onChanged(int oldPosition, int position);
    }
}
