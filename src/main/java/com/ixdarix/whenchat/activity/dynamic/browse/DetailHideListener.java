/*
 * Hides the detail screen's big-image overlay when an image page is clicked. Unlike
 * BigImageHideListener, it leaves the app bar as it is.
 */
package com.ixdarix.whenchat.activity.dynamic.browse;

import android.view.View;

import com.ixdarix.whenchat.activity.dynamic.browse.actions.BrowsePagerAdapter;

import java.util.List;

class DetailHideListener implements BrowsePagerAdapter.OnImageClickListener {
    final DynamicDetailActivity activity;

    DetailHideListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, List<String> uriList, int position) {
        activity.bigImageLayout.setVisibility(View.GONE);
    }

}
