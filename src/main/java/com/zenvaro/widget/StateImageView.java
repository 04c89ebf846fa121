/*
 * Draws an image whose look follows the view's pressed, selected and enabled states, in one of two
 * modes chosen by the useStateDrawable attribute. In the default mode the image drawable is
 * rebuilt from the stored colors. It is either a tinted drawable with a color state list or, when
 * alphaFactor is not 1.0, a state list of faded copies. When the attribute is false, no drawable
 * is built; a GestureDetector handles touches and applies a color filter or reduced alpha while a
 * finger is down. The color setters update the fields in both modes but rebuild the drawable only
 * in the default mode.
 */
package com.zenvaro.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.zenvaro.utils.ColorUtils;
import com.zenvaro.utils.DrawableUtils;

import androidx.appcompat.content.res.AppCompatResources;

public class StateImageView extends AppCompatImageView {
    private int normalColor;
    private int pressColor;
    private int selectedColor;
    private int disabledColor;
    private int imageResId;
    /**
     * In the default mode this is a factor from 0 to 1. In gesture mode init multiplies it by 255,
     * so it then holds a ready-to-use alpha.
     */
    private float alphaFactor;
    private int strokeWidth;
    private int strokeHeight;
    private boolean useStateDrawable = true;

    private GestureDetector gestureDetector;

    /**
     * Skips init, so the view starts in the default mode with every color and the image id at 0
     * until setImageAttributes or a setter supplies them.
     */
    public StateImageView(Context context) {
        super(context);
    }

    public StateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Pressed and enabled states get a copy faded to alpha; other states get a full-alpha copy.
     * StateListDrawable uses the first entry whose states all match, so the pressed entries must
     * stay above the plain enabled one.
     */
    private Drawable createPressStateDrawable(Context context,int backgroundId, float alpha, int width, int height) {
        if(alpha == 1.0f){
            return createDrawable(context, backgroundId, 1.0f, width, height);
        }
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, createDrawable(context, backgroundId, alpha, width, height));
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, createDrawable(context, backgroundId, alpha, width, height));
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, createDrawable(context, backgroundId, 1.0f, width, height));
        stateListDrawable.addState(new int[]{}, createDrawable(context, backgroundId, 1.0f, width, height));
        return stateListDrawable;
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.StateImageView);
        useStateDrawable = a.getBoolean(StyleableAttrs.StateImageView_useStateDrawable, true);
        if(useStateDrawable){
            normalColor = a.getColor(StyleableAttrs.StateImageView_normalColor, Color.WHITE);
            // The fallback press color comes from normalColor through ColorUtils.adjustAlpha with
            // factor 0.5. It is also the fallback for the selected color.
            int pressColor = ColorUtils.adjustAlpha(normalColor, 0.5f);

            alphaFactor = a.getFloat(StyleableAttrs.StateImageView_alphaFactor, 1.0f);
            this.pressColor = a.getColor(StyleableAttrs.StateImageView_pressColor, pressColor);
            selectedColor = a.getColor(StyleableAttrs.StateImageView_selectedColor, pressColor);

            // Any alphaFactor other than 1.0 overrides press and selected colors set in XML.
            if (alphaFactor != 1.0f) {
                this.pressColor = ColorUtils.adjustAlpha(normalColor, alphaFactor);
                selectedColor = ColorUtils.adjustAlpha(normalColor, alphaFactor);
            }

            disabledColor = a.getColor(StyleableAttrs.StateImageView_disabledColor, normalColor);
            imageResId = a.getResourceId(StyleableAttrs.StateImageView_imageSrc, 0);
            strokeWidth = a.getDimensionPixelSize(StyleableAttrs.StateImageView_strokeWidth, 0);
            strokeHeight = a.getDimensionPixelSize(StyleableAttrs.StateImageView_strokeHeight, 0);

            setImageDrawable(createBackground(context, normalColor, this.pressColor, selectedColor, disabledColor, imageResId, alphaFactor, strokeWidth, strokeHeight));
        } else {
            alphaFactor = a.getFloat(StyleableAttrs.StateImageView_alphaFactor, 0.65f);
            pressColor = a.getColor(StyleableAttrs.StateImageView_pressColor, Color.WHITE);
            // Example: the default 0.65 becomes 165.75, which the int cast in showPressFeedback
            // turns into alpha 165 of 255.
            alphaFactor *= 255f;
            initGestureDetector(context);
        }
        a.recycle();
    }

    private void initGestureDetector(Context context){
        // onDown returns true so the detector keeps receiving the rest of the gesture. A single
        // tap clears the feedback and performs the click; a long press performs the long click.
        gestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                showPressFeedback();
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                clearPressFeedback();
                performClick();
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
    }

    private void clearPressFeedback() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            drawable = getBackground();
        }
        if (drawable != null) {
            // Undoes showPressFeedback: the color filter is cleared, or else the alpha is restored
            // to fully opaque.
            if (pressColor > -1) {
                drawable.clearColorFilter();
            }else {
                drawable.mutate()
                        .setAlpha(0xFF);
            }
        }
    }

    private void showPressFeedback() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            drawable = getBackground();
        }
        if (drawable != null) {
            // An ARGB int with an alpha byte of 0x80 or more is negative, so only a press color
            // with alpha below 0x80 is used as a MULTIPLY filter. The default Color.WHITE is -1
            // and takes the alpha branch.
            if (pressColor > -1) {
                drawable.setColorFilter(pressColor, PorterDuff.Mode.MULTIPLY);
            }else {
                // mutate stops the alpha change from reaching other drawables loaded from the same
                // resource.
                drawable.mutate()
                        .setAlpha((int) alphaFactor);
            }
        }
    }

    /**
     * Returns null for id 0. A faded drawable is mutated so its alpha stays private, and it is not
     * resized. An unfaded one is resized to w by h only when both are non-zero.
     */
    public Drawable createDrawable(Context context,int backgroundId, float alpha, int w, int h) {
        if (backgroundId == 0) {
            return null;
        }
        Drawable drawable = AppCompatResources.getDrawable(context, backgroundId);
        if (alpha != 1.0f) {
            if (drawable != null) {
                drawable = drawable.mutate();
                drawable.setAlpha((int) (alpha * 255));
            }

            return drawable;
        } else {
            if (w != 0 && h != 0) {
                return DrawableUtils.resize(drawable, w, h, getResources());
            }
            return drawable;
        }

    }

    public ColorStateList createColorStateList(int normalColor, int pressColor, int selectedColor, int disabledColor) {
        final int[] colors = new int[]{
                selectedColor,
                pressColor,
                normalColor,
                disabledColor
        };

        // The first matching row wins. A selected, enabled view shows selectedColor even while
        // pressed, and a disabled view matches only the empty row and gets disabledColor.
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
        if (drawable != null) {
            // Mutating before setTintList keeps the tint from being shared with other users of the
            // same drawable resource.
            drawable = drawable.mutate();
            ColorStateList colorstatelist = createColorStateList(normalColor, pressColor, selectedColor, disabledColor);
            drawable.setTintList(colorstatelist);
        }

        return drawable;
    }

    public Drawable createBackground(Context context,int normalColor, int pressColor, int selectedColor,
                                     int disabledColor, int backgroundId, float alpha, int w, int h) {
        Drawable drawable;

        // Only the 1.0 path uses the colors; the faded path builds from alpha alone and ignores
        // all four colors.
        if (alpha == 1.0f) {
            drawable = createTintedDrawable(context, normalColor, pressColor, selectedColor, disabledColor, backgroundId);

            if (w != 0 && h != 0) {
                drawable = DrawableUtils.resize(drawable, w, h, getResources());
            }
        } else {
            drawable = createPressStateDrawable(context,backgroundId, alpha, w, h);
        }

        return drawable;
    }

    public void setNormalAndPressColors(int normalColor, int pressColor) {
        this.normalColor = normalColor;
        this.pressColor = pressColor;
        // In gesture mode only the fields change; the new pressColor then takes effect through
        // showPressFeedback.
        if (!useStateDrawable) {
            return;
        }
        setImageDrawable(createBackground(getContext(), normalColor, pressColor, selectedColor, disabledColor, imageResId, alphaFactor, strokeWidth, strokeHeight));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(useStateDrawable){
            return super.onTouchEvent(event);
        }
        // Up and cancel clear the feedback before the detector sees them. onSingleTapUp fires only
        // for taps, so after a drag or long press the feedback would otherwise stay applied.
        if(event.getActionMasked() == MotionEvent.ACTION_CANCEL || event.getActionMasked() == MotionEvent.ACTION_UP){
            clearPressFeedback();
        }
        return gestureDetector.onTouchEvent(event);
    }

    public void setImageAttributes(int imageId, int normalColor, int pressColor, float alphaFactor) {
        this.imageResId = imageId;
        this.normalColor = normalColor;
        this.pressColor = pressColor;
        this.alphaFactor = alphaFactor;

        // With a factor of 1.0, the drawable is tinted with the given colors, while selectedColor
        // and disabledColor keep their current values (0 after the one-argument constructor). Any
        // other factor builds a faded state list instead.
        if (alphaFactor != 1.0f) {
            pressColor = ColorUtils.adjustAlpha(normalColor, alphaFactor);
            this.selectedColor = ColorUtils.adjustAlpha(normalColor, alphaFactor);
        }

        setImageDrawable(createBackground(getContext(), normalColor, pressColor, selectedColor, disabledColor, imageId, alphaFactor, strokeWidth, strokeHeight));
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        if (!useStateDrawable) {
            return;
        }
        setImageDrawable(createBackground(getContext(), normalColor, pressColor, selectedColor, disabledColor, imageResId, alphaFactor, strokeWidth, strokeHeight));
    }

    public void setPressColor(int pressColor) {
        this.pressColor = pressColor;
        if (!useStateDrawable) {
            return;
        }
        setImageDrawable(createBackground(getContext(), normalColor, pressColor, selectedColor, disabledColor, imageResId, alphaFactor, strokeWidth, strokeHeight));
    }
}
