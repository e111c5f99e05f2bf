/*
 * Handles the reply to a single profile field update. On code 100 it applies the modify type and
 * value from the request it was built with; otherwise it shows the server message as a toast.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import memberproto.modify.UpdateResponse;
import proto.PersonInfoModifyProto;

class PersonalInfoUpdateListener implements Response.Listener<byte[]> {
    final PersonalInfoActivity activity;
    /**
     * Kept so that the value shown after success is exactly what was sent, e.g. type 2 with "172"
     * after a height pick.
     */
    final PersonInfoModifyProto.Request request;

    PersonalInfoUpdateListener(PersonalInfoActivity activity, PersonInfoModifyProto.Request request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onResponse(byte[] bytes) {
        handleUpdateResponse(bytes);
    }

    public void handleUpdateResponse(byte[] bytes) {
        if (ResponseHandler.handleResponse(activity.context, bytes, "14_170")) {
            activity.loadingView.setVisibility(View.GONE);
            return;
        }

        try {
            UpdateResponse data = UpdateResponse.parseFrom(bytes);
            AppLogger.info(data.toString());
            if (100 == data.getCode()) {
                activity.applyModifiedValue(request.getModifyType(),
                        request.getModifyValue());
            } else {
                ToastUtils.show(activity.context, data.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "14_170");
        }
        // Hidden after a success, a non-100 code or a parse failure alike; the early return above
        // hides it too.
        activity.loadingView.setVisibility(View.GONE);
    }
}
