/*
 * Click handler that starts VIPH5Activity, building the Intent from ChattedPersonActivity's stored
 * context and launching it through the activity itself.
 */
package com.ixdarix.whenchat.activity.notice;

import android.content.Intent;
import android.view.View;

import com.ixdarix.whenchat.activity.mine.vip.VIPH5Activity;

class ChattedPersonVipClickListener implements View.OnClickListener {
    private final ChattedPersonActivity activity;

    ChattedPersonVipClickListener(ChattedPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity.context, VIPH5Activity.class));
    }
}
