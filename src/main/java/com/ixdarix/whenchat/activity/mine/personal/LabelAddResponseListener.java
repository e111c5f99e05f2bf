/*
 * Finishes creating a custom label. The loading view is hidden first, so every outcome clears it.
 * On code 100 the input is closed and emptied, and a label built from the name given at
 * construction is saved to the local label database, appended to the activity's custom labels and
 * drawn. Other codes show the server message, and parse failures show a toast tagged "14_171".
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.c.notice.UserLabelDatabase;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.api.UserLabel;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.KeyboardUtils;
import com.ixdarix.whenchat.utils.ToastUtils;
import proto.LabelAddMessage;

/**
 * description: 创建标签响应监听器
 */
class LabelAddResponseListener implements Response.Listener<byte[]> {

    final LabelsModifyActivity activity;

    /**
     * 标签名称
     */
    final String labelName;

    LabelAddResponseListener(LabelsModifyActivity activity, String labelName) {
        this.activity = activity;
        this.labelName = labelName;
    }

    @Override
    public void onResponse(byte[] response) {
        activity.loadingView.setVisibility(View.GONE);
        if (ResponseHandler.handleResponse(activity.context, response, "14_171")) {
            return;
        }
        try {
            LabelAddMessage.Response resp = LabelAddMessage.Response.parseFrom(response);
            AppLogger.info(resp.toString());
            if (100 == resp.getCode()) {
                // The keyboard is hidden from the input before its layout is hidden and its text
                // cleared, ready for the next label.
                KeyboardUtils.hideKeyboard(activity.labelInput);
                activity.labelInputLayout.setVisibility(View.GONE);
                activity.labelInput.setText("");

                UserLabel label = new UserLabel(labelName);
                UserLabelDatabase labelDatabase = UserLabelDatabase.getInstance(activity.context);
                // The label is stored locally before it joins the in-memory list and gets its
                // view.
                labelDatabase.saveLabel(label);
                activity.customLabels.add(label);
                activity.addLabelView(label);
            } else {
                ToastUtils.show(activity.context, resp.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "14_171");
        }
    }
}
