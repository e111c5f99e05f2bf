/*
 * Opens the full-screen image viewer on DynamicListActivity when an image in a list item is
 * clicked: it hides the app bar, builds a scaling pager adapter over that item's URLs and jumps to
 * the clicked image.
 */
package com.ixdarix.whenchat.activity.dynamic.browse;

import android.view.View;

import com.ixdarix.whenchat.activity.dynamic.browse.actions.BrowsePagerAdapter;

import java.util.List;

/**监听涟漪列表里图片点击，显示大图布局
 **/
class ImagePageSelectedListener implements BrowsePagerAdapter.OnImageClickListener {

    final DynamicListActivity activity;

    ImagePageSelectedListener(DynamicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, List<String> imageUrls, int position) {
        // Clicks are ignored while the viewer is already showing, so the adapter is not rebuilt.
        if (activity.bigImageLayout.getVisibility() != View.VISIBLE) {
            activity.appBarLayout.setVisibility(View.GONE);
            activity.bigImageLayout.setVisibility(View.VISIBLE);
            //设置缓存页面
            activity.imageViewPager.setOffscreenPageLimit(2);
            BrowsePagerAdapter pagerAdapter = new BrowsePagerAdapter(activity.context, imageUrls, BrowsePagerAdapter.TYPE_SCALE, activity.requestManager);
            // Clicks inside the viewer go to a BigImageHideListener built around this listener.
            pagerAdapter.setItemClickListener(new BigImageHideListener(this));
            activity.imageViewPager.setAdapter(pagerAdapter);
            activity.pageIndicator.setViewPager(activity.imageViewPager);
            activity.imageViewPager.setCurrentItem(position);
            //当前只有一张图片则不显示索引
            if (imageUrls.size() < 2) {
                activity.pageIndicator.setVisibility(View.GONE);
            } else {
                activity.pageIndicator.setVisibility(View.VISIBLE);
            }
        }
    }
}
