/*
 * Hands out the GlideRequests for a context, casting the request manager Glide returns for that
 * context.
 */
package com.zenvaro.imageloader.glide;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class GlideRequestsProvider {
    /**
     *  返回Glide构建起方法 {@link GlideRequests}
     */
    public static GlideRequests getGlideRequests(Context context) {
        return (GlideRequests) Glide.with(context);
    }

}
