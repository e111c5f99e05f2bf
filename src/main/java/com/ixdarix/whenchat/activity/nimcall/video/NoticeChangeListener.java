package com.ixdarix.whenchat.activity.nimcall.video;

import com.ixdarix.whenchat.activity.notice.NoticeSender;
import com.ixdarix.whenchat.utils.StringUtils;

import noticepack.NoticeProtos;

/**
 * Updates the in-call notice target when a send result names the other side's language.
 */
class NoticeChangeListener implements NoticeSender.SendResultCallback {

    final VideoAcquireFragment owner;

    NoticeChangeListener(VideoAcquireFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onSendResult(int resultCode, NoticeProtos.LanguageEntry peerInfo) {
        // A null peer or blank language leaves the headline and current language untouched.
        if (peerInfo != null && StringUtils.isNotBlank(peerInfo.getLanguage())) {
            owner.noticeListView.setHeadline(peerInfo.getLanguage());
            // Languages are reloaded only when the language really changes, so repeated results for
            // the same peer cost nothing.
            if (!owner.peerLanguageCode.equals(peerInfo.getLanguage())) {
                owner.peerLanguageCode = peerInfo.getLanguage();
                if (owner.activity != null) {
                    // Keeps the activity's call info in step with the fragment's peer account.
                    owner.activity.callInfo.localLanCode = owner.peerLanguageCode;
                }
                owner.loadLanguages();
            }
        }
    }
}
