/*
 * Handles a tap on the praise icon: it flips the selected state, animates the icon, sends the
 * increase or decrease request and updates the counter at once, without waiting for the server.
 */
package com.ixdarix.whenchat.activity.dynamic.browse.actions;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dynamicproto.DynamicBrowse;

class PraiseClickListener implements View.OnClickListener {
    final DynamicBrowseAdapter adapter;
    final TextView countView;
    final ImageView iconView;
    final DynamicBrowse.DynamicInfo item;

    PraiseClickListener(DynamicBrowseAdapter adapter, TextView countView, ImageView iconView, DynamicBrowse.DynamicInfo item) {
        this.adapter = adapter;
        this.countView = countView;
        this.iconView = iconView;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        boolean isSelected = !v.isSelected();
        v.setSelected(isSelected);
        // The count comes from the tag written by setPraiseCount, not from the displayed text, so
        // it stays exact above 9999.
        int currentCount = (int) countView.getTag();
        boolean isPraise = v.isSelected();
        adapter.animatePraise(iconView, isPraise);
        if (isPraise) {
            adapter.sendPraiseIncrease(item.getDynamicID());
            currentCount += 1;
        } else {
            adapter.sendPraiseDecrease(item.getDynamicID());
            currentCount -= 1;
        }
        adapter.setPraiseCount(countView, currentCount);
    }
}
