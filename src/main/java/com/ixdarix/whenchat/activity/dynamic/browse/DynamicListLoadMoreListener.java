/*
 * Passes the adapter's load-more callback to DynamicListActivity.loadMoreData, which requests the
 * page after the stored cursor.
 */
package com.ixdarix.whenchat.activity.dynamic.browse;

import com.ixdarix.whenchat.utils.recyclerviewutil.BaseRecyclerAdapter;

class DynamicListLoadMoreListener implements BaseRecyclerAdapter.OnLoadMoreListener {
    final DynamicListActivity activity;

    DynamicListLoadMoreListener(DynamicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadMoreData();
    }
}
