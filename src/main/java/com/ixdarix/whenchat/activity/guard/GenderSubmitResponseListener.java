/*
 * Handles the PerfectInfoModify reply from the gender screen. The loading view is hidden before
 * anything else, so every path leaves it hidden, including replies the shared handler claims.
 * Unclaimed bytes are parsed as a CheckResponse. Any other code or a parse failure only toasts and
 * leaves the user on this screen.
 */
package com.ixdarix.whenchat.activity.guard;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.activity.mainframe.MainFrameActivity;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.ToastUtils;

import proto.check.CheckResponse;

/**
 * Handles the PerfectInfoModify reply: on success the gender is kept (the main frame picks its
 * screen by it) and the main frame opens in place of this screen; otherwise the server's message.
 */
class GenderSubmitResponseListener implements Response.Listener<byte[]> {

    final PerfectGenderActivity activity;

    GenderSubmitResponseListener(PerfectGenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        activity.loadingView.setVisibility(View.GONE);
        if (ResponseHandler.handleResponse(activity.context, response, "PerfectInfoModify", true)) {
            return;
        }
        try {
            CheckResponse result = CheckResponse.parseFrom(response);
            AppLogger.info(result.toString());
            if (100 == result.getCode()) {
                // selectedGender holds whatever GenderCheckedListener set from the last radio
                // choice.
                PreferenceUtils.putInt(activity.context, PrefKeys.genderKey, activity.selectedGender);
                Intent intent = new Intent(activity.context, MainFrameActivity.class);
                // NEW_TASK with CLEAR_TASK drops every activity below, so Back from the main frame
                // does not return to the login or gender screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
            } else {
                ToastUtils.show(activity.context, result.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "PerfectInfoModify");
        }
    }
}
