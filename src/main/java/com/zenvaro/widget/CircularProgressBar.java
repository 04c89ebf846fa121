/*
 * Creates an indeterminate ProgressBar whose spinner is a CircularProgressDrawable configured from
 * XML attributes. Each attribute falls back to a value from the app's resources. Every value goes
 * into the drawable builder, and the built drawable is installed with setIndeterminateDrawable. In
 * the layout editor, attribute reading is skipped and the builder uses its own defaults.
 */
package com.zenvaro.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CircularProgressBar extends ProgressBar {


    /**
     * Passes the default style attribute from DefaultStyleAttrHolder, so theme-level styling
     * applies to XML-inflated bars.
     */
    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, DefaultStyleAttrHolder.DEFAULT_STYLE_ATTR);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Edit mode uses only the builder defaults, so previews render without reading custom
        // attributes or resource values.
        if (isInEditMode()) {

            CircularProgressDrawable.Builder builder = new CircularProgressDrawable.Builder(context);
            setIndeterminateDrawable(builder.build());

        } else {
            Resources res = context.getResources();

            // Color properties.
            TypedArray a = context.obtainStyledAttributes(attrs,
                    StyleableAttrs.CircularProgressBar, defStyleAttr, 0);
            final int color = a.getColor(StyleableAttrs.CircularProgressBar_color, res.getColor(ProgressColorRes.PROGRESS_COLOR));
            final float strokeWidth = a.getDimension(StyleableAttrs.CircularProgressBar_strokeWidth, res.getDimension(DimenIds.default_stroke_width));
            // Other values.
            final float arrowWidth = a.getFloat(StyleableAttrs.CircularProgressBar_arrowWidth, Float.parseFloat(res.getString(StringIds.default_arrow_width)));
            final float sweptAngle = a.getFloat(StyleableAttrs.CircularProgressBar_sweptAngle, Float.parseFloat(res.getString(StringIds.default_swept_angle)));
            final int colorsId = a.getResourceId(StyleableAttrs.CircularProgressBar_colors, 0);
            final int rotationSpeed = a.getInteger(StyleableAttrs.CircularProgressBar_rotationSpeed, res.getInteger(IntegerIds.default_rotation_speed));
            final int sweepSpeed = a.getInteger(StyleableAttrs.CircularProgressBar_sweepSpeed, res.getInteger(IntegerIds.default_sweep_speed));
            final boolean fillEndCap = a.getBoolean(StyleableAttrs.CircularProgressBar_fillEndCap, false);
            // Every value has already been copied into locals, so nothing may read the TypedArray
            // after this recycle.
            a.recycle();

            int[] colors = null;
            if (colorsId != 0) {
                colors = res.getIntArray(colorsId);
            }

            CircularProgressDrawable.Builder builder = new CircularProgressDrawable.Builder(context);

            builder.setArrowWidth(arrowWidth);
            builder.setSweptAngle(sweptAngle);
            builder.setStrokeWidth(strokeWidth);
            builder.setRotationSpeed(rotationSpeed);
            builder.setSweepSpeed(sweepSpeed);
            builder.setStyle(fillEndCap ? CircularProgressDrawable.Style.ROUNDED : CircularProgressDrawable.Style.NORMAL);

            // A non-empty colors array takes precedence over the single color. A missing or empty
            // array falls back to the color attribute or its resource default.
            if (colors != null && colors.length > 0) {
                builder.setColors(colors);
            } else {
                builder.setColor(color);
            }
            setIndeterminateDrawable(builder.build());
        }
    }
}
