package com.ixdarix.whenchat.activity.nimcall.video;

import com.android.volley.Response;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.utils.PreferenceUtils;

import person.PersonProtos;
import person.PersonResultProtos;

/**
 * Handles the person-info reply for the chosen person, stored at construction.
 */
class PersonInfoResponseListener implements Response.Listener<byte[]> {

    final VideoConsumeFragment owner;
    final PersonProtos.PersonInfo person;

    PersonInfoResponseListener(VideoConsumeFragment fragment, PersonProtos.PersonInfo personInfo) {
        owner = fragment;
        person = personInfo;
    }

    @Override
    public void onResponse(byte[] bytes) {
        handleResponse(bytes);
    }

    public void handleResponse(byte[] bytes) {
        try {
            PersonResultProtos.PersonResponse response = PersonResultProtos.PersonResponse.parseFrom(bytes);
            if (response != null) {
                // Only code 100 applies the person. Any other code, or a parse failure, leaves the
                // state unchanged.
                if (100 == response.getCode()) {
                    owner.myUserInfo = person;
                    owner.myAccount = person.getUserId();
                    owner.fromLanguageView.setText(owner.myUserInfo.getNickName());

                    // Stores the user id under selectLanCodeKey, as the code does.
                    PreferenceUtils.putString(owner.getActivity(), PrefKeys.selectLanCodeKey, person.getUserId());

                    owner.setTranslateGuide(true);
                    owner.loadLanguages();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
