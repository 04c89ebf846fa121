/*
 * Glide bitmap transformation that center-crops the decoded bitmap to the requested size when
 * centerCrop is set, which it always is here, and then redraws it with rounded corners of a fixed
 * pixel radius. equals, hashCode and updateDiskCacheKey all derive from the class name and radius,
 * so Glide treats instances with the same radius as one cache key.
 */
package com.zenvaro.imageloader.glide.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;

import java.security.MessageDigest;

public class RoundedCornersTransformation extends BitmapTransformation {
    private final String className = RoundedCornersTransformation.class.getName();
    private final int radius;//圆角半径
    private boolean centerCrop = true;

    public RoundedCornersTransformation(int radius) {
        this.radius = radius;
    }

    /**
     * 将位图绘制为圆角
     */
    private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // The output comes from Glide's bitmap pool, so it may be a reused bitmap; it matches the
        // source size, and ARGB_8888 keeps an alpha channel for the cut-away corners.
        Bitmap output = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        // Filling the rounded rect with a shader of the source paints the source's own pixels
        // inside the shape; CLAMP only matters at the borders because the rect equals the source
        // bounds.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF bitmapRect = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(bitmapRect, radius, radius, paint);
        return output;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (centerCrop) {
            Bitmap square = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
            return roundBitmap(pool, square);
        } else {
            return roundBitmap(pool, toTransform);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation &&
                radius == ((RoundedCornersTransformation) o).radius;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(className.hashCode(), Util.hashCode(radius));
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((className + radius).getBytes(Key.CHARSET));
    }
}
