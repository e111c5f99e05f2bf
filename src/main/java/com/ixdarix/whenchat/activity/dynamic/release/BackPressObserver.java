/*
 * Content observer that treats every change notification as a back press on PickBigImageActivity,
 * whatever the selfChange flag is. Its callbacks run on the Handler passed to the constructor.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.database.ContentObserver;
import android.os.Handler;

class BackPressObserver extends ContentObserver {
    final PickBigImageActivity activity;

    BackPressObserver(PickBigImageActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override // android.database.ContentObserver
    public void onChange(boolean selfChange) {
        activity.onBackPressed();
    }
}
