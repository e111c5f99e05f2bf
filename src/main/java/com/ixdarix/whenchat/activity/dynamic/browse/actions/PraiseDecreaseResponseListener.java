/*
 * Handles a praise-decrease reply. If the shared response handler does not consume the reply, the
 * bytes are parsed, and any return flag other than 100 shows the server's text as a toast. Nothing
 * in the row is changed here.
 */
package com.ixdarix.whenchat.activity.dynamic.browse.actions;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.ToastUtils;

import dynamicproto.DynamicPraiseDecrease;

class PraiseDecreaseResponseListener implements Response.Listener<byte[]> {
    final DynamicBrowseAdapter adapter;

    PraiseDecreaseResponseListener(DynamicBrowseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResponse(byte[] response) {
        // A true result from handleResponse means the reply has already been dealt with.
        if (!ResponseHandler.handleResponse(adapter.context, response, "18_103")) {
            try {
                DynamicPraiseDecrease.Result entity = DynamicPraiseDecrease.Result.parseFrom(response);
                if (100 != entity.getReturnFlag()) {
                    ToastUtils.show(adapter.context, entity.getReturnText());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure shows a generic error toast with this endpoint's code.
                ResponseHandler.showParseErrorToast(adapter.context, "18_103");
            }
        }
    }
}
