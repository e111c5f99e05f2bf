package com.ixdarix.whenchat.utils;

import android.content.Context;

public class KnGlideModule implements com.bumptech.glide.d.a_2 {

	@Override
	public void a(Context context, com.bumptech.glide.n_2 builder) {
		com.bumptech.glide.load.b.b.o_2 calculator = new com.bumptech.glide.load.b.b.o_2(context);
		int defaultMemorySize = calculator.a();
		int defaultBitmapPoolSize = calculator.b();

		// 内存缓存和位图池在默认大小基础上放大 20%
		int customMemorySize = (int) (1.2 * defaultMemorySize);
		int customBitmapPoolSize = (int) (1.2 * defaultBitmapPoolSize);

		builder.a(new com.bumptech.glide.load.b.b.l_2(customMemorySize));
		builder.a(new com.bumptech.glide.load.b.a.f_2(customBitmapPoolSize));
		builder.a(new com.bumptech.glide.load.b.b.h_2(context, ".glide_cache", 1024 * 1024 * 150));
	}

	@Override
	public void a(Context context, com.bumptech.glide.m_2 builder) {
		builder.a(com.bumptech.glide.s_2.HIGH);
		builder.k();
	}
}
