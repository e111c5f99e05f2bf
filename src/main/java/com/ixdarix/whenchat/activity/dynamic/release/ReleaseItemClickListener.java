/*
 * Grid tap handler for the release screen. With fewer than three photos, the cell just past the
 * last photo opens the picker for adding, and every other cell opens the browser at that position.
 * Example: with 2 photos, position 2 adds a photo.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.view.View;
import android.widget.AdapterView;

class ReleaseItemClickListener implements AdapterView.OnItemClickListener {
    final ReleaseDynamicActivity activity;

    ReleaseItemClickListener(ReleaseDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.photos.size() < 3 && position == activity.photos.size()) {
            DynamicPickImageActivity.startForAddPhoto(activity.context, true);
        } else {
            activity.openPhotoBrowser(position);
        }
    }
}
