/*
 * Pull-to-refresh callback for the list in ZbDetailBrowseActivity; every pull asks the activity
 * for the next page by passing the literal key "nextPage" to loadData.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DetailRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final ZbDetailBrowseActivity activity;

    DetailRefreshListener(ZbDetailBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        //加载下一页
        activity.loadData("nextPage");
    }
}
