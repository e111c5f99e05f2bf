/*
 * Starts a drag in a DragGridView on long press. It copies the pressed item's drawing into a
 * bitmap, shows it in its own overlay window centred on the grid's recorded touch point, and marks
 * the item as selected in the adapter. It leaves dragTagPosition, dragPosition and isDragging set
 * on the grid, and records through dragImageView's tag whether the overlay is currently added.
 */
package com.ixdarix.whenchat.view;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.dynamic.release.ReleaseDynamicActivity;

class DragGridViewLongClickListener implements AdapterView.OnItemLongClickListener {
    final DragGridView gridView;

    DragGridViewLongClickListener(DragGridView gridView) {
        this.gridView = gridView;
    }

    /**
     * 长按点击
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View itemView,
                                   int position, long id) {
        // tag_second must hold a number as a string; parseInt throws if it is null or not numeric.
        String _first = (String) itemView.getTag(R.id.tag_first);
        String _second = (String) itemView.getTag(R.id.tag_second);

        // Set before the "Last" check, so it updates even when no drag starts.
        gridView.dragTagPosition = Integer.parseInt(_second);
        // An item tagged "Last" starts no drag; returning true still consumes the long press.
        if (_first != null && _first.equals("Last")) return true;
        gridView.dragPosition = position;
        // 获取摁下对应下标的图片view
        itemView.destroyDrawingCache();
        itemView.setDrawingCacheEnabled(true);
        Bitmap bm = Bitmap.createBitmap(itemView.getDrawingCache());

        // 创建一个镜像
        gridView.windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        gridView.windowParams.width = bm.getWidth();
        gridView.windowParams.height = bm.getHeight();
        // Centres the image on the touch point: a 200 px wide image at downX 300 gives x 100.
        gridView.windowParams.x = gridView.downX - (gridView.windowParams.width / 2);
        gridView.windowParams.y = gridView.downY - (gridView.windowParams.height / 2);
        // The overlay takes neither focus nor touches, so touch events keep reaching the grid
        // while the image floats over it.
        gridView.windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        gridView.windowParams.format = PixelFormat.TRANSLUCENT;
        gridView.windowParams.windowAnimations = 0;
        // A tag of 1 means the image is already in the window; it is removed first because
        // WindowManager refuses to add a view that is already added. The cast requires the tag to
        // have been set to an Integer.
        if (((Integer) gridView.dragImageView.getTag()) == 1) {
            gridView.windowManager.removeView(gridView.dragImageView);
            gridView.dragImageView.setTag(0);
        }

        // 设置镜像图片
        gridView.dragImageView.setImageBitmap(bm);

        // 添加镜像到窗口
        gridView.windowManager.addView(gridView.dragImageView, gridView.windowParams);
        gridView.dragImageView.setTag(1);
        gridView.isDragging = true;

        ((ReleaseDynamicActivity.PhotoGridAdapter) gridView.getAdapter()).setSelectedPosition(position);
        return true;
    }

}
