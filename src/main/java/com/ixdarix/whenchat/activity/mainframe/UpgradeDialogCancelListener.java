/*
 * Cancel listener for the upgrade dialog that reaches MainFrameActivity through its owning
 * UpgradeCheckResponseListener. It runs only when the dialog is cancelled, not when it is
 * dismissed in other ways.
 */
package com.ixdarix.whenchat.activity.mainframe;

import android.content.DialogInterface;

/** 更新弹窗取消后继续后续流程 */
class UpgradeDialogCancelListener implements DialogInterface.OnCancelListener {
    final UpgradeCheckResponseListener owner;

    UpgradeDialogCancelListener(UpgradeCheckResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the update dialog leads to the same step as "no update needed".
        owner.activity.proceedAfterUpgradeCheck();
    }
}
