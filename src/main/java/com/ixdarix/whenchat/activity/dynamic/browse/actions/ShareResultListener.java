package com.ixdarix.whenchat.activity.dynamic.browse.actions;

import com.umeng.socialize.UMShareListener;

/**
 * Only a successful share triggers reporting; start, error and cancel are ignored.
 */
class ShareResultListener implements UMShareListener {
    final DynamicBrowseAdapter adapter;
    final String dynamicId;

    ShareResultListener(DynamicBrowseAdapter adapter, String dynamicId) {
        this.adapter = adapter;
        this.dynamicId = dynamicId;
    }

    @Override
    public void onStart(com.umeng.socialize.c.g_2 platform) {

    }

    @Override
    public void onResult(com.umeng.socialize.c.g_2 platform) {
        // Records the share against the post, then separately reports success so the server can
        // return any reward.
        adapter.sendShare(dynamicId);
        adapter.reportShareSuccess();
    }

    @Override
    public void onError(com.umeng.socialize.c.g_2 platform, Throwable throwable) {

    }

    @Override
    public void onCancel(com.umeng.socialize.c.g_2 platform) {

    }
}
