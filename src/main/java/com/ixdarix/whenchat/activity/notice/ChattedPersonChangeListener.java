/*
 * Refreshes the whole chatted-person list on any online-state change, whichever account changed;
 * the null check skips updates made before the adapter exists.
 */
package com.ixdarix.whenchat.activity.notice;

import com.syvalio.OnlineStateManager;

class ChattedPersonChangeListener implements OnlineStateManager.OnlineStateListener {
    final ChattedPersonActivity activity;

    ChattedPersonChangeListener(ChattedPersonActivity aThis) {
        activity = aThis;
    }

    @Override
    public void onStateChanged(String accid, int state) {
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
