/*
 * Connects the pull-to-refresh gesture on DynamicListActivity to its refreshData method; the
 * listener itself does not touch the spinner.
 */
package com.ixdarix.whenchat.activity.dynamic.browse;

import android.support.v4.widget.SwipeRefreshLayout;

class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final DynamicListActivity activity;

    SwipeRefreshListener(DynamicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        //刷新列表
        activity.refreshData();
    }
}
