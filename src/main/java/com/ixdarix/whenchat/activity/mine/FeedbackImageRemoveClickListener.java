/*
 * Delete-button handler for one image cell: it posts a FeedbackImageRemoveTask to the UI thread,
 * which drops this listener's image from FeedbackActivity's list and refreshes the grid.
 */
package com.ixdarix.whenchat.activity.mine;

import android.view.View;

class FeedbackImageRemoveClickListener implements View.OnClickListener {

    final FeedbackActivity.ImageGridAdapter parent;
    final FeedbackImage image;

    FeedbackImageRemoveClickListener(FeedbackActivity.ImageGridAdapter parent, FeedbackImage image) {
        this.parent = parent;
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        parent.activity.runOnUiThread(new FeedbackImageRemoveTask(this));
    }
}
