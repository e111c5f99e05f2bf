/*
 * Reports a completed share to the server, first for the entry and then as a general share
 * success. The start, error and cancel callbacks do nothing, so only a finished share is reported.
 */
package com.ixdarix.whenchat.activity.dynamic.browse.actions;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener {
    final DynamicBrowseAdapter adapter;
    final String dynamicId;

    ShareResultListener(DynamicBrowseAdapter adapter, String dynamicId) {
        this.adapter = adapter;
        this.dynamicId = dynamicId;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {

    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        // The two requests are queued in this order but are handled independently.
        adapter.sendShare(dynamicId);
        adapter.reportShareSuccess();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {

    }
}
