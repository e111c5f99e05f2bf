/*
 * Handles the reply to a language query about the other party. A result of 100 makes the returned
 * code the fragment's targetLanguage, sets it as the notice list headline, and shows its display
 * name, resolved through LanguageRepository in the fragment's languageType, in toLanguage.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.android.volley.Response;
import com.lansalix.LanguageRepository;

import language.QueryLanguageProto;
import proto.LanguageProtos;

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

    @Override
    public void onResponse(byte[] response) {
        try {
            QueryLanguageProto.QueryLanguageResponse responseData = QueryLanguageProto.QueryLanguageResponse.parseFrom(response);
            if (responseData != null) {
                // Any other result or a parse failure leaves targetLanguage and both views
                // unchanged; the exception is only printed.
                if (100 == responseData.getResult()) {
                    this.fragment.targetLanguage = responseData.getLanguageCode();
                    this.fragment.noticeList.setHeadline(this.fragment.targetLanguage);
                    LanguageProtos.LanguageItem languageEntry = LanguageRepository.getInstance().findLanguageByCode(responseData.getLanguageCode());
                    this.fragment.toLanguage.setText(LanguageRepository.getInstance().getLanguageName(languageEntry, this.fragment.languageType));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
