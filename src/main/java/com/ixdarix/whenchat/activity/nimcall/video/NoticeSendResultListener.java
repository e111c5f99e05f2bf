/*
 * Reacts to the result of a sent notice for a VideoConsumeFragment. A returned language always
 * refreshes the headline of the notice list. Only a change of the peer's language updates
 * peerLanguageCode and the activity's callInfo and reloads the languages.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import com.ixdarix.whenchat.activity.notice.NoticeSender;
import com.ixdarix.whenchat.utils.StringUtils;

import noticepack.NoticeProtos;

/**
 * Follows a sent notice. When the other side's language changes, it retargets the languages.
 */
class NoticeSendResultListener implements NoticeSender.SendResultCallback {

    final VideoConsumeFragment owner;

    NoticeSendResultListener(VideoConsumeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onSendResult(int resultCode, NoticeProtos.LanguageEntry noticeMessage) {
        // resultCode is not checked, so any returned entry with a non-empty language is applied.
        if (noticeMessage != null && StringUtils.isNotEmpty(noticeMessage.getLanguage())) {
            // The headline is refreshed even when the language has not changed.
            owner.noticeList.setHeadline(noticeMessage.getLanguage());
            // peerLanguageCode must be non-null here.
            if (!owner.peerLanguageCode.equals(noticeMessage.getLanguage())) {
                owner.peerLanguageCode = noticeMessage.getLanguage();
                // Without an activity, only the fragment's copy of the peer language is updated.
                if (owner.activity != null) {
                    owner.activity.callInfo.localLanCode = owner.peerLanguageCode;
                }
                // Reloaded only on a change, so repeated notices in the same language cause no
                // reload.
                owner.loadLanguages();
            }
        }
    }

}
