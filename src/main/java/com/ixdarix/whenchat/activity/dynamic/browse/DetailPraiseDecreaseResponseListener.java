/*
 * Handles the reply to the praise-decrease request "18_103" for the dynamic detail screen: the
 * shared handler screens it first, then the body is parsed and only a non-success code is shown.
 */
package com.ixdarix.whenchat.activity.dynamic.browse;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.ToastUtils;

import dynamicproto.DynamicPraiseDecrease;

class DetailPraiseDecreaseResponseListener implements Response.Listener<byte[]> {
    final DynamicDetailActivity activity;

    DetailPraiseDecreaseResponseListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] arg0) {
        // Volley delivers the raw body here; all the logic lives in handleResponse, which is
        // public and can also be called directly.
        handleResponse(arg0);
    }

    /**
     * The shared handler runs first and returns true when it has already dealt with the response;
     * only otherwise is the body parsed as a DynamicPraiseDecrease.Result. A parse failure shows the "18_103"
     * parse-error toast instead of crashing.
     */
    public void handleResponse(byte[] response) {
        if (!ResponseHandler.handleResponse(activity.context, response, "18_103")) {
            try {
                DynamicPraiseDecrease.Result result = DynamicPraiseDecrease.Result.parseFrom(response);
                // A result code of 100 means success and shows nothing; any other code surfaces
                // the server's message.
                if (100 != result.getReturnFlag()) {
                    //返回码不是100时提示服务器消息
                    ToastUtils.show(activity.context, result.getReturnText());
                }
            } catch (Exception e) {
                // The stack trace goes to the log and the user sees only the parse-error toast
                // tagged "18_103"; no retry follows.
                e.printStackTrace();
                ResponseHandler.showParseErrorToast(activity.context, "18_103");
            }
        }
    }
}
