/*
 * Handles the VIP-status reply that leads into a friend call, hiding the loading view on every
 * path. When ResponseHandler returns false, the bytes are parsed as VipStatus.Result. Code 100
 * with vipFlag 1 starts the camera-then-audio permission chain, and code 100 with any other flag
 * shows the open-VIP dialog. Other codes toast the server message, and a parse failure shows the
 * parse-error toast.
 */
package com.ixdarix.whenchat.activity.notice;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import userproto.VipStatus;

class FriendListResponseListener implements Response.Listener<byte[]> {
    private final FriendListActivity activity;

    FriendListResponseListener(FriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        if (ResponseHandler.handleResponse(activity.context, response, "14_166")) {
            activity.loadingView.setVisibility(View.GONE);
        } else {
            activity.loadingView.setVisibility(View.GONE);
            try {
                VipStatus.Result friendListResponse = VipStatus.Result.parseFrom(response);
                AppLogger.info(friendListResponse.toString());
                if (100 == friendListResponse.getCode()) {
                    if (friendListResponse.getVipFlag() == 1) {
                        activity.requestCameraPermission();
                    }else{
                        activity.showOpenVipDialog();
                    }
                } else {
                    ToastUtils.show(activity.context, friendListResponse.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                ResponseHandler.showParseErrorToast(activity.context, "14_166");
            }
        }
    }
}
