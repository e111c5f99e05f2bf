/*
 * Click handler for a page in PictureBrowseActivity's pager. It treats the click as a back press
 * on the activity that owns the page's pager adapter.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final PictureBrowseActivity.PhotoPagerAdapter.PhotoPageView pageView;

    BackClickListener(PictureBrowseActivity.PhotoPagerAdapter.PhotoPageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public void onClick(View view) {
        pageView.pagerAdapter.activity.onBackPressed();
    }
}
