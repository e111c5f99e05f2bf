/*
 * Draws a centred vertical column of dot views, one per page, and marks the current page by
 * toggling each dot's selected state. Every dot uses the same dot background drawable.
 * setPageCount must run before setSelectedPage, because it creates the dot list that
 * setSelectedPage walks.
 */
package com.ixdarix.whenchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class PageIndicator extends LinearLayout {

    private Context context = null;
    /**
     * 导航条的大小
     */
    private int dotSize = 8;
    /**
     * 导航条之间的间隔
     */
    private int dotMargin = 2;

    /**
     * 导航容器
     */
    private List<View> dots = null;
    /**
     * 当前选择的页面位置
     */
    private int selectedPage;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.setGravity(Gravity.CENTER);
        this.setOrientation(LinearLayout.VERTICAL);
        // The field defaults are dp values and are converted to pixels here once, at construction,
        // so 8 dp and 2 dp become device pixels.
        dotSize = DisplayUtils.dp2px(context, dotSize);
        dotMargin = DisplayUtils.dp2px(context, dotMargin);
    }

    /**
     * 设置页面总数量
     *
     * @param pageCount
     */
    public void setPageCount(int pageCount) {
        if (dots == null) {
            dots = new ArrayList<>();
        } else {
            // A repeated call removes the old dots from both the list and the layout before
            // rebuilding.
            dots.clear();
            removeAllViews();
        }
        // Every dot shares this one LayoutParams: a square of dotSize with dotMargin on each side.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                dotSize, dotSize);
        lp.setMargins(dotMargin, dotMargin, dotMargin, dotMargin);
        for (int i = 0; i < pageCount; i++) {
            View view = new View(context);
            view.setBackgroundResource(R.drawable.discover_image_dot);
            view.setSelected(false);
            addView(view, lp);
            dots.add(view);
        }

        // A count of zero or less leaves no dots; otherwise the first dot starts selected.
        if (dots.size() > 0) {
            dots.get(0).setSelected(true);
        }
    }

    /**
     * 设置当前选中页
     *
     * @param position
     */
    public void setSelectedPage(int position) {
        // Selecting the page already recorded does nothing; a position outside the list deselects
        // every dot.
        if (position != selectedPage) {
            for (int i = 0; i < dots.size(); i++) {
                if (i == position) {
                    dots.get(i).setSelected(true);
                } else {
                    dots.get(i).setSelected(false);
                }
            }
            selectedPage = position;
        }

    }

}
