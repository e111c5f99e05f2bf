package com.ixdarix.whenchat.activity.notice;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Each pull-to-refresh starts a new LoadNoticesTask, since an AsyncTask can only be executed once.
 */
class RefreshListener
    implements SwipeRefreshLayout.OnRefreshListener
{

    final NoticePersonActivity activity;

    RefreshListener(NoticePersonActivity noticePersonActivity)
    {
        activity = noticePersonActivity;
    }

    @Override
    public void onRefresh()
    {
        activity.new LoadNoticesTask().execute();
    }
}
