package com.ixdarix.whenchat.activity.mine.setup;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Each pull asks for the next page with the stored page and does not clear the list first.
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{
    final BlackListActivity activity;

    RefreshListener(BlackListActivity blackListActivity) {
        activity = blackListActivity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadBlacklist();
    }
}
