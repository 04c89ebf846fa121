/*
 * Gives a text view state-dependent colors for its text and its four compound drawables, read from
 * XML attributes. One set of normal, press, selected and disabled colors drives both the text
 * color state list and the drawable tints. When alphaFactor is not 1.0, the drawables are instead
 * state lists of faded copies. Views made with the one-argument constructor read no attributes and
 * get their colors later through setStateTextColors or setTextColors.
 */
package com.zenvaro.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenvaro.utils.ColorUtils;

import androidx.appcompat.content.res.AppCompatResources;

public class StateTextView extends AppCompatTextView {

    private static final int[] TEXT_COLOR_ATTRS = new int[]{
            android.R.attr.textColor,
    };

    public StateTextView(Context context) {
        super(context);
    }

    public StateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Pressed and enabled states show a copy faded to alpha; all other states show a full-alpha
     * copy. The pressed rows sit above the plain enabled row because the first match wins.
     */
    private Drawable createPressStateDrawable(Context context,int drawableResId, float alpha) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, createDrawable(context, drawableResId, alpha));
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, createDrawable(context, drawableResId, alpha));
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, createDrawable(context, drawableResId, 1.0f));
        stateListDrawable.addState(new int[]{}, createDrawable(context, drawableResId, 1.0f));
        return stateListDrawable;
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.StateTextView);
        // android:textColor is read separately, so the normal color defaults to the view's own
        // text color, or to white when that is also unset.
        TypedArray themeArray = context.obtainStyledAttributes(attrs, TEXT_COLOR_ATTRS);
        int textColor = themeArray.getColor(0, Color.WHITE);
        int normalColor = a.getColor(StyleableAttrs.StateTextView_normalColor, textColor);
        int pressColor = ColorUtils.adjustAlpha(normalColor, 0.5f);

        float alphaFactor = a.getFloat(StyleableAttrs.StateTextView_alphaFactor, 1.0f);
        int pressDrawableColor = a.getColor(StyleableAttrs.StateTextView_pressColor, pressColor);
        int selectedColor = a.getColor(StyleableAttrs.StateTextView_selectedColor, pressColor);

        // Any factor other than 1.0 replaces the press and selected colors, including ones set in
        // XML.
        if (alphaFactor != 1.0f) {
            pressDrawableColor = ColorUtils.adjustAlpha(normalColor, alphaFactor);
            selectedColor = ColorUtils.adjustAlpha(normalColor, alphaFactor);
        }

        int disabledColor = a.getColor(StyleableAttrs.StateTextView_disabledColor, normalColor);
        int startResId = a.getResourceId(StyleableAttrs.StateTextView_startDrawable, 0);
        int endResId = a.getResourceId(StyleableAttrs.StateTextView_endDrawable, 0);
        int bottomResId = a.getResourceId(StyleableAttrs.StateTextView_bottomDrawable, 0);
        int topResId = a.getResourceId(StyleableAttrs.StateTextView_topDrawable, 0);
        int drawableWidth = a.getDimensionPixelSize(StyleableAttrs.StateTextView_drawableWidth, 0);

        int drawableHeight = a.getDimensionPixelSize(StyleableAttrs.StateTextView_drawableHeight, 0);

        // Bounds must be set here because setCompoundDrawables draws each drawable with the bounds
        // it already has. A missing size falls back to getMinimumWidth or getMinimumHeight, which
        // by default return the intrinsic size, or 0 when that is unknown.
        Drawable startDrawable = createBackground(context, normalColor, pressDrawableColor, selectedColor, disabledColor, startResId, alphaFactor);
        if (startDrawable != null) {
            int w = drawableWidth > 0 ? drawableWidth : startDrawable.getMinimumWidth();
            int h = drawableHeight > 0 ? drawableHeight : startDrawable.getMinimumHeight();

            startDrawable.setBounds(0, 0, w, h);
        }

        Drawable topDrawable = createBackground(context, normalColor, pressDrawableColor, selectedColor, disabledColor, topResId, alphaFactor);
        if (topDrawable != null) {
            int w = drawableWidth > 0 ? drawableWidth : topDrawable.getMinimumWidth();
            int h = drawableHeight > 0 ? drawableHeight : topDrawable.getMinimumHeight();
            topDrawable.setBounds(0, 0, w, h);
        }

        Drawable endDrawable = createBackground(context, normalColor, pressDrawableColor, selectedColor, disabledColor, endResId, alphaFactor);
        if (endDrawable != null) {
            int w = drawableWidth > 0 ? drawableWidth : endDrawable.getMinimumWidth();
            int h = drawableHeight > 0 ? drawableHeight : endDrawable.getMinimumHeight();
            endDrawable.setBounds(0, 0, w, h);
        }

        Drawable bottomDrawable = createBackground(context, normalColor, pressDrawableColor, selectedColor, disabledColor, bottomResId, alphaFactor);
        if (bottomDrawable != null) {
            int w = drawableWidth <= 0 ? bottomDrawable.getMinimumWidth() : drawableWidth;
            int h = drawableHeight <= 0 ? bottomDrawable.getMinimumHeight() : drawableHeight;

            bottomDrawable.setBounds(0, 0, w, h);
        }

        // setCompoundDrawables takes left, top, right, bottom, so the start and end drawables go
        // on the left and right whatever the layout direction. A null side simply has no drawable.
        this.setCompoundDrawables(startDrawable, topDrawable, endDrawable, bottomDrawable);

        // The text color state list uses the same four colors as the tinted drawables, so text and
        // icons change together on press, select or disable.
        this.setTextColor(createColorStateList(normalColor, pressDrawableColor, selectedColor, disabledColor));

        a.recycle();
        themeArray.recycle();
    }

    /**
     * Returns null for id 0. A faded copy is mutated first, so its alpha does not reach other
     * drawables loaded from the same resource.
     */
    public Drawable createDrawable(Context context,int backgroundId, float alpha) {
        if (backgroundId == 0) {
            return null;
        }
        Drawable drawable = AppCompatResources.getDrawable(context, backgroundId);
        if (alpha != 1.0f) {
            drawable = drawable.mutate();
            drawable.setAlpha((int) (alpha * 255));
        }

        return drawable;
    }

    /**
     * The first match wins: a selected, enabled view keeps selectedColor while pressed, and a
     * disabled view falls through to the empty row and disabledColor.
     */
    public ColorStateList createColorStateList(int normalColor, int pressColor, int selectedColor, int disabledColor) {
        final int[] colors = new int[]{
                selectedColor,
                pressColor,
                normalColor,
                disabledColor
        };

        final int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled, android.R.attr.state_selected},
                new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                new int[]{android.R.attr.state_enabled},
                new int[]{}
        };
        return new ColorStateList(states, colors);
    }

    public Drawable createTintedDrawable(Context context, int normalColor, int pressColor, int selectedColor, int disabledColor, int backgroundId) {
        if (backgroundId == 0) {
            return null;
        }
        Drawable drawable = AppCompatResources.getDrawable(context, backgroundId);
        // Mutating before tinting keeps this tint private to this drawable.
        drawable = drawable.mutate();
        ColorStateList colorStateList = createColorStateList(normalColor, pressColor, selectedColor, disabledColor);
        drawable.setTintList(colorStateList);
        return drawable;
    }

    public Drawable createBackground(Context context,int normalColor, int pressColor, int selectedColor,
                                     int disabledColor, int backgroundId, float alpha) {
        Drawable drawable;

        if (alpha == 1.0f) {
            drawable = createTintedDrawable(context, normalColor, pressColor, selectedColor, disabledColor, backgroundId);
        } else {
            // Id 0 gives no drawable; otherwise the faded state list ignores all four colors.
            drawable = backgroundId == 0 ? null : createPressStateDrawable(context, backgroundId, alpha);
        }

        return drawable;
    }

    /**
     * Only pressing changes the color; selected and disabled states show normalColor.
     */
    public void setStateTextColors(int normalColor, int pressColor) {
        this.setTextColor(createColorStateList(normalColor, pressColor, normalColor, normalColor));
    }

    public void setTextColors(int normalColor) {
        // The press color comes from normalColor through ColorUtils.adjustAlpha with factor 0.5.
        int pressColor = ColorUtils.adjustAlpha(normalColor, 0.5f);
        this.setTextColor(createColorStateList(normalColor, pressColor, normalColor, normalColor));
    }
}
