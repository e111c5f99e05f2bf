package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.ixdarix.whenchat.activity.notice.NoticeListInCallView;

/**
 * 消息列表语言变更回调
 **/
class InCallTextCallback implements NoticeListInCallView.TextCallback {

    /**
     * 主界面 Fragment
     **/
    private final VideoConsumeFragment fragment;

    /**
     * Construction
     */
    InCallTextCallback(VideoConsumeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Updates the target language in two places at once: the fragment and, when the call screen
     * exists, its call info.
     */
    @Override
    public void onLanguageChanged(String language) {
        this.fragment.targetLanguage = language;
        if (null != this.fragment.dialerActivity) {
            this.fragment.dialerActivity.callInfo.localLanCode = this.fragment.targetLanguage;
        }
        // Reloads the languages so the views reflect the new target.
        this.fragment.loadLanguages();
    }

}
