package com.ixdarix.whenchat.activity.dynamic.browse;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.ToastUtils;

import dynamicproto.DynamicShare;

class Request106ResponseListener implements Response.Listener<byte[]> {
    final DynamicDetailActivity activity;

    Request106ResponseListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] arg0) {
        handleResponse(arg0);
    }

    /**
     * The body is parsed as a DynamicShare.Result only when the shared handler did not consume it. A
     * parse failure shows the "18_106" toast; a non-100 code shows the server message.
     */
    public void handleResponse(byte[] response) {
        if (!ResponseHandler.handleResponse(activity.context, response, "18_106")) {
            try {
                DynamicShare.Result shareInfo = DynamicShare.Result.parseFrom(response);
                if (100 != shareInfo.getReturnFlag()) {
                    //返回码不是100时提示服务器消息
                    ToastUtils.show(activity.context, shareInfo.getReturnText());
                }
            } catch (Exception e) {
                e.printStackTrace();
                ResponseHandler.showParseErrorToast(activity.context, "18_106");
            }
        }
    }
}
