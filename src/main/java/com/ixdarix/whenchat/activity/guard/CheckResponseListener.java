/*
 * Handles the raw AuthCodeMake reply in two stages. The shared response handler looks at the bytes
 * first, and only unclaimed bytes are parsed as a CheckResponse. A parse failure shows the shared
 * parse-error toast under the same tag.
 */
package com.ixdarix.whenchat.activity.guard;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import proto.check.CheckResponse;

/**
 * Handles the AuthCodeMake reply: on success the SMS is on its way and nothing is shown; otherwise
 * the server's message.
 */
class CheckResponseListener implements Response.Listener<byte[]> {

    final PhoneLoginActivity activity;

    CheckResponseListener(PhoneLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        // A true result means the shared handler already dealt with the reply, so nothing is
        // parsed or shown here.
        if (ResponseHandler.handleResponse(activity.context, response, "AuthCodeMake")) {
            return;
        }
        try {
            CheckResponse result = CheckResponse.parseFrom(response);
            AppLogger.info(result.toString());
            // Code 100 is success, so a reply with code 101, for example, shows its message.
            if (100 != result.getCode()) {
                ToastUtils.show(activity.context, result.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "AuthCodeMake");
        }
    }
}
