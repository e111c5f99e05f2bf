package com.ixdarix.whenchat.activity.mine.personal;

import com.android.volley.Response;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import memberproto.homepage.HomepageInfo;
import memberproto.homepage.HomepageInfoResponse;

/**
 * Fills the personal info screen from the profile reply.
 */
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
        // The pending flag is cleared first, so a new query is allowed whatever the reply turns
        // out to be.
        activity.queryPending = false;

        if (ResponseHandler.handleResponse(activity.context, response, "14_175")) {
            return;
        }

        try {
            HomepageInfoResponse data = HomepageInfoResponse.parseFrom(response);
            AppLogger.info(data.toString());
            if (100 == data.getCode()) {
                HomepageInfo info = data.getData();
                if (info != null) {
                    PersonalInfoActivity.loadUserIcon(activity, info.getIcon());
                    activity.nicknameText.setText(info.getNickname());
                    // A gender of 1 shows male; every other value shows female.
                    activity.genderText.setText(info.getGender() == 1 ? R.string.wc_male : R.string.wc_female);
                    // Field types 1, 2 and 3 are birthday, height and weight, matching the types
                    // used when they are submitted.
                    PersonalInfoActivity.applyModifiedValue(activity, 1,
                            info.getBirthday());
                    PersonalInfoActivity.applyModifiedValue(activity, 2,
                            info.getHeight() + "");
                    PersonalInfoActivity.applyModifiedValue(activity, 3,
                            info.getWeight() + "");
                    PersonalInfoActivity.showPersonalStrength(activity, data);
                }
            } else {
                ToastUtils.showToast(activity.context, data.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "14_175");
        }
    }
}
