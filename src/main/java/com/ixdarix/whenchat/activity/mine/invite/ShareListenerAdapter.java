/*
 * Default share listener for ShareDialog: it receives every share event and ignores all of them,
 * so shares give no feedback unless setShareListener installs another listener.
 */
package com.ixdarix.whenchat.activity.mine.invite;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareListenerAdapter implements UMShareListener {
    final ShareDialog shareDialog;

    ShareListenerAdapter(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
    }
}
