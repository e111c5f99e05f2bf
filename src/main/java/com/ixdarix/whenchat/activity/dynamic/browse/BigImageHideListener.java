/*
 * Hides the big-image overlay and shows the app bar again when a page in the image pager is
 * clicked. It reaches the activity through the ImagePageSelectedListener it holds, and does the
 * same as a back press in DynamicListActivity.
 */
package com.ixdarix.whenchat.activity.dynamic.browse;

import android.view.View;

import com.ixdarix.whenchat.activity.dynamic.browse.actions.BrowsePagerAdapter;

import java.util.List;

class BigImageHideListener implements BrowsePagerAdapter.OnImageClickListener {

    final ImagePageSelectedListener listener;

    BigImageHideListener(ImagePageSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(View view, List<String> uriList, int position) {
        listener.activity.bigImageLayout.setVisibility(View.GONE);
        listener.activity.appBarLayout.setVisibility(View.VISIBLE);
    }

}
