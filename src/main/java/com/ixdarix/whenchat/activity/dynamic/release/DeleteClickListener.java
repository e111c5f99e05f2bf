/*
 * Removes one photo from the release screen's grid when its delete button is tapped. It then gives
 * the shortened list back to the adapter and passes the new photo count to DynamicReleaseManager
 * as its mode.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.view.View;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.ToastUtils;

class DeleteClickListener implements View.OnClickListener {
    final ReleaseDynamicActivity.PhotoGridAdapter adapter;
    final int position;

    DeleteClickListener(ReleaseDynamicActivity.PhotoGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The only remaining photo cannot be deleted, and a toast says so.
        if (adapter.activity.photos.size() == 1) {
            ToastUtils.show(adapter.activity.context, adapter.activity.getString(R.string.wc_must_keep_1_picture));
            return;
        }
        // Removes the photo object looked up at the captured position in the adapter's list, not
        // by index in the activity's list.
        adapter.activity.photos.remove(adapter.photos.get(position));
        adapter.setPhotos(adapter.activity.photos);
        DynamicReleaseManager.getInstance().setMode(this.adapter.activity.photos.size());
    }
}
