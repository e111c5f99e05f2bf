/*
 * Runs on the UI thread after a successful share, hiding the activity's loading view and showing
 * the share-success toast whatever the target.
 */
package com.ixdarix.whenchat.activity;

import android.view.View;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.ToastUtils;

class ShareSuccessTask implements Runnable {

    final H5ShareListener shareListener;

    ShareSuccessTask(H5ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public void run() {
        shareListener.activity.loadingView.setVisibility(View.GONE);
        ToastUtils.show(shareListener.activity.context2, R.string.wc_share_success);	// 成功
    }
}
