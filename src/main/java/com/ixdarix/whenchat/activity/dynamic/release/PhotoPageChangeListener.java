/*
 * Keeps the two tab indicators of DynamicPickImageActivity in step with the ViewPager. Page 0
 * selects the photos tab and any other page selects the camera tab, so exactly one of the two is
 * selected after each page change.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.support.v4.view.ViewPager;

class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {

    final DynamicPickImageActivity activity;

    PhotoPageChangeListener(DynamicPickImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * @param position 当前选中的viewPager位置
     */
    @Override
    public void onPageSelected(int position) {
        activity.photosTab.setSelected(position == 0);
        activity.cameraTab.setSelected(position != 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
