/*
 * Listener for touches on the in-call notice list that hides the chat input, except while voice
 * input holds the lock.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import com.ixdarix.whenchat.activity.notice.NoticeListInCallView;

class NoticeShowListener implements NoticeListInCallView.DismissCallback {

    final VideoConsumeFragment owner;

    NoticeShowListener(VideoConsumeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onTouchDown() {
        // While a long-press voice session is active, touching the list leaves the input open.
        if (!owner.interactionLocked) {
            // 隐藏聊天框
            owner.setInputVisible(false);
        }
    }
}
