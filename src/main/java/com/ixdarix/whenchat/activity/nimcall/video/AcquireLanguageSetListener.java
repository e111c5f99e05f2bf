/*
 * Handles the server's reply to a language change for a VideoAcquireFragment. The bytes are parsed
 * as a SetLanguageResponse. Only when the server accepts does the language given at construction
 * become the fragment's own: it is shown, saved in preferences, and followed by the guide and a
 * reload of the languages.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import com.android.volley.Response;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.utils.PreferenceUtils;

import proto.LanguageProtos;
import language.SetLanguageProto;

class AcquireLanguageSetListener implements Response.Listener<byte[]> {
    final VideoAcquireFragment owner;
    /**
     * The language that was requested; it is fixed per listener, so each request needs its own
     * instance.
     */
    final LanguageProtos.LanguageItem info;

    AcquireLanguageSetListener(VideoAcquireFragment owner, LanguageProtos.LanguageItem info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onResponse(byte[] response) {
        applyProfile(response);
    }

    /**
     * Applies a chosen language only after the server accepts it.
     */
    public void applyProfile(byte[] response) {
        try {
            // parseFrom throws on malformed bytes; the catch below then leaves the fragment as it
            // was.
            SetLanguageProto.SetLanguageResponse entity = SetLanguageProto.SetLanguageResponse.parseFrom(response);
            // Result code 100 means accepted; otherwise the previous language stays in place.
            if (entity != null && 100 == entity.getResult()) {
                owner.myLanguage = info;
                // The code is taken from the same item, so myLanguage and myLanguageCode always
                // agree after a success.
                owner.myLanguageCode = owner.myLanguage.getCode();
                owner.fromLanguageView.setText(owner.myLanguage.getName());
                // Persisted so the chosen code survives beyond this fragment.
                PreferenceUtils.putString(owner.getActivity(), PrefKeys.selectLanCodeKey, info.getCode());
                // Called only after the new code is stored, so the guide and the language reload
                // see the new language.
                owner.showTranslateGuide(true);
                owner.loadLanguages();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
