package com.ixdarix.whenchat.activity.mine.personal;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.f_2;

/**
 * Pull to refresh on the homepage only reloads the dynamics list.
 */
class HomepageRefreshListener implements PullToRefreshBase.OnRefreshListener<f_2> {
    final PersonalHomepageActivity activity;

    HomepageRefreshListener(PersonalHomepageActivity act) {
        activity = act;
    }

    @Override
    public void onRefresh(PullToRefreshBase<f_2> refreshView) {
        activity.loadDynamics();
    }
}
