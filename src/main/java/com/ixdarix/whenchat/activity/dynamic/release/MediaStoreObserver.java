/*
 * Content observer that closes every open release activity through DynamicReleaseManager.finishAll
 * whenever a change it is registered for is reported, with delivery on the supplied handler.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.database.ContentObserver;
import android.os.Handler;

class MediaStoreObserver extends ContentObserver {

    final CropImageActivity activity;

    MediaStoreObserver(CropImageActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    /**
     * 内容变化时关闭所有发布动态的activity
     */
    @Override
    public void onChange(boolean selfChange) {
        DynamicReleaseManager.getInstance().finishAll();
    }
}
