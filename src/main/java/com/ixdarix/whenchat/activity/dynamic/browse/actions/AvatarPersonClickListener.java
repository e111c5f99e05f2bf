/*
 * Opens the personal homepage of a feed entry's author when the avatar is tapped. It uses the
 * adapter's context and the person ID of the entry that was bound to the row.
 */
package com.ixdarix.whenchat.activity.dynamic.browse.actions;

import android.view.View;

import com.ixdarix.whenchat.activity.mine.personal.PersonalHomepageActivity;

import dynamicproto.DynamicBrowse;

class AvatarPersonClickListener implements View.OnClickListener {
    final DynamicBrowseAdapter adapter;
    final DynamicBrowse.DynamicInfo item;

    AvatarPersonClickListener(DynamicBrowseAdapter adapter, DynamicBrowse.DynamicInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        PersonalHomepageActivity.open(adapter.context, item.getPersonID());
    }
}
