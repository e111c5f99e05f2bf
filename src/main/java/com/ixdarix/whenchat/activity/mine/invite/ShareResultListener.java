/*
 * Receives share callbacks for InviteH5Activity and keeps its loading overlay in step. Start shows
 * the overlay for every medium except WEIXIN and WEIXIN_CIRCLE. Success and error hand off to
 * runnables posted with runOnUiThread, and success goes on to requestShareSuccess. Cancel hides
 * the overlay directly and shows the failure toast only for WHATSAPP.
 */
package com.ixdarix.whenchat.activity.mine.invite;

import android.view.View;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

class ShareResultListener implements UMShareListener {
    final InviteH5Activity activity;

    ShareResultListener(InviteH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        if (!(SHARE_MEDIA.WEIXIN.equals(share_media)
                || SHARE_MEDIA.WEIXIN_CIRCLE.equals(share_media))) {
            activity.loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        AppLogger.info("Share onResult(Success)");
        // Posted with runOnUiThread because the runnable changes views and calls back into the
        // activity.
        activity.runOnUiThread(new ShareSuccessRunnable(this));
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        AppLogger.info("Share onError");
        activity.runOnUiThread(new ShareFailRunnable(this, share_media));
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        AppLogger.info("Share onCancel");
        // Cancel hides the overlay here directly instead of posting a runnable, and shows the same
        // failure toast as an error, only for WHATSAPP.
        activity.loadingView.setVisibility(View.GONE);
        if (SHARE_MEDIA.WHATSAPP.equals(share_media)) {
            ToastUtils.show(activity.context, R.string.wc_share_failed);
        }
    }
}
