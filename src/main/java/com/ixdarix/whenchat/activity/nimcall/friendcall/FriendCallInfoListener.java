/*
 * Success callback of the language change request, created with the language that was asked for.
 * On result 100 it stores that language in the fragment and in preferences, then refreshes the
 * translate guide and the language list.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.android.volley.Response;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.utils.PreferenceUtils;

import language.SetLanguageProto;
import proto.LanguageProtos;

/**
 * The server accepted (100) this side's new language: it is kept and shown.
 */
class FriendCallInfoListener implements Response.Listener<byte[]> {

    private final VideoConsumeFragment fragment;
    /**
     * The requested item, kept here so the server's answer does not need to carry it.
     */
    private final LanguageProtos.LanguageItem language;

    FriendCallInfoListener(VideoConsumeFragment fragment, LanguageProtos.LanguageItem language) {
        this.fragment = fragment;
        this.language = language;
    }

    @Override
    public void onResponse(byte[] response) {
        try {
            SetLanguageProto.SetLanguageResponse answer = SetLanguageProto.SetLanguageResponse.parseFrom(response);
            // Any other result code leaves the fragment and the preferences unchanged.
            if (100 == answer.getResult()) {
                fragment.selfLanguage = language;
                fragment.selfLanguageCode = language.getCode();
                // selectLanCodeKey is the same preference that placeCall later sends as
                // LocalLanCode.
                PreferenceUtils.putString(fragment.getActivity(), PrefKeys.selectLanCodeKey, language.getCode());
                fragment.showTranslateGuide(true);
                fragment.loadLanguages();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
