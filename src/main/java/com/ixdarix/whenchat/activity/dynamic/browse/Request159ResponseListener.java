/*
 * Handles the reply to the request tagged "14_159". The body is parsed as a ShareSuccess.Result,
 * and on result code 100 the share rewards are shown in the detail screen's tip dialog.
 */
package com.ixdarix.whenchat.activity.dynamic.browse;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.ToastUtils;

import commonproto.ShareSuccess;

class Request159ResponseListener implements Response.Listener<byte[]> {
    final DynamicDetailActivity activity;

    Request159ResponseListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] arg0) {
        handleResponse(arg0);
    }

    public void handleResponse(byte[] response) {
        // Parsing is skipped when ResponseHandler.handleResponse has already handled the body. A
        // non-100 code shows the server text, and a parse exception shows the "14_159" parse-error
        // toast.
        if (!ResponseHandler.handleResponse(activity.context, response, "14_159")) {
            try {
                ShareSuccess.Result result = ShareSuccess.Result.parseFrom(response);
                if (100 == result.getReturnFlag()) {
                    //查询成功
                    activity.showTipDialog(result.getShareRewards());
                } else {
                    ToastUtils.show(activity.context, result.getReturnText());
                }
            } catch (Exception e) {
                e.printStackTrace();
                ResponseHandler.showParseErrorToast(activity.context, "14_159");
            }
        }
    }
}
