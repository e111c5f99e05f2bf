/*
 * Handles the reply to the praise-increase request: after the shared handler passes it on, the
 * body is parsed as a DynamicPraiseIncrease.Result, and only a failing code reaches the user.
 */
package com.ixdarix.whenchat.activity.dynamic.browse;

import com.android.volley.Response;
import dynamicproto.DynamicPraiseIncrease;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.ToastUtils;

class DetailPraiseIncreaseResponseListener implements Response.Listener<byte[]> {

    final DynamicDetailActivity activity;

    DetailPraiseIncreaseResponseListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        // One tag serves both the shared handler and the parse-error toast, so both report under
        // "18_104".
        final String iFlag = "18_104";
        // True means the shared handler has already dealt with the body, so parsing is skipped.
        if (ResponseHandler.handleResponse(activity.context, response, iFlag)) {
            return;
        }
        try {
            DynamicPraiseIncrease.Result mResponse = DynamicPraiseIncrease.Result.parseFrom(response);
            // Only a non-100 code shows a message. Success is silent because the praise was
            // already shown when it was tapped.
            if (100 != mResponse.getReturnFlag()) {
                ToastUtils.show(activity.context, mResponse.getReturnText());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, iFlag);
        }
    }

}
