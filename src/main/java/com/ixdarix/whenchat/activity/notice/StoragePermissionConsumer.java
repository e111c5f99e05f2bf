/*
 * Handles the storage permission result for saving a large picture. A grant calls saveBitmap. A
 * denial shows a dialog that cannot be dismissed by an outside touch, whose right button opens the
 * app settings.
 */
package com.ixdarix.whenchat.activity.notice;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.view.CommonDialog;

class StoragePermissionConsumer implements io.reactivex.functions.Consumer<Boolean> {
    /**
     * Package-visible so that StoragePermissionSettingsListener can reach the activity's context
     * through this consumer.
     */
    final SingleLargePictureActivity activity;

    StoragePermissionConsumer(SingleLargePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean granted) throws Exception {
        if (granted) {
            activity.saveBitmap();
        } else {
            CommonDialog commonDialog = new CommonDialog(activity.context);
            commonDialog.setMessage(R.string.wc_allow_storage_permission);
            commonDialog.setCancelButton();
            commonDialog.setRightButton(R.string.wc_goto_set, new StoragePermissionSettingsListener(this));
            commonDialog.setCanceledOnTouchOutside(false);
            commonDialog.show();
        }
    }
}
