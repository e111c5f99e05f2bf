/*
 * Click handler that starts VIPH5Activity, building the Intent from FriendListActivity's stored
 * context and launching it through the activity.
 */
package com.ixdarix.whenchat.activity.notice;

import android.content.Intent;
import android.view.View;

import com.ixdarix.whenchat.activity.mine.vip.VIPH5Activity;

class FriendListVipClickListener implements View.OnClickListener {
    private final FriendListActivity activity;

    FriendListVipClickListener(FriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity.context, VIPH5Activity.class));
    }
}
