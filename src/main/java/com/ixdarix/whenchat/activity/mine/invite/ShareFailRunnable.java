/*
 * Runs on the UI thread after a share error: it hides the activity's loading overlay and shows the
 * share-failed toast only for WHATSAPP, so other platforms fail without a message.
 */
package com.ixdarix.whenchat.activity.mine.invite;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.ToastUtils;

class ShareFailRunnable implements Runnable {
    /**
     * Kept so that run can decide whether to show the toast.
     */
    final SHARE_MEDIA shareMedium;
    final ShareResultListener listener;

    ShareFailRunnable(ShareResultListener listener, SHARE_MEDIA shareMedium) {
        this.listener = listener;
        this.shareMedium = shareMedium;
    }

    @Override
    public void run() {
        listener.activity.loadingView.setVisibility(View.GONE);
        if (SHARE_MEDIA.WHATSAPP.equals(this.shareMedium)) {
            ToastUtils.show(listener.activity.context, R.string.wc_share_failed);
        }
    }
}
