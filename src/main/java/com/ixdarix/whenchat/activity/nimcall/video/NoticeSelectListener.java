package com.ixdarix.whenchat.activity.nimcall.video;

import com.ixdarix.whenchat.activity.notice.NoticeListInCallView;

/**
 * Sets the peer's language to the one picked in the notice list.
 */
class NoticeSelectListener implements NoticeListInCallView.TextCallback {

    final VideoAcquireFragment owner;

    NoticeSelectListener(VideoAcquireFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onLanguageChanged(String language) {
        owner.peerLanguageCode = language;
        if (owner.activity != null) {
            owner.activity.callInfo.localLanCode = owner.peerLanguageCode;
        }
        // Languages are reloaded on every selection, even for the same language.
        owner.loadLanguages();
    }
}
