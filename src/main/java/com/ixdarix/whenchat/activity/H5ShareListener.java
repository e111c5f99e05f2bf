/*
 * Tracks one share for the activity from start to finish. The loading view is shown at start and
 * hidden on success, error or cancel. Success always shows a toast, and error or cancel toasts
 * only for the WHATSAPP target. Success and error post ShareSuccessTask or ShareErrorTask to the
 * UI thread, while start and cancel change the view on the calling thread.
 */
package com.ixdarix.whenchat.activity;

import android.view.View;

import com.umeng.socialize.UMShareListener;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

class H5ShareListener implements UMShareListener {

    final H5Activity activity;

    H5ShareListener(H5Activity activity){
        this.activity = activity;
    }

    @Override
    public void onStart(com.umeng.socialize.bean.SHARE_MEDIA share) {
        // WEIXIN and WEIXIN_CIRCLE shares start without the loading view, so the later hide calls
        // leave it as it was.
        if (!com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN.equals(share) && !com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE.equals(share)) {
            activity.loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResult(com.umeng.socialize.bean.SHARE_MEDIA share) {
        AppLogger.info("Share onResult(Success)");
        activity.runOnUiThread(new ShareSuccessTask(this));
    }

    @Override
    public void onError(com.umeng.socialize.bean.SHARE_MEDIA share, Throwable throwable) {
        AppLogger.info("Share onError");
        activity.runOnUiThread(new ShareErrorTask(this, share));
    }

    @Override
    public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA share) {
        AppLogger.info("Share onCancel");
        activity.loadingView.setVisibility(View.GONE);
        if (com.umeng.socialize.bean.SHARE_MEDIA.WHATSAPP.equals(share)) {
            ToastUtils.show(activity.context2, R.string.wc_share_failed); // 失败
        }
    }
}
