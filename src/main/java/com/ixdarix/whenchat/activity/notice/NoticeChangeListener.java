/*
 * Redraws the whole notice list on any online-state change, whichever account changed; nothing
 * happens while the adapter is still null.
 */
package com.ixdarix.whenchat.activity.notice;

import com.syvalio.OnlineStateManager;

class NoticeChangeListener implements OnlineStateManager.OnlineStateListener {
    final NoticeActivity activity;

    NoticeChangeListener(NoticeActivity aThis) {
        this.activity = aThis;
    }

    @Override
    public void onStateChanged(String accid, int state) {
        if (activity.noticeAdapter != null) {
            activity.noticeAdapter.notifyDataSetChanged();
        }
    }
}
