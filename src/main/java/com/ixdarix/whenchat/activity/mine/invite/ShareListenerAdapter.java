package com.ixdarix.whenchat.activity.mine.invite;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.c.g_2;

/**
 * Default share listener that ignores every event; setShareListener replaces it.
 */
class ShareListenerAdapter implements UMShareListener {
    final ShareDialog shareDialog;

    ShareListenerAdapter(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public void onStart(g_2 platform) {
    }

    @Override
    public void onResult(g_2 platform) {
    }

    @Override
    public void onError(g_2 platform, Throwable t) {
    }

    @Override
    public void onCancel(g_2 platform) {
    }
}
