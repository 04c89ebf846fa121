package com.zenvaro.imageloader.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Extension of {@link RequestOptions} whose methods return {@link GlideOptions}.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
    /**
     * Every override in this class forwards to RequestOptions and only narrows the return type, so
     * chained calls stay GlideOptions. Each cast fails with ClassCastException if the base call
     * hands back another options type.
     */
    @Override
    public GlideOptions diskCacheStrategy(DiskCacheStrategy p0) {
        return (GlideOptions) super.diskCacheStrategy(p0);
    }

    @Override
    public GlideOptions downsample(DownsampleStrategy p0) {
        return (GlideOptions) super.downsample(p0);
    }

    @Override
    public GlideOptions error(int p0) {
        return (GlideOptions) super.error(p0);
    }

    @Override
    public GlideOptions error(Drawable p0) {
        return (GlideOptions) super.error(p0);
    }

    @Override
    public GlideOptions format(DecodeFormat p0) {
        return (GlideOptions) super.format(p0);
    }

    /**
     * Unlike the other overrides, this one returns this itself, whatever the base call returns.
     */
    @Override
    public GlideOptions lock() {
        super.lock();
        return this;
    }

    @Override
    public GlideOptions optionalCenterCrop() {
        return (GlideOptions) super.optionalCenterCrop();
    }

    @Override
    public GlideOptions optionalCenterInside() {
        return (GlideOptions) super.optionalCenterInside();
    }

    @Override
    public GlideOptions optionalCircleCrop() {
        return (GlideOptions) super.optionalCircleCrop();
    }

    @Override
    public GlideOptions override(int p0, int p1) {
        return (GlideOptions) super.override(p0, p1);
    }

    @Override
    public GlideOptions placeholder(int p0) {
        return (GlideOptions) super.placeholder(p0);
    }

    @Override
    public GlideOptions placeholder(Drawable p0) {
        return (GlideOptions) super.placeholder(p0);
    }

    @Override
    public GlideOptions priority(Priority p0) {
        return (GlideOptions) super.priority(p0);
    }

    @Override
    public <Y> GlideOptions set(Option<Y> p0, Y p1) {
        return (GlideOptions) super.set(p0, p1);
    }

    @Override
    public GlideOptions signature(Key p0) {
        return (GlideOptions) super.signature(p0);
    }

    @Override
    public GlideOptions sizeMultiplier(float p0) {
        return (GlideOptions) super.sizeMultiplier(p0);
    }

    @Override
    public GlideOptions skipMemoryCache(boolean p0) {
        return (GlideOptions) super.skipMemoryCache(p0);
    }

    @Override
    public GlideOptions transform(Transformation<Bitmap> p0) {
        return (GlideOptions) super.transform(p0);
    }

    @Override
    public GlideOptions useAnimationPool(boolean p0) {
        return (GlideOptions) super.useAnimationPool(p0);
    }

    /**
     * GlideRequests relies on this override when it copies foreign options into a fresh
     * GlideOptions.
     */
    @Override
    public GlideOptions apply(BaseRequestOptions<?> p0) {
        return (GlideOptions) super.apply(p0);
    }

    @Override
    public GlideOptions autoClone() {
        return (GlideOptions) super.autoClone();
    }

    /**
     * The cast relies on the base clone keeping the runtime class, so copies stay GlideOptions.
     */
    @Override
    public GlideOptions clone() {
        return (GlideOptions) super.clone();
    }

    @Override
    public GlideOptions decode(Class<?> p0) {
        return (GlideOptions) super.decode(p0);
    }
}
