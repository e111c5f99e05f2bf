/*
 * Turns the adapter's load-more callback into an MSG_LOAD_MORE message, so NoticeHandlerCallback
 * queries the next notice page on the handler's looper.
 */
package com.ixdarix.whenchat.activity.dynamic.browse;

import com.ixdarix.whenchat.utils.recyclerviewutil.BaseRecyclerAdapter;

class NoticeLoadMoreListener implements BaseRecyclerAdapter.OnLoadMoreListener {
    final DynamicNoticeActivity activity;

    NoticeLoadMoreListener(DynamicNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.handler.sendEmptyMessage(DynamicNoticeActivity.MSG_LOAD_MORE);
    }
}
