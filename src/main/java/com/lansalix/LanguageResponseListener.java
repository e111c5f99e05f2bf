/*
 * Handles an HTTP reply to the language fetch by parsing the protobuf bytes. When the result code
 * equals ResponseHandler.STATUS_OK, it caches the raw bytes, replaces the repository's language
 * list, and saves the non-empty selection and from/to codes to preferences. The callback then runs
 * whether or not parsing or storing succeeded.
 */
package com.lansalix;

import android.content.Context;

import com.android.volley.Response;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.FileUtils;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.StringUtils;

import proto.LanguageProtos;

import java.util.List;

class LanguageResponseListener implements Response.Listener<byte[]> {

    final LanguageRepository owner;
    final Context context;
    final LanguageRepository.FetchCallback callback;

    LanguageResponseListener(LanguageRepository owner, Context context, LanguageRepository.FetchCallback callback) {
        this.owner = owner;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResponse(byte[] response) {
        // Starts as null, so the callback gets null if parseFrom throws. A reply with a non-OK
        // code is still passed on, parsed, for the caller to inspect.
        LanguageProtos.LanguageResponse languageResponse=null;
        try {
            languageResponse = LanguageProtos.LanguageResponse.parseFrom(response);
            if (languageResponse != null) {
                if (ResponseHandler.STATUS_OK == languageResponse.getResultCode()) {
                    // Only a good answer is cached: loadCachedLanguages reads that file back without
                    // checking the code.
                    FileUtils.writeBytes(response,context.getFilesDir().getPath(), LanguageRepository.CACHE_NAME);
                    List<LanguageProtos.LanguageItem> list = languageResponse.getLanguageList();
                    // An empty list keeps the earlier one, matching loadCachedLanguages.
                    if (list != null && list.size() > 0) {
                        owner.languages.clear();
                        owner.languages.addAll(languageResponse.getLanguageList());
                    }
                    if (StringUtils.isNotEmpty(languageResponse.getSelectLanCode())) {
                        PreferenceUtils.putString(context, PrefKeys.selectLanCodeKey, languageResponse.getSelectLanCode());
                    }
                    // Each code is set in memory and in preferences together, so the next
                    // loadCachedLanguages reads back the same value.
                    if (StringUtils.isNotEmpty(languageResponse.getFromLanguage())) {
                        owner.setFromLanguage(languageResponse.getFromLanguage());
                        PreferenceUtils.putString(context, PrefKeys.fromLanguageKey, languageResponse.getFromLanguage());
                    }
                    if (StringUtils.isNotEmpty(languageResponse.getToLanguage())) {
                        owner.setToLanguage(languageResponse.getToLanguage());
                        PreferenceUtils.putString(context, PrefKeys.toLanguageKey, languageResponse.getToLanguage());
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions from parsing, file writing or preferences are printed and swallowed. If
            // one happens after parsing, the later updates are skipped but the callback still
            // receives the response.
            e.printStackTrace();

        }
        if(callback!=null){
            callback.onResult(languageResponse);
        }
    }
}
