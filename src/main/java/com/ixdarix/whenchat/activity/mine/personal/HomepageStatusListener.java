/*
 * Shows or hides the online flag on the homepage when the viewed person's online state changes;
 * events for other accounts are dropped.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.view.View;

import com.syvalio.OnlineStateManager;
import com.ixdarix.whenchat.utils.NumberUtils;

/**
 * This is to set the status of user's online.
 */
class HomepageStatusListener implements OnlineStateManager.OnlineStateListener {
    final PersonalHomepageActivity activity;

    HomepageStatusListener(PersonalHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(String account, int state) {
        // The account string is parsed so it can be compared with the person id.
        if (NumberUtils.parseInt(account) == activity.personId) {
            activity.onlineFlagView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        }
    }
}
