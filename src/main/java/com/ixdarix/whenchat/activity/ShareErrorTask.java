/*
 * Runs on the UI thread after a share error. It hides the activity's loading view and shows the
 * share-failed toast only for the WHATSAPP target.
 */
package com.ixdarix.whenchat.activity;

import android.view.View;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.ToastUtils;

class ShareErrorTask implements Runnable {

    final H5ShareListener shareListener;
    /**
     * Target that failed, kept so run() can decide whether to show the toast.
     */
    final com.umeng.socialize.bean.SHARE_MEDIA share;

    ShareErrorTask(H5ShareListener shareListener, com.umeng.socialize.bean.SHARE_MEDIA share) {
        this.shareListener = shareListener;
        this.share = share;
    }

    @Override
    public void run() {
        shareListener.activity.loadingView.setVisibility(View.GONE);
        if (com.umeng.socialize.bean.SHARE_MEDIA.WHATSAPP.equals(share)) {
            ToastUtils.show(shareListener.activity.context2, R.string.wc_share_failed); // 失败
        }
    }
}
