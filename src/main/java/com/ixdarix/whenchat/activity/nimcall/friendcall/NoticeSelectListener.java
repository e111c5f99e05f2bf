/*
 * Applies a target language picked in the notice list: it stores the code on the fragment, copies
 * it to the session's callInfo when a session exists, then reloads the languages.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.ixdarix.whenchat.activity.notice.NoticeListInCallView;

class NoticeSelectListener implements NoticeListInCallView.TextCallback {

    private final AcquireFragment activity;

    NoticeSelectListener(AcquireFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onLanguageChanged(String language) {
        activity.toLanguage = language;

        // As with AcquireNoticeSendListener, callInfo is assumed non-null whenever the session exists.
        if (activity.callSession != null) {
            activity.callSession.callInfo.localLanCode = activity.toLanguage;
        }

        // Runs after toLanguage is set, so loadLanguages sees the new code.
        activity.loadLanguages();
    }
}
