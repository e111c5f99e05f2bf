/*
 * Handles the byte response of the blacklist request sent from NoticePersonMoreDialog.
 * ResponseHandler sees the bytes first, and only when it declines them are they parsed as a
 * BlackList.Result, whose message is toasted for any code other than 100.
 */
package com.ixdarix.whenchat.activity.notice;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import userproto.BlackList;

class BlacklistResponseListener implements Response.Listener<byte[]> {

    final NoticePersonMoreDialog dialog;

    BlacklistResponseListener(NoticePersonMoreDialog noticePersonMoreDialog) {
        this.dialog = noticePersonMoreDialog;
    }

    @Override
    public void onResponse(byte[] response) {
        handleBlacklistResponse(response);
    }

    public void handleBlacklistResponse(byte[] response) {
        // When handleResponse returns true the response counts as handled and nothing is parsed.
        if (!ResponseHandler.handleResponse(this.dialog.context, response, "14_135")) {
            try {
                BlackList.Result result = BlackList.Result.parseFrom(response);
                AppLogger.info(result.toString());
                if (100 != result.getCode()) {
                    ToastUtils.show(this.dialog.context, result.getMessage());
                }
            } catch (Exception e) {
                // Any exception in the block, not only a parse error, ends in the generic
                // parse-error toast with the same tag.
                e.printStackTrace();
                ResponseHandler.showParseErrorToast(this.dialog.context, "14_135");
            }
        }
    }
}
