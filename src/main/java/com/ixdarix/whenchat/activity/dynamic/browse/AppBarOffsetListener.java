/*
 * Keeps pull-to-refresh on DynamicListActivity's refreshLayout usable only while the app bar is
 * fully expanded, driven by the AppBarLayout's offset callbacks.
 */
package com.ixdarix.whenchat.activity.dynamic.browse;

import android.support.design.widget.AppBarLayout;

class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    final DynamicListActivity activity;

    AppBarOffsetListener(DynamicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        //当前Offset<0，说明用户在上拉列表，禁止刷新、
        if (verticalOffset < 0) {
            // A negative offset means the bar has scrolled up, so a running spinner is stopped
            // before the gesture is disabled.
            activity.refreshLayout.setRefreshing(false);
            activity.refreshLayout.setEnabled(false);
        } else {
            activity.refreshLayout.setEnabled(true);
        }
    }
}
