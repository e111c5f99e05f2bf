/*
 * Fills the personal info page from a profile reply: the icon, nickname and gender text, then
 * birthday, height and weight through applyModifiedValue, and finally the strengths section. The
 * modify types 1, 2 and 3 are the same ones the birthday, height and weight pickers pass to
 * submitPersonInfo, so loaded values and edited values go through one path.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import com.android.volley.Response;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import personpb.homepage.PersonBaseInfo;
import personpb.homepage.PersonHomepageInfo;

class PersonalInfoLoadListener implements Response.Listener<byte[]> {
    final PersonalInfoActivity activity;

    PersonalInfoLoadListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        handleInfoLoad(response);
    }

    public void handleInfoLoad(byte[] response) {
        // Cleared before anything else, so the early return and the error paths below also leave
        // it false.
        activity.queryPending = false;

        if (ResponseHandler.handleResponse(activity.context, response, "14_175")) {
            return;
        }

        try {
            PersonHomepageInfo data = PersonHomepageInfo.parseFrom(response);
            AppLogger.info(data.toString());
            if (100 == data.getCode()) {
                PersonBaseInfo info = data.getBaseInfo();
                if (info != null) {
                    activity.loadUserIcon(info.getIconUrl());
                    activity.nicknameText.setText(info.getNickName());
                    // Only gender 1 reads as male; every other value, including 0, shows female.
                    activity.genderText.setText(info.getGender() == 1 ? R.string.wc_male : R.string.wc_female);
                    activity.applyModifiedValue(1,
                            info.getBirthday());
                    // Numeric height and weight are turned into text, e.g. 170 becomes "170".
                    activity.applyModifiedValue(2,
                            info.getHeight() + "");
                    activity.applyModifiedValue(3,
                            info.getWeight() + "");
                    activity.showPersonalStrength(data);
                }
            } else {
                ToastUtils.show(activity.context, data.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "14_175");
        }
    }
}
