/*
 * Opens the share dialog for the tapped entry. The share is reported later, and only after the
 * share completes.
 */
package com.ixdarix.whenchat.activity.dynamic.browse.actions;

import android.view.View;

import dynamicproto.DynamicBrowse;

class ShareClickListener implements View.OnClickListener {
    final DynamicBrowseAdapter adapter;
    final DynamicBrowse.DynamicInfo item;

    ShareClickListener(DynamicBrowseAdapter adapter, DynamicBrowse.DynamicInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.showShareDialog(item.getDynamicID());
    }
}
