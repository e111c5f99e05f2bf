/*
 * Passes its three arguments straight to ConvenientBanner and adds no behaviour, so every page
 * item is an Integer.
 */
package com.ixdarix.whenchat.view.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A banner whose pages are drawable resource ids, for layouts to declare (a layout cannot give
 * ConvenientBanner its type argument).
 */
public class BannerView extends ConvenientBanner<Integer> {

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
