/*
 * Configures Glide while it builds its singleton. applyOptions sets ARGB_8888 decoding, a disk
 * cache in the SD-card image directory, and memory caches enlarged beyond the calculated sizes.
 * registerComponents then routes GlideUrl loads through an OkHttp-based loader.
 */
package com.pelnetro.jihaipro.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.pelnetro.jihaipro.file.SDCardManager;
import com.pelnetro.jihaipro.net.HttpManager;

import java.io.InputStream;

public class SimpleGlideModule implements GlideModule {
    /**
     * Holds the DiskCache instance itself. It is null until applyOptions runs, then readable by
     * any code through this static field.
     */
    public static DiskCache diskCacheFactory;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        SDCardManager sdCardManager = SDCardManager.getInstanceWithContext(context);
        // The limit is 1024 * 1024 * 250 = 262,144,000 bytes, or 250 MB.
        diskCacheFactory = DiskLruCacheWrapper.get(sdCardManager.getImageCacheDir(), 1024 * 1024 * 250);
        // The factory returns the one stored instance on each build() call instead of creating a
        // new cache.
        builder.setDiskCache(new DiskCache.Factory() {
            @Override
            public DiskCache build() {
                return diskCacheFactory;
            }
        });

        // Both sizes from the calculator are scaled by 1.2 and truncated to int; for example,
        // 20,000,000 bytes becomes 24,000,000.
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        final int memoryCacheSize = calculator.getMemoryCacheSize();
        final int bitmapPoolSize = calculator.getBitmapPoolSize();

        //增大内存缓存
        builder.setMemoryCache(new LruResourceCache((int) (1.2 * memoryCacheSize)));
        builder.setBitmapPool(new LruBitmapPool((int) (1.2 * bitmapPoolSize)));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Network images with GlideUrl models are read as InputStream through the client from
        // HttpManager's default instance.
        glide.register(GlideUrl.class, InputStream.class, new OkHttpGlideLoaderFactory(HttpManager.getDefaultInstance().getClient()));
    }
}
