/*
 * On a thumbnail tap in the crop activity, makes that photo current and moves the crop pager to it
 * without animation. It then refreshes the thumbnails so they reflect the new current photo.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.view.View;

import com.ixdarix.whenchat.utils.recyclerviewutil.BaseRecyclerAdapter;

class PhotoSelectListener implements BaseRecyclerAdapter.OnItemClickListener {
    final CropImageActivity activity;

    PhotoSelectListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter p, View view, int pos) {
        // indexOf returns the first equal bean, which is pos itself unless an earlier entry is
        // equal.
        activity.currentPhoto = activity.photos.get(pos);
        //设置当前位置
        activity.cropPager.setCurrentItem(activity.photos.indexOf(activity.currentPhoto), false);
        //通知适配器更新数据
        activity.thumbnailAdapter.notifyDataSetChanged();
    }
}
