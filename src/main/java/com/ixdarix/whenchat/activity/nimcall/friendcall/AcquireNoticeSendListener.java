/*
 * Callback for a sent notice. When the answer carries a language, the fragment's headline shows
 * it. If that language differs from toLanguage, the fragment's target and the call session's local
 * language code are updated, and then the languages are reloaded.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.ixdarix.whenchat.activity.notice.NoticeSender;
import com.ixdarix.whenchat.utils.StringUtils;

/**
 * Takes the language that a sent notice's answer carries as the translation target.
 */
class AcquireNoticeSendListener implements NoticeSender.SendResultCallback {

    private final AcquireFragment activity;

    AcquireNoticeSendListener(AcquireFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onSendResult(int id, noticepack.NoticeProtos.LanguageEntry notice) {
        // Notices that are null or have no language change nothing.
        if (notice != null && StringUtils.isNotEmpty(notice.getLanguage())) {
            activity.noticeListView.setHeadline(notice.getLanguage());

            // Languages are reloaded only when the target actually changes, even though the
            // headline is always updated.
            if (!activity.toLanguage.equals(notice.getLanguage())) {
                activity.toLanguage = notice.getLanguage();

                // Unlike FriendAddListener, callInfo itself is not null-checked here.
                if (activity.callSession != null) {
                    activity.callSession.callInfo.localLanCode = activity.toLanguage;
                }

                // Runs after toLanguage is assigned, so the reload already sees the new target
                // language.
                activity.loadLanguages();
            }
        }
    }
}
