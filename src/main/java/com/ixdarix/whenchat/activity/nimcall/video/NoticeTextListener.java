/*
 * Handles a language change reported by the notice list. It stores the peer language on the
 * fragment and on the activity's callInfo, then reloads the language display.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import com.ixdarix.whenchat.activity.notice.NoticeListInCallView;

/**
 * Retargets languages to the other side's language named by the notice list.
 */
class NoticeTextListener implements NoticeListInCallView.TextCallback {

    final VideoConsumeFragment owner;

    NoticeTextListener(VideoConsumeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onLanguageChanged(String language) {
        owner.peerLanguageCode = language;
        // The activity may be null, for example when the fragment is detached. In that case only
        // the fragment's copy is updated.
        if (owner.activity != null) {
            owner.activity.callInfo.localLanCode = owner.peerLanguageCode;
        }
        // loadLanguages runs after both fields are set, so it reads the new code.
        owner.loadLanguages();
    }

}
