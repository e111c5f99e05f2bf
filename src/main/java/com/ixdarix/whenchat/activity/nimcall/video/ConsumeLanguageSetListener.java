/*
 * Handles the server's reply when a VideoConsumeFragment changes its own language. On acceptance,
 * the item stored at construction becomes the fragment's language: it is shown, saved in
 * preferences, and then the guide and a reload of the language list follow.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import com.android.volley.Response;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.utils.PreferenceUtils;

import language.SetLanguageProto;
import proto.LanguageProtos;

/**
 * Handles the reply to setting the chosen language, stored at construction.
 */
class ConsumeLanguageSetListener implements Response.Listener<byte[]> {

    final VideoConsumeFragment owner;
    /**
     * The requested item, kept until the reply arrives; it is fixed per listener, so each request
     * needs a new one.
     */
    final LanguageProtos.LanguageItem person;

    ConsumeLanguageSetListener(VideoConsumeFragment fragment, LanguageProtos.LanguageItem personInfo) {
        owner = fragment;
        person = personInfo;
    }

    @Override
    public void onResponse(byte[] bytes) {
        handleResponse(bytes);
    }

    public void handleResponse(byte[] bytes) {
        try {
            // Malformed bytes make parseFrom throw, which the catch below swallows.
            SetLanguageProto.SetLanguageResponse response = SetLanguageProto.SetLanguageResponse.parseFrom(bytes);
            if (response != null) {
                // Only code 100 applies the language. Any other code, or a parse failure, leaves the
                // state unchanged.
                if (100 == response.getResult()) {
                    owner.myLanguage = person;
                    // The code comes from the same item, so myLanguage and myLanguageCode stay in
                    // step.
                    owner.myLanguageCode = person.getCode();
                    owner.fromLanguageView.setText(owner.myLanguage.getName());

                    PreferenceUtils.putString(owner.getActivity(), PrefKeys.selectLanCodeKey, person.getCode());

                    // Runs after the new code is stored, so the guide and loadLanguages see the
                    // new language.
                    owner.setTranslateGuide(true);
                    owner.loadLanguages();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
