/*
 * Handles the reply to saving the edited labels. A result code of 100 starts the activity's
 * background save and closes the screen; other codes show the server message, and bytes that
 * cannot be parsed show a parse-error toast tagged "14_174".
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import profileproto.SaveLabelsProtos.SaveLabelsResponse;

/**
 * This is to handle the response that saves a user's labels to the network.
 */
class LabelSaveResponseListener implements Response.Listener<byte[]> {
    final LabelsModifyActivity activity;

    LabelSaveResponseListener(LabelsModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        handleSaveResponse(response);
    }

    /**
     * 处理保存标签的网络返回结果
     *
     * @param bytes 网络返回的字节码
     */
    public void handleSaveResponse(byte[] bytes) {
        // This is hidden first, so the loading view goes away on every path, including the early
        // return.
        activity.loadingView.setVisibility(View.GONE);

        if (ResponseHandler.handleResponse(activity.context, bytes, "14_174"))
            return;

        try {
            SaveLabelsResponse response = SaveLabelsResponse.parseFrom(bytes);
            AppLogger.info(response.toString());

            if (100 == response.getResultCode()) {
                // The background save is started before finish, while the activity's fields still
                // hold the edited labels.
                activity.saveLabelsInBackground();
                activity.finish();
            } else {
                ToastUtils.show(activity.context, response.getResultMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "14_174");
        }
    }

}
