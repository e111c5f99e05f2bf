/*
 * Handles the reply to deleting one custom label. On a result code of 100 it removes the label's
 * view, its entry in the custom list, its name from both name lists and its row in the local label
 * database. The label is fixed when the listener is built, so there is one listener per delete
 * request.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.c.notice.UserLabelDatabase;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.api.UserLabel;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import profileproto.DeleteLabelProtos.DeleteLabelResponse;

/**
 * This is to handle the response that deletes a user's label.
 */
class LabelDeleteResponseListener implements Response.Listener<byte[]> {
    final LabelsModifyActivity activity;

    final UserLabel label;

    LabelDeleteResponseListener(LabelsModifyActivity activity, UserLabel label) {
        this.activity = activity;
        this.label = label;
    }

    @Override
    public void onResponse(byte[] response) {
        handleDeleteResponse(response);
    }


    /**
     * 处理删除标签的网络返回结果
     *
     * @param bytes 网络返回的字节码
     */
    public void handleDeleteResponse(byte[] bytes) {
        // The loading view is hidden before any check, so every outcome clears it, including a
        // reply that ResponseHandler consumes.
        activity.loadingView.setVisibility(View.GONE);
        if (ResponseHandler.handleResponse(activity.context, bytes, "14_172")) {
            return;
        }
        try {
            DeleteLabelResponse response = DeleteLabelResponse.parseFrom(bytes);
            AppLogger.info(response.toString());
            if (100 == response.getResultCode()) {
                // Flow layout children hold the fixed labels first and the custom labels after
                // them, so the view index is labels.size() plus the custom index; for example, 5
                // fixed labels and a custom label at index 2 give child 7. This must run before
                // the list removal, or indexOf returns -1.
                activity.flowLayout.removeViewAt(activity.labels.size() + activity.customLabels.indexOf(label));
                activity.customLabels.remove(label);

                // The name is taken in the user's language, and that same string is the key in both
                // name lists and in the local label database.
                String name = label.getText(activity.languageType);
                activity.originalNames.remove(name);
                activity.selectedNames.remove(name);

                UserLabelDatabase.getInstance(activity.context).deleteLabel(-1, name);
            } else {
                ToastUtils.show(activity.context, response.getResultMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "14_172");
        }
    }
}
