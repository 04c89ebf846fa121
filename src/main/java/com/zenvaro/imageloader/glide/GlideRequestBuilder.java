package com.zenvaro.imageloader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * 返回类型为 {@link GlideRequestBuilder} 的 {@link RequestBuilder}
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * This constructor is package-private. GlideRequests.as creates instances and passes its own
     * Glide, manager and context.
     */
    GlideRequestBuilder(Glide p0, RequestManager p1, Class<TranscodeType> p2, Context p3) {
        super(p0, p1, p2, p3);
    }

    /**
     * Every override below forwards to RequestBuilder unchanged and only narrows the return type,
     * so chained calls stay GlideRequestBuilder. A cast throws ClassCastException if the base call
     * ever returns another builder type.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> p0) {
        return (GlideRequestBuilder<TranscodeType>) super.listener(p0);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> p0) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(p0);
    }

    /**
     * The cast relies on the base clone keeping the runtime class. Copies therefore keep this
     * builder type and its options.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> decode(Class<?> p0) {
        return (GlideRequestBuilder<TranscodeType>) super.decode(p0);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy p0) {
        return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(p0);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy p0) {
        return (GlideRequestBuilder<TranscodeType>) super.downsample(p0);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> error(int p0) {
        return (GlideRequestBuilder<TranscodeType>) super.error(p0);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> error(Drawable p0) {
        return (GlideRequestBuilder<TranscodeType>) super.error(p0);
    }

    /**
     * The load overloads only cast the base result. The source type decides which overload runs,
     * so a Uri and a String reach different ones.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> load(Bitmap p0) {
        return (GlideRequestBuilder<TranscodeType>) super.load(p0);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Uri p0) {
        return (GlideRequestBuilder<TranscodeType>) super.load(p0);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Object p0) {
        return (GlideRequestBuilder<TranscodeType>) super.load(p0);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(String p0) {
        return (GlideRequestBuilder<TranscodeType>) super.load(p0);
    }

    /**
     * Unlike the other overrides, this one returns this itself, whatever the base call returns.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> lock() {
        super.lock();
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> override(int p0, int p1) {
        return (GlideRequestBuilder<TranscodeType>) super.override(p0, p1);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> placeholder(int p0) {
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(p0);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> placeholder(Drawable p0) {
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(p0);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> priority(Priority p0) {
        return (GlideRequestBuilder<TranscodeType>) super.priority(p0);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> set(Option<Y> p0, Y p1) {
        return (GlideRequestBuilder<TranscodeType>) super.set(p0, p1);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> signature(Key p0) {
        return (GlideRequestBuilder<TranscodeType>) super.signature(p0);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(float p0) {
        return (GlideRequestBuilder<TranscodeType>) super.sizeMultiplier(p0);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean p0) {
        return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(p0);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transform(Transformation<Bitmap> p0) {
        return (GlideRequestBuilder<TranscodeType>) super.transform(p0);
    }

    /**
     * GlideImageLoader sets its cross-fade through this method. The override only keeps the chain
     * typed.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean p0) {
        return (GlideRequestBuilder<TranscodeType>) super.useAnimationPool(p0);
    }
}
