/*
 * Shrinks each ViewPager page in proportion to how far its centre sits from the pager's centre.
 * The distance is measured from the page's layout position and the pager's scroll, not from the
 * position argument.
 */
package com.ixdarix.whenchat.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Simple PageTransformer that scales the page down
 * depending on how far it is away from the center.
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {
    /**
     * Taken from the first page's parent and then cached, so one transformer serves one pager.
     */
    private ViewPager viewPager;

    public ScalePageTransformer(Context context) {
    }

    @Override
    public void transformPage(View view, float position) {
        if (viewPager == null) {
            viewPager = (ViewPager) view.getParent();
        }

        // Worked example: for a pager 1000 px wide, a page whose centre is 500 px right of centre
        // gets offsetRate 0.075 and scale 0.925; at a full pager width away, the scale is 0.85.
        int leftInScreen = view.getLeft() - viewPager.getScrollX();
        int centerXInViewPager = leftInScreen + view.getMeasuredWidth() / 2;
        int offsetX = centerXInViewPager - viewPager.getMeasuredWidth() / 2;
        float offsetRate = (float) offsetX * 0.15f / viewPager.getMeasuredWidth();
        float scale = 1 - Math.abs(offsetRate);
        // The scale only drops to zero or below when a page centre is more than about 6.7 pager
        // widths away; such a page keeps its last scale.
        if (scale > 0) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }

    }
}
