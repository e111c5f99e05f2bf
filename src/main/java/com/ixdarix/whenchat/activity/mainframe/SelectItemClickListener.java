/*
 * On a click, stores the item bound to this listener as the fragment's pendingOrder and only then
 * calls requestCameraPermission. As a result, the item is in place before the permission request
 * starts.
 */
package com.ixdarix.whenchat.activity.mainframe;

import android.view.View;

import app.profile.HomeProto;

class SelectItemClickListener implements View.OnClickListener {

    final HomeProto.SelectedItem item;
    final AcquireOrderFragment.AcquireOrderAdapter adapter;

    SelectItemClickListener(AcquireOrderFragment.AcquireOrderAdapter adapter, HomeProto.SelectedItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.pendingOrder = item;
        adapter.fragment.requestCameraPermission();
    }
}
