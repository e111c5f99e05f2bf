package com.ixdarix.whenchat.activity.nimcall.video;

import com.ixdarix.whenchat.activity.notice.NoticeListInCallView;

/**
 * Switches the call's peer to the account picked from the notice list.
 */
class NoticeSelectListener implements NoticeListInCallView.TextCallback {

    final VideoAcquireFragment owner;

    NoticeSelectListener(VideoAcquireFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onLanguageChanged(String account) {
        owner.peerLanguageCode = account;
        if (owner.activity != null) {
            owner.activity.callInfo.localLanCode = owner.peerLanguageCode;
        }
        // Languages are reloaded on every selection, even for the same account.
        owner.loadLanguages();
    }
}
