/*
 * On pull-to-refresh of the homepage scroll view, only queryDynamics is called; the profile is not
 * reloaded.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ObservableScrollView;

class HomepageRefreshListener implements PullToRefreshBase.OnRefreshListener<ObservableScrollView> {
    final PersonalHomepageActivity activity;

    HomepageRefreshListener(PersonalHomepageActivity act) {
        activity = act;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
        activity.queryDynamics();
    }
}
