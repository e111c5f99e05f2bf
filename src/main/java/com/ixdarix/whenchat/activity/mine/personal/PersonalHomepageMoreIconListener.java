package com.ixdarix.whenchat.activity.mine.personal;

import com.android.volley.Response;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import privacyproto.setting.PrivacyResponse;

/**
 * Handles the privacy setting reply, which decides whether the "more" icon is shown.
 */
class PersonalHomepageMoreIconListener implements Response.Listener<byte[]> {
    final PersonalHomepageActivity activity;

    PersonalHomepageMoreIconListener(PersonalHomepageActivity act) {
        activity = act;
    }

    @Override
    public void onResponse(byte[] response) {
        handleMoreIconResponse(response);
    }

    public void handleMoreIconResponse(byte[] response) {
        if (ResponseHandler.handleResponse(activity.context, response, "18_107")) {
            return;
        }
        try {
            PrivacyResponse data = PrivacyResponse.parseFrom(response);
            AppLogger.info(data.toString());
            if (100 == data.getCode()) {
                activity.privacyType = data.getType();
                // A privacy type of 1 shows the "more" icon on the right; any other type clears
                // every drawable.
                if (activity.privacyType == 1) {
                    activity.moreIconView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.personal_homepage_icon_more, 0);
                } else {
                    activity.moreIconView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            } else {
                ToastUtils.showToast(activity.context, data.getMessage());
            }
            // Success, a server error and a parse failure all end by stopping the refresh and
            // loading the dynamics list.
            activity.dismissRefresh();
            activity.loadDynamics();
        } catch (Exception e) {
            e.printStackTrace();
            activity.dismissRefresh();
            activity.loadDynamics();
        }
    }
}
