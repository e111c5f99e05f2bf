package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.android.volley.Response;
import com.languages.LanguageManager;

import accountprotocol.CAccountInteractive;
import accountprotocol.LanguageInteractive;

/**
 * 获取对方详细信息
 **/
class TargetInfoListener implements Response.Listener<byte[]> {

    /**
     * 主界面 Fragment
     **/
    private final VideoConsumeFragment fragment;

    /**
     * Construction
     */
    TargetInfoListener(VideoConsumeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Parses the account info and applies the peer's language only when resultCode is 100. Any
     * other code leaves the current target unchanged.
     */
    @Override
    public void onResponse(byte[] response) {
        try {
            CAccountInteractive.AccountInfoResponse responseData = CAccountInteractive.AccountInfoResponse.parseFrom(response);
            if (responseData != null) {
                if (100 == responseData.getResultCode()) {
                    this.fragment.targetLanguage = responseData.getLanguage();
                    this.fragment.noticeList.setTargetLanguage(this.fragment.targetLanguage);
                    // The language code is mapped to a display name, which depends on the
                    // fragment's languageType.
                    LanguageInteractive.Language languageEntry = LanguageManager.getInstance().findByCode(responseData.getLanguage());
                    this.fragment.toLanguage.setText(LanguageManager.getInstance().getDisplayName(languageEntry, this.fragment.languageType));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
