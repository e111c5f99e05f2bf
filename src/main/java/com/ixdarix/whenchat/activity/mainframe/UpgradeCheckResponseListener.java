/*
 * Handles the upgrade check reply on MainFrameActivity. If ResponseHandler does not consume the
 * bytes, they are parsed as StatusResponse. Only result code 100 with update type 1 builds an
 * upgrade dialog from the version name and download URL and shows it. Every other parsed path,
 * parse failures included, calls proceedAfterUpgradeCheck at once, while the dialog path waits for
 * the dialog to be cancelled.
 */
package com.ixdarix.whenchat.activity.mainframe;

import com.android.volley.Response;
import com.ixdarix.whenchat.activity.mine.setup.UpgradeHelper;
import com.ixdarix.whenchat.entity.ResponseHandler;

import upgradeproto.check.StatusResponse;

/** 版本更新检查返回处理 */
class UpgradeCheckResponseListener implements Response.Listener<byte[]> {
    final MainFrameActivity activity;

    UpgradeCheckResponseListener(MainFrameActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onResponse(byte[] response) {
        // Parsing happens only when the shared handler does not consume the response under the
        // code "11_105".
        if (!ResponseHandler.handleResponse(activity, response, "11_105")) {
            try {
                StatusResponse statusResponse = StatusResponse.parseFrom(response);
                // A result code other than 100, or an update type other than 1, skips the dialog
                // and goes straight to the next step.
                if (100 == statusResponse.getResultCode()) {
                    if (1 == statusResponse.getUpdateType()) {
                        // The dialog is stored on the activity so the activity can refer to it
                        // later.
                        activity.upgradeDialog = UpgradeHelper.createUpgradeDialog(activity, statusResponse.getVersionName(),
                                statusResponse.getDownloadUrl());
                        // Cancelling the upgrade dialog must also continue the startup flow, or it
                        // would stop there.
                        activity.upgradeDialog.setOnCancelListener(new UpgradeDialogCancelListener(this));
                        activity.upgradeDialog.show();
                    } else {
                        activity.proceedAfterUpgradeCheck();
                    }
                } else {
                    activity.proceedAfterUpgradeCheck();
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.proceedAfterUpgradeCheck();
            }
        }
    }
}
