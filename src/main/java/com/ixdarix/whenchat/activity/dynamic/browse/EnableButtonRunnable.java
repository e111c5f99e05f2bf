/*
 * Runnable that sets the detail screen's failEmptyView enabled again when run; it does not change
 * the view's visibility.
 */
package com.ixdarix.whenchat.activity.dynamic.browse;

class EnableButtonRunnable implements Runnable {
    final DynamicDetailActivity activity;

    EnableButtonRunnable(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.failEmptyView.setEnabled(true);
    }
}
