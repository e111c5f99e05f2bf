/*
 * Receives the storage permission result from an RxJava stream. A grant moves on to
 * SplashActivity's phone-state permission request. A refusal shows a dialog that outside taps
 * cannot close, with a right button labelled wc_goto_set handled by ActionClickListener and a left
 * button handled by FinishClickListener.
 */
package com.ixdarix.whenchat.activity.guard;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.view.CommonDialog;

import io.reactivex.functions.Consumer;

class StoragePermissionListener implements Consumer<Boolean> {

    final SplashActivity activity;

    StoragePermissionListener(SplashActivity param) {
        activity = param;
    }

    @Override
    public void accept(Boolean aBoolean) {
        if (aBoolean) {
            activity.requestPhoneStatePermission();
            return;
        }

        CommonDialog dialog = new CommonDialog(activity.context);
        dialog.setMessage(R.string.wc_allow_storage_permission);
        dialog.setLeftButton(null, new FinishClickListener(this));
        dialog.setRightButton(R.string.wc_goto_set, new ActionClickListener(this));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
