/*
 * Takes the language returned by a send and, when it differs from the view's headline, stores it
 * there and notifies textCallback. Nothing happens without a callback, with null data, with an
 * empty language, or when the same language arrives again.
 */
package com.ixdarix.whenchat.activity.notice;

import com.ixdarix.whenchat.utils.StringUtils;

import noticepack.NoticeProtos;

class NoticeLanguageChangeListener implements NoticeSender.SendResultCallback {
    final NoticeListInCallView view;

    NoticeLanguageChangeListener(NoticeListInCallView view) {
        this.view = view;
    }

    @Override
    public void onSendResult(int resultCode, NoticeProtos.LanguageEntry data) {
        if (view.textCallback != null && data != null && StringUtils.isNotEmpty(data.getLanguage())) {
            if (!data.getLanguage().equals(view.headline)) {
                view.headline = data.getLanguage();
                view.textCallback.onLanguageChanged(view.headline);
            }
        }
    }
}
