/*
 * Checks InviteH5Activity's share-record response. Code 100 has no visible effect, any other code
 * toasts the server message, and bytes that fail to parse show a parse-error toast under route
 * 14_146.
 */
package com.ixdarix.whenchat.activity.mine.invite;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.ToastUtils;

import protocol.ShareRecord;

class ShareRecordListener implements Response.Listener<byte[]> {
    final InviteH5Activity activity;

    ShareRecordListener(InviteH5Activity inviteH5Activity) {
        this.activity = inviteH5Activity;
    }

    @Override
    public void onResponse(byte[] response) {
        handleResponse(response);
    }

    public void handleResponse(byte[] response) {
        // Responses that ResponseHandler deals with itself stop here without parsing.
        if (ResponseHandler.handleResponse(activity.context,
                response, "14_146")) {
            return;
        }
        try {
            ShareRecord.Result shareResponse = ShareRecord.Result.parseFrom(response);
            // Only a failure is shown to the user; nothing from a successful result is used.
            if (100 != shareResponse.getCode()) {
                ToastUtils.show(activity.context, shareResponse.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "14_146");
        }
    }
}
