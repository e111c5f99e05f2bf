package com.ixdarix.whenchat.activity.mainframe;

import android.content.DialogInterface;

/** 更新弹窗取消后继续后续流程 */
class StatusDialogCancelListener implements DialogInterface.OnCancelListener {
    final CallStatusResponseListener owner;

    StatusDialogCancelListener(CallStatusResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the update dialog leads to the same step as "no update needed".
        owner.activity.proceedAfterUpgradeCheck();
    }
}
