/*
 * Pull-up listener for the earnings detail ListView: each pull-to-load asks the detail screen for
 * more rows by calling requestDetails with the tag "nextPage".
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 上拉下一页加载监听
 */
class NextPageLoadListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final EarningsDetailBrowseActivity activity;

    NextPageLoadListener(EarningsDetailBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.requestDetails("nextPage");
    }
}
