package com.ixdarix.whenchat.activity.dynamic.browse;

import com.android.volley.Response;
import proto.DeleteDynamicProto;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.ToastUtils;

class DeleteResponseListener implements Response.Listener<byte[]> {

    final DynamicDetailActivity activity;

    DeleteResponseListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        final String iFlag = "18_104";
        if (ResponseHandler.handleResponse(activity.context, response, iFlag)) {
            return;
        }
        try {
            DeleteDynamicProto.DeleteDynamicResponse mResponse = DeleteDynamicProto.DeleteDynamicResponse.parseFrom(response);
            // Only a non-100 code shows a message. Success is silent because the screen has
            // already closed.
            if (100 != mResponse.getCode()) {
                ToastUtils.showToast(activity.context, mResponse.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, iFlag);
        }
    }

}
