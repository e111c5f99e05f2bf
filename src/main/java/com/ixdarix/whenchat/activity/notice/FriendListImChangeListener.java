/*
 * Redraws the whole friend list whenever any online state changes; the account id and filter value
 * are ignored.
 */
package com.ixdarix.whenchat.activity.notice;

import com.syvalio.OnlineStateManager;

class FriendListImChangeListener implements OnlineStateManager.OnlineStateListener {
    private final FriendListActivity activity;

    FriendListImChangeListener(FriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(String accountId, int filterOut) {
        // Updates that arrive while the adapter is still null are dropped instead of throwing.
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
