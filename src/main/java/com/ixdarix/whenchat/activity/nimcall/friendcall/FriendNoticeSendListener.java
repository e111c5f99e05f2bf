/*
 * Takes the language named in a send result as the other side's language. The headline always
 * shows it, and only a change of language updates targetLanguage, the call's localLanCode and the
 * language list.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.ixdarix.whenchat.activity.notice.NoticeSender;
import com.ixdarix.whenchat.utils.StringUtils;

import noticepack.NoticeProtos;

/**
 * A message sent in the dialer's call names the other side's language: it becomes the target.
 */
class FriendNoticeSendListener implements NoticeSender.SendResultCallback {

    private final VideoConsumeFragment fragment;

    FriendNoticeSendListener(VideoConsumeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSendResult(int code, NoticeProtos.LanguageEntry entry) {
        // The result code is not read, and a null entry or an empty language leaves everything as
        // it is.
        if (entry != null && StringUtils.isNotEmpty(entry.getLanguage())) {
            fragment.noticeList.setHeadline(entry.getLanguage());
            // targetLanguage must be non-null here, because equals is called on it.
            if (!fragment.targetLanguage.equals(entry.getLanguage())) {
                fragment.targetLanguage = entry.getLanguage();
                if (fragment.dialerActivity != null) {
                    fragment.dialerActivity.callInfo.localLanCode = fragment.targetLanguage;
                }
                fragment.loadLanguages();
            }
        }
    }
}
