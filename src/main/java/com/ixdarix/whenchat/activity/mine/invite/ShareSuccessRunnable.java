/*
 * Runs on the UI thread after a successful share: it hides the activity's loading overlay, shows
 * the success toast, then has InviteH5Activity report the share through requestShareSuccess.
 */
package com.ixdarix.whenchat.activity.mine.invite;

import android.view.View;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.ToastUtils;

class ShareSuccessRunnable implements Runnable {
    final ShareResultListener listener;

    ShareSuccessRunnable(ShareResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.loadingView.setVisibility(View.GONE);
        ToastUtils.show(listener.activity.context, R.string.wc_share_success);
        listener.activity.requestShareSuccess();
    }
}
