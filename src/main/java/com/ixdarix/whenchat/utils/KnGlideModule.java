package com.ixdarix.whenchat.utils;

import android.content.Context;

/**
 * Glide configuration module. It enlarges Glide's computed default memory cache and bitmap pool,
 * puts the disk cache in the app's internal cache folder, and raises the memory category once
 * components are registered.
 */
public class KnGlideModule implements com.bumptech.glide.module.GlideModule {

	@Override
	public void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder) {
		com.bumptech.glide.load.engine.cache.MemorySizeCalculator calculator = new com.bumptech.glide.load.engine.cache.MemorySizeCalculator(context);
		int defaultMemorySize = calculator.getMemoryCacheSize();
		int defaultBitmapPoolSize = calculator.getBitmapPoolSize();

		// 内存缓存和位图池在默认大小基础上放大 20%
		int customMemorySize = (int) (1.2 * defaultMemorySize);
		// Casting truncates: a default of 10,000,001 bytes becomes 12,000,001.
		int customBitmapPoolSize = (int) (1.2 * defaultBitmapPoolSize);

		builder.setMemoryCache(new com.bumptech.glide.load.engine.cache.LruResourceCache(customMemorySize));
		builder.setBitmapPool(new com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool(customBitmapPoolSize));
		// The disk cache uses an internal folder named .glide_cache, capped at 1024*1024*150 =
		// 157,286,400 bytes.
		builder.setDiskCache(new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context, ".glide_cache", 1024 * 1024 * 150));
	}

	@Override
	public void registerComponents(Context context, com.bumptech.glide.Glide glide) {
		glide.setMemoryCategory(com.bumptech.glide.MemoryCategory.HIGH);
		// HIGH lets Glide use more memory than the baseline sizes. clearMemory then empties the
		// memory cache and bitmap pool.
		glide.clearMemory();
	}
}
