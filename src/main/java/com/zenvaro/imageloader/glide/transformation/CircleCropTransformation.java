/*
 * A Glide bitmap transformation that hands the work to TransformationUtils.circleCrop. It has no
 * settings, so every instance is equal, and all instances share one hash and one disk-cache key
 * built from ID.
 */
package com.zenvaro.imageloader.glide.transformation;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Crops the image to the largest centred circle of the target size.
 */
public class CircleCropTransformation extends BitmapTransformation {
    /**
     * Changing this string changes the disk-cache key, so results cached under the old key no
     * longer match.
     */
    private static final String ID = "com.zenvaro.imageloader.glide.transformation.CircleCropTransformation";

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleCropTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Key.CHARSET));
    }
}
