/*
 * Handles the server reply to a language change. It parses a SetLanguageResponse and, when the
 * result is 100, commits the chosen LanguageItem to the fragment, stores its code in preferences,
 * shows the translate guide and reloads the language list.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.android.volley.Response;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.utils.PreferenceUtils;

import language.SetLanguageProto;
import proto.LanguageProtos;

/**
 * 语言选择结果处理器
 **/
class AcquireSelectCallback implements Response.Listener<byte[]> {

    /**
     * 主界面 Fragment
     **/
    private final AcquireFragment activity;

    /**
     * 选择的语言对象
     **/
    private final LanguageProtos.LanguageItem language;

    /**
     * Construction
     */
    AcquireSelectCallback(AcquireFragment activity, LanguageProtos.LanguageItem language) {
        this.activity = activity;
        this.language = language;
    }

    @Override
    public void onResponse(byte[] response) {
        try {
            SetLanguageProto.SetLanguageResponse responseData = SetLanguageProto.SetLanguageResponse.parseFrom(response);
            if (responseData != null) {
                // Only result 100 commits the change; any other result, or bytes that fail to
                // parse (printed in the catch), leave fromLanguageEntry, selfLanguage and the
                // stored preference untouched.
                if (100 == responseData.getResult()) {
                    // fromLanguageEntry is set first because selfLanguage is read back from it on
                    // the next line.
                    this.activity.fromLanguageEntry = this.language;
                    this.activity.selfLanguage = activity.fromLanguageEntry.getCode();
                    PreferenceUtils.putString(this.activity.getActivity(), PrefKeys.selectLanCodeKey, this.language.getCode());
                    this.activity.setTranslateGuideVisible(true);
                    this.activity.loadLanguages();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
