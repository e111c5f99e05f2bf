/*
 * Switches a post's text between five lines and unlimited lines when the toggle is tapped. The
 * current state is kept as a Boolean tag on the toggle, and the toggle's label is changed to
 * match.
 */
package com.ixdarix.whenchat.activity.dynamic.browse.actions;

import android.view.View;
import android.widget.TextView;

import com.ixdarix.whenchat.R;

class ContentExpandClickListener implements View.OnClickListener {
    final DynamicBrowseAdapter adapter;
    /* 展开控件 */
    final TextView toggleView;
    /* 内容控件 */
    final TextView contentView;

    ContentExpandClickListener(DynamicBrowseAdapter adapter, TextView toggle, TextView content) {
        this.adapter = adapter;
        this.toggleView = toggle;
        this.contentView = content;
    }

    @Override
    public void onClick(View v) {
        // The tag must already hold a Boolean. The adapter sets it to false during binding, and
        // without it the unboxing here would fail.
        boolean isExpanded = (boolean) toggleView.getTag();
        if (!isExpanded) {
            contentView.setMaxLines(Integer.MAX_VALUE);
            toggleView.setText(R.string.wc_dynamic_list_collapse);
            toggleView.setTag(true);
        } else {
            contentView.setMaxLines(5);
            toggleView.setText(R.string.wc_dynamic_list_expand);
            toggleView.setTag(false);
        }
    }
}
