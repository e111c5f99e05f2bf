/*
 * Adds no behaviour of its own: both constructors pass straight to ViewPager, so paging, adapters
 * and listeners work exactly as in ViewPager.
 */
package com.ixdarix.whenchat.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of a moment's images, in its row and in the full-screen viewer.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
