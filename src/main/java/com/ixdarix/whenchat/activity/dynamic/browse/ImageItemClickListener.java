/*
 * Passes image clicks from a BrowsePagerAdapter on the detail screen to
 * DynamicDetailActivity.showBigImages, with the full URL list and the clicked index unchanged.
 */
package com.ixdarix.whenchat.activity.dynamic.browse;

import android.view.View;

import com.ixdarix.whenchat.activity.dynamic.browse.actions.BrowsePagerAdapter;

import java.util.List;

/**设置图片点击事件
 * */
class ImageItemClickListener implements BrowsePagerAdapter.OnImageClickListener {
    final DynamicDetailActivity activity;

    ImageItemClickListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, List<String> imageUrls, int position) {
        activity.showBigImages(imageUrls, position);
    }
}
