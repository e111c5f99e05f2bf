package com.ixdarix.whenchat.activity.notice;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh starts a new LoadHistoryTask each time with no guard against overlaps.
 */
class NoticeOfficialRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final NoticeOfficialActivity activity;

    NoticeOfficialRefreshListener(NoticeOfficialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.new LoadHistoryTask().execute();
    }
}
