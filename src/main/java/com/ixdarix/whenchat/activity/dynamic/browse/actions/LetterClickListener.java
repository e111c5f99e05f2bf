/*
 * Opens the notice screen for the entry's author when the letter icon is tapped. It passes the
 * person ID, nickname and avatar URL as extras and asks for a result.
 */
package com.ixdarix.whenchat.activity.dynamic.browse.actions;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixdarix.whenchat.activity.dynamic.browse.DynamicListActivity;
import com.ixdarix.whenchat.activity.notice.NoticePersonActivity;

import dynamicproto.DynamicBrowse;

class LetterClickListener implements View.OnClickListener {
    final DynamicBrowseAdapter adapter;
    final DynamicBrowse.DynamicInfo item;

    LetterClickListener(DynamicBrowseAdapter adapter, DynamicBrowse.DynamicInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, NoticePersonActivity.class);
        intent.putExtra("PersonID", item.getPersonID());
        intent.putExtra("PersonNickName", item.getNickName());
        // The adapter's context must be an Activity for the cast below to succeed. The result
        // returns to that Activity under the name-changed request code.
        intent.putExtra("PersonIconImage", item.getIconImage());
        ((Activity) adapter.context).startActivityForResult(intent, DynamicListActivity.REQUEST_NAME_CHANGED);
    }
}
