package com.ixdarix.whenchat.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Notes:  注意使用 GridSpacingDecoration, 本class只设置了 left,bottom 分隔线, top 和 right 留给外部布局设置保持 GridLayoutManager 视觉效果
 * 定义 RecyclerView 之间的间隔
 */

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing=6;

    /**
     * Instantiates a new Grid spacing decoration.
     *
     * @param spanCount the span count 列数
     * @param spacing   the spacing RecyclerView 之间的间隔
     */
    public GridSpacingDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    /**
     * Offsets leave the first column without left spacing and the last row without bottom spacing;
     * top and right stay 0.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();
        outRect.left = isFirstColumn(parent,position, spanCount) ? 0 : spacing;
        outRect.top = 0;
        outRect.right = 0;
        outRect.bottom = isInLastRow(parent,position, spanCount, itemCount) ? 0 : spacing;
    }

    private boolean isFirstColumn(RecyclerView parent,int position, int spanCount) {
        boolean flag = false;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            // Plain position modulo span count, so span sizes other than 1 are not accounted for.
            if (position % spanCount == 0) {
                flag = true;
            }
        }
        return flag;
    }

    private boolean isInLastRow(RecyclerView parent, int position, int spanCount, int itemCount) {
        boolean flag = false;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            // a full last row holds spanCount items
            int lastRowCount = itemCount % spanCount;
            // Example: 7 items, 3 columns gives 1 item in the last row, so positions 6 and above
            // are in it; 6 items gives positions 3 and above.
            itemCount -= lastRowCount == 0 ? spanCount : lastRowCount;
            if (position >= itemCount) {
                flag = true;
            }
        }
        return flag;
    }

}
