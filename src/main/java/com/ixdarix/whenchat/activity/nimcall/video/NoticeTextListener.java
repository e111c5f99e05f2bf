package com.ixdarix.whenchat.activity.nimcall.video;

import com.ixdarix.whenchat.activity.notice.NoticeListInCallView;

/**
 * Retargets languages to the peer id from a received text.
 */
class NoticeTextListener implements NoticeListInCallView.TextCallback {

    final VideoConsumeFragment owner;

    NoticeTextListener(VideoConsumeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onTextReceived(String peerId) {
        owner.peerId = peerId;
        if (owner.activity != null) {
            owner.activity.callInfo.localLanCode = owner.peerId;
        }
        owner.loadLanguages();
    }

}
