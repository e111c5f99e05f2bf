/*
 * Pull-to-refresh handler that reloads the chatted-person list by calling loadChattedPersons on
 * the activity each time the user swipes down.
 */
package com.ixdarix.whenchat.activity.notice;

import android.support.v4.widget.SwipeRefreshLayout;

class ChattedPersonRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final ChattedPersonActivity activity;

    ChattedPersonRefreshListener(ChattedPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadChattedPersons();
    }
}
