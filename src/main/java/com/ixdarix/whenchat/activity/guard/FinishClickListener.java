/*
 * Click handler that finishes the activity of the StoragePermissionListener it belongs to, closing
 * that screen; the view argument is unused.
 */
package com.ixdarix.whenchat.activity.guard;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final StoragePermissionListener outer;

    FinishClickListener(StoragePermissionListener listener) {
        super();
        this.outer = listener;
    }

    @Override
    public void onClick(View v) {
        this.outer.activity.finish();
    }
}
