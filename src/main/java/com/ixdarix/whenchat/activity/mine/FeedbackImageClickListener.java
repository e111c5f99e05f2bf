/*
 * Click handler for one cell of the feedback image grid: only a cell whose image has no uri, the
 * empty add slot, asks FeedbackActivity for storage permission, and taps on filled cells do
 * nothing.
 */
package com.ixdarix.whenchat.activity.mine;

import android.view.View;

class FeedbackImageClickListener implements View.OnClickListener {

    final FeedbackActivity.ImageGridAdapter parent;
    final FeedbackImage image;

    FeedbackImageClickListener(FeedbackActivity.ImageGridAdapter parent, FeedbackImage image) {
        this.parent = parent;
        this.image = image;
    }

    @Override
    public void onClick(View v) {
        if (image.uri == null) {
            parent.activity.requestStoragePermission();
        }
    }

}
