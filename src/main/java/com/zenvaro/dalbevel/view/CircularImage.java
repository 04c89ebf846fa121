/*
 * Overrides a() to return a bitmap the size of the view, with a black anti-aliased oval filling
 * its bounds. A new ARGB_8888 bitmap starts fully transparent, so only the oval is opaque. When
 * width equals height the oval is a circle; a 100 by 60 view gives a flat ellipse instead.
 */
package com.zenvaro.dalbevel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircularImage extends e {
    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    @SuppressWarnings("unused")
    public CircularImage(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
    }

    @Override
    public Bitmap a() {
        // createBitmap throws IllegalArgumentException when the width or height is 0, so this must
        // only run after the view has been laid out.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        float f = getWidth();
        float f1 = getHeight();
        RectF rectf = new RectF(0.0F, 0.0F, f, f1);
        canvas.drawOval(rectf, paint);
        return bitmap;
    }
}
