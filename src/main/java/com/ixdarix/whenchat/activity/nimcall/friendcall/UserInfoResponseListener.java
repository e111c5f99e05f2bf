/*
 * Parses a language-query reply and, when the result is 100, adopts the returned language code as
 * the fragment's target language, updates the notice list headline and shows that language's
 * display name from LanguageRepository in the form chosen by languageType.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.android.volley.Response;
import com.lansalix.LanguageRepository;

import language.QueryLanguageProto;
import proto.LanguageProtos;

class UserInfoResponseListener implements Response.Listener<byte[]> {

    private final AcquireFragment activity;

    UserInfoResponseListener(AcquireFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        try {
            QueryLanguageProto.QueryLanguageResponse userInfo = QueryLanguageProto.QueryLanguageResponse.parseFrom(response);
            if (userInfo != null && 100 == userInfo.getResult()) {
                activity.toLanguage = userInfo.getLanguageCode();
                activity.noticeListView.setHeadline(activity.toLanguage);
                // Looked up by the code from the response, which equals the value just stored in
                // toLanguage.
                LanguageProtos.LanguageItem language = LanguageRepository.getInstance().findLanguageByCode(userInfo.getLanguageCode());
                activity.toLanguageView.setText(LanguageRepository.getInstance().getLanguageName(language, activity.languageType));
            }
        } catch (Exception exception) {
            // A parse failure is printed and leaves the target language unchanged.
            exception.printStackTrace();
        }
    }
}
