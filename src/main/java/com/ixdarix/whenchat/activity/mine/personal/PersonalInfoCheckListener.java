/*
 * Handles the reply to a gender-change check on the personal info page. With code 100, type 0
 * opens GenderModifyDialog and any other type opens GenderModifyForbidDialog; any other code shows
 * the server message as a toast.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.ToastUtils;

import memberproto.gender.GenderCheckResponse;

class PersonalInfoCheckListener implements Response.Listener<byte[]> {
    final PersonalInfoActivity activity;

    PersonalInfoCheckListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        handleCheckResponse(response);
    }

    public void handleCheckResponse(byte[] response) {
        // A true return means ResponseHandler dealt with the reply itself, so nothing is parsed
        // and only the loading view is hidden.
        if (ResponseHandler.handleResponse(activity.context, response, "14_138")) {
            activity.loadingView.setVisibility(View.GONE);
            return;
        }

        try {
            GenderCheckResponse data = GenderCheckResponse.parseFrom(response);
            if (100 == data.getCode()) {
                if (data.getType() == 0) {
                    new GenderModifyDialog(activity.context).show();
                } else {
                    new GenderModifyForbidDialog(activity.context).show();
                }
            } else {
                ToastUtils.show(activity.context, data.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "14_138");
        }
        // Runs after a success, a non-100 code or a parse failure alike.
        activity.loadingView.setVisibility(View.GONE);
    }
}
