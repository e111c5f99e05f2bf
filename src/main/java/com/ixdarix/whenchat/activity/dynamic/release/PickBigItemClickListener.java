/*
 * On a tap in the selected-photos strip of the big-image picker, makes that photo current and
 * shows its selection number in the badge. It then scrolls the full list to the same photo and
 * refreshes the strip.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.view.View;

import com.ixdarix.whenchat.utils.recyclerviewutil.BaseRecyclerAdapter;

class PickBigItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {
    final PickBigImageActivity activity;

    PickBigItemClickListener(PickBigImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter p, View view, int pos) {
        activity.currentBean = activity.selectedPhotos.get(pos);
        activity.selectedIndexText.setSelected(true);
        // The number is 1-based: the third selected photo has index 2 and shows "3".
        activity.selectedIndexText.setText("" + (activity.selectedPhotos.indexOf(activity.currentBean) + 1));
        //定位到该图片
        activity.bigImageList.scrollToPosition(activity.allPhotos.indexOf(activity.currentBean));
        //通知适配器更新数据
        activity.thumbnailAdapter.notifyDataSetChanged();
    }
}
