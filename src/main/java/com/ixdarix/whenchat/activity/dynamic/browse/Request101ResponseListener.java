/*
 * Handles the reply to the request tagged "18_101", parsing the body as a
 * PraiseProto.PraiseResponse.
 */
package com.ixdarix.whenchat.activity.dynamic.browse;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.ToastUtils;

import dynamicproto.PraiseProto;

class Request101ResponseListener implements Response.Listener<byte[]>  {
    final DynamicDetailActivity activity;

    Request101ResponseListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] arg0) {
        handleResponse(arg0);
    }

    public void handleResponse(byte[] response) {
        // When ResponseHandler.handleResponse returns true the body has already been handled, so
        // parsing is skipped. Result code 100 shows nothing, any other code shows the server
        // message, and a parse exception shows the "18_101" parse-error toast.
        if (!ResponseHandler.handleResponse(activity.context, response, "18_101")) {
            try {
                PraiseProto.PraiseResponse praiseInfo = PraiseProto.PraiseResponse.parseFrom(response);
                if (100 != praiseInfo.getResultCode()) {
                    //返回码不是100时提示服务器消息
                    ToastUtils.show(activity.context, praiseInfo.getResultMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                ResponseHandler.showParseErrorToast(activity.context, "18_101");
            }
        }
    }
}
