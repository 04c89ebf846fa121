/*
 * Turns the fields of an ImageRequestBuilder into one Glide drawable request and starts it into
 * the builder's target. The source is chosen first: a uri wins, otherwise the first non-null of
 * url, filePath and fallbackUrl. Placeholder, error image, optional rounded corners, circle crop
 * and cross-fade are then layered on. Decoding in ARGB_8888 is set last, just before into() runs
 * the load.
 */
package com.zenvaro.imageloader.glide;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.zenvaro.imageloader.glide.transformation.CircleCropTransformation;
import com.zenvaro.imageloader.glide.transform.RoundedCornersTransformation;

import lib.image.loader.ImageLoader;
import lib.image.loader.ImageRequestBuilder;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void loadImage(ImageRequestBuilder imageRequestBuilder) {
        // The string source falls through url, then filePath, then fallbackUrl. If all three are
        // null, url stays null and is handed to loadUrl as it is.
        String url = imageRequestBuilder.url;
        if (url == null) {
            url = imageRequestBuilder.filePath;
            if (url == null) {
                if (imageRequestBuilder.fallbackUrl != null) {
                    url = imageRequestBuilder.fallbackUrl;
                }
            }
        }
        RequestBuilder<Drawable> request;
        // A non-null uri takes priority over every string field, so the url worked out above goes
        // unused here. Both branches cache with DiskCacheStrategy.ALL.
        if(imageRequestBuilder.uri!=null){
            request = GlideRequestsProvider.getGlideRequests(imageRequestBuilder.context)
                    .loadUri(imageRequestBuilder.uri)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL));
        }else{
            request = GlideRequestsProvider.getGlideRequests(imageRequestBuilder.context)
                    .loadUrl(url)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL));
        }

        // A drawable placeholder wins over placeholderRes, so setting both shows only the
        // drawable. The error image below follows the same rule.
        if (imageRequestBuilder.placeholderDrawable != null) {
            request.apply(RequestOptions.placeholderOf(imageRequestBuilder.placeholderDrawable));
        } else {
            request.apply(RequestOptions.placeholderOf(imageRequestBuilder.placeholderRes));
        }

        if (imageRequestBuilder.errorDrawable != null) {
            request.apply(RequestOptions.errorOf(imageRequestBuilder.errorDrawable));
        } else {
            request.apply(RequestOptions.errorOf(imageRequestBuilder.errorRes));
        }

        // Only a positive radius adds rounding; 0 or a negative value leaves the corners square.
        if (imageRequestBuilder.cornerRadius > 0) {
            request.apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(imageRequestBuilder.cornerRadius)));
        }

        if (imageRequestBuilder.circleCrop) {
            request.apply(RequestOptions.bitmapTransform(new CircleCropTransformation()));
        }

        if (imageRequestBuilder.fadeIn) {
            // 200 is the cross-fade duration in milliseconds. Enabling cross-fade lets the
            // placeholder fade out while the loaded image fades in.
            DrawableCrossFadeFactory.Builder factoryBuilder = new DrawableCrossFadeFactory.Builder(200);
            factoryBuilder.setCrossFadeEnabled(true);
            request.transition(DrawableTransitionOptions.withCrossFade(factoryBuilder.build()));
        }

        // into() is the call that actually starts the load, so every option must be applied before
        // it.
        request.apply(RequestOptions.formatOf(DecodeFormat.PREFER_ARGB_8888))
                .into(imageRequestBuilder.target);
    }
}
