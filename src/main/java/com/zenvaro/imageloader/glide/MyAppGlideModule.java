/*
 * Configures Glide for the whole app. Network fetches of GlideUrl go through the OkHttp client
 * from ProgressManager, whose interceptor wraps each response body so download progress can be
 * reported. The disk cache is placed in the app's image cache directory with a fixed size cap.
 */
package com.zenvaro.imageloader.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.zenvaro.imageloader.glide.progress.ProgressManager;
import com.zenvaro.utils.FileUtils;

import java.io.InputStream;

public final class MyAppGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // The base registrations run first, and the replace below then swaps the default GlideUrl
        // to InputStream loader.
        super.registerComponents(context, glide, registry);
        // Glide 替换OkHttp实现下载，支持监听进度
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(ProgressManager.getClient()));
    }

    /**
     * 1024 * 1024 * 100L is 104,857,600 bytes. The L suffix makes the product a long.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 磁盘缓存大小：100M
        builder.setDiskCache(new DiskLruCacheFactory(FileUtils.getImageCacheDir(context), 1024 * 1024 * 100L));
    }

}
