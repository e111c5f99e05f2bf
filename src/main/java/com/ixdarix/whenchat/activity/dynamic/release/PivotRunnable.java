/*
 * Reads the thumbnail list's width and height, so it must run after layout. It puts the list's
 * scale pivot at its top center, records its height as the bottom panel height and applies the
 * minimum zoom.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

class PivotRunnable implements Runnable {
    final CropImageActivity activity;

    PivotRunnable(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        //设置缩放中心为顶部中点
        activity.thumbnailList.setPivotY(0);
        activity.thumbnailList.setPivotX(activity.thumbnailList.getWidth() / 2);
        activity.bottomPanelHeight = activity.thumbnailList.getHeight();
        //设置标题按钮状态
        activity.applyZoom(activity.minScale);
    }
}
