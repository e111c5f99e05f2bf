/*
 * Receives the outcome of third-party sharing through UMShareListener. Only a successful share
 * does any work, and the start, error and cancel callbacks are empty.
 */
package com.ixdarix.whenchat.activity.dynamic.browse;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**分享到第三方软件的结果回调
 **/
class ShareResultListener implements UMShareListener {
    final DynamicDetailActivity activity;

    ShareResultListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        //分享开始的回调
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        //分享成功
        activity.reportShare();
        activity.reportShareSuccess();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {

    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {

    }
}
