/*
 * When the big-image list of the picker stops scrolling, takes the first visible item as the
 * current photo. It then updates the selection badge and thumbnail strip to match.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class PickBigScrollListener extends RecyclerView.OnScrollListener {
    final LinearLayoutManager layoutManager;
    final PickBigImageActivity activity;

    PickBigScrollListener(PickBigImageActivity activity, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState) {
            // Only the idle state triggers an update, so positions passed during a drag or fling
            // are ignored.
            case RecyclerView.SCROLL_STATE_IDLE:
                //停止滑动
                activity.currentBean = activity.allPhotos.get(layoutManager.findFirstVisibleItemPosition());
                //如果包含此图片
                if (activity.selectedPhotos.contains(activity.currentBean)) {
                    // A selected photo shows its 1-based place in selectedPhotos, for example "1"
                    // for the first one. An unselected photo gets an empty, deselected badge.
                    activity.selectedIndexText.setSelected(true);
                    activity.selectedIndexText.setText("" + (activity.selectedPhotos.indexOf(activity.currentBean) + 1));
                } else {
                    activity.selectedIndexText.setSelected(false);
                    activity.selectedIndexText.setText("");
                }
                activity.thumbnailAdapter.notifyDataSetChanged();
                break;
        }
    }
}
