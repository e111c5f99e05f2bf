/*
 * Receives the storage permission result for FeedbackActivity: when granted it goes straight to
 * pickImage, and otherwise it shows a dialog that can be cancelled or can open the app settings
 * through PermissionSettingsClickListener.
 */
package com.ixdarix.whenchat.activity.mine;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.view.CommonDialog;

class StoragePermissionCallback implements io.reactivex.functions.Consumer<Boolean> {

    final FeedbackActivity activity;

    StoragePermissionCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean granted) throws Exception {
        if (granted) {
            activity.pickImage();
        } else {
            CommonDialog commonDialog = new CommonDialog(activity.activityContext);
            commonDialog.setMessage(R.string.wc_allow_storage_permission);
            commonDialog.setCancelButton();
            commonDialog.setRightButton(R.string.wc_goto_set, new PermissionSettingsClickListener(this));
            commonDialog.setCanceledOnTouchOutside(false);
            commonDialog.show();
        }
    }
}
