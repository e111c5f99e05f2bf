/*
 * When the adapter asks for more rows, hides the empty tip and starts a new
 * LoadFriendRequestsTask; a new task object is needed on each call because one task instance runs
 * only once.
 */
package com.ixdarix.whenchat.activity.notice;

import android.view.View;

import com.ixdarix.whenchat.utils.recyclerviewutil.BaseRecyclerAdapter;

class FriendReqRefreshListener implements BaseRecyclerAdapter.OnLoadMoreListener {
    final FriendReqActivity activity;

    FriendReqRefreshListener(FriendReqActivity aThis) {
        activity = aThis;
    }

    @Override
    public void onLoadMore() {
        activity.emptyTipsView.setVisibility(View.GONE);
        activity.new LoadFriendRequestsTask().execute();
    }
}
