/*
 * Handles the share-success reply. If the shared handler does not consume it, a return flag of 100
 * opens the rewards dialog with the returned reward text, and any other flag shows the server's
 * text as a toast.
 */
package com.ixdarix.whenchat.activity.dynamic.browse.actions;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.ToastUtils;

import commonproto.ShareSuccess;

class ShareSuccessResponseListener implements Response.Listener<byte[]> {
    final DynamicBrowseAdapter adapter;

    ShareSuccessResponseListener(DynamicBrowseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResponse(byte[] response) {
        if (!ResponseHandler.handleResponse(adapter.context, response, "14_159")) {
            try {
                ShareSuccess.Result entity = ShareSuccess.Result.parseFrom(response);
                if (100 == entity.getReturnFlag()) {
                    // If the reward text is empty, showShareRewardsDialog leaves the dialog
                    // closed.
                    adapter.showShareRewardsDialog(entity.getShareRewards());
                } else {
                    ToastUtils.show(adapter.context, entity.getReturnText());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure shows a generic error toast with this endpoint's code.
                ResponseHandler.showParseErrorToast(adapter.context, "14_159");
            }
        }
    }
}
