package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.android.volley.Response;
import com.language.LanguageManager;

import user.ProfileProtos;
import user.UserInfoProtos;

/**
 * Loads the peer's language as the translation target.
 */
class UserInfoResponseListener implements Response.Listener<byte[]> {

    private final AcquireFragment activity;

    UserInfoResponseListener(AcquireFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        try {
            UserInfoProtos.UserInfoResponse userInfo = UserInfoProtos.UserInfoResponse.parseFrom(response);
            // The target changes only on return code 100.
            if (userInfo != null && 100 == userInfo.getReturnCode()) {
                activity.toLanguage = userInfo.getLanguage();
                activity.noticeListView.setHeadline(activity.toLanguage);
                // The display name is looked up in the current languageType.
                ProfileProtos.Profile language = LanguageManager.getInstance().findLanguage(userInfo.getLanguage());
                activity.toLanguageView.setText(LanguageManager.getInstance().getDisplayName(language, activity.languageType));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
