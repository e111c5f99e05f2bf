/*
 * Decides whether a post's expand toggle is shown, once the post's text view has been laid out.
 * The toggle stays hidden only when the text fits in five lines or fewer and its last line has
 * nothing ellipsized.
 */
package com.ixdarix.whenchat.activity.dynamic.browse.actions;

import android.text.Layout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

class ContentEllipsisLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DynamicBrowseAdapter adapter;
    final TextView contentView;
    final TextView expandView;

    ContentEllipsisLayoutListener(DynamicBrowseAdapter adapter, TextView contentView, TextView expandView) {
        this.adapter = adapter;
        this.contentView = contentView;
        this.expandView = expandView;
    }

    @Override
    public void onGlobalLayout() {
        final Layout layout = contentView.getLayout();
        // Example: four lines with no ellipsis hide the toggle. Five lines whose last line is cut
        // show it, and six lines always show it.
        final int lines = layout.getLineCount();

        // 内容不超过5行且最后一行没有省略时隐藏展开按钮
        if(lines <= 5
                && layout.getEllipsisCount(lines - 1) <= 0){
            expandView.setVisibility(View.GONE);
        }else{
            expandView.setVisibility(View.VISIBLE);
        }
    }
}
