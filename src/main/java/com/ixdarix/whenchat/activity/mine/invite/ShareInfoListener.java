/*
 * Parses the share-info response for InviteH5Activity. On code 100 it stores the whole result on
 * the activity and shows the invite-detail red dot only when redDotFlag is 1; other codes toast
 * the server message.
 */
package com.ixdarix.whenchat.activity.mine.invite;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.ToastUtils;

import protocol.ShareInfo;

class ShareInfoListener implements Response.Listener<byte[]> {

    final InviteH5Activity activity;

    ShareInfoListener(InviteH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        handleResponse(response);
    }

    public void handleResponse(byte[] response) {
        // A true return means ResponseHandler has already dealt with the bytes, so they are not
        // parsed here.
        if (ResponseHandler.handleResponse(activity.context,
                response, "14_139")) {
            return;
        }
        try {
            ShareInfo.Result userInfo = ShareInfo.Result.parseFrom(response);
            if (100 == userInfo.getCode()) {
                activity.userInfo = userInfo;
                // Any flag other than 1, including 0, hides the dot.
                activity.inviteDetailRedDot.setVisibility(userInfo.getRedDotFlag() == 1 ? View.VISIBLE : View.GONE);
            } else {
                ToastUtils.show(activity.context, userInfo.getMessage());
            }
        } catch (Exception e) {
            // A parse failure leaves the previous userInfo in place and shows the parse-error
            // toast for route 14_139.
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "14_139");
        }
    }
}
