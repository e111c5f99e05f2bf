/*
 * When the adapter asks for more rows, a FriendListLoader built with false is posted to the
 * activity's handler rather than run inline.
 */
package com.ixdarix.whenchat.activity.notice;

import com.ixdarix.whenchat.utils.recyclerviewutil.BaseRecyclerAdapter;

class FriendListLoadMoreListener implements BaseRecyclerAdapter.OnLoadMoreListener {
    private final FriendListActivity activity;

    FriendListLoadMoreListener(FriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.handler.post(activity.new FriendListLoader(false));
    }
}
