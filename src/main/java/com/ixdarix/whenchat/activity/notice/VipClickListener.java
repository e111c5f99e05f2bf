/*
 * Starts VIPH5Activity when clicked, building the intent from the chatted-person activity's
 * context and launching it from that activity.
 */
package com.ixdarix.whenchat.activity.notice;

import android.content.Intent;
import android.view.View;

import com.ixdarix.whenchat.activity.mine.vip.VIPH5Activity;

class VipClickListener implements View.OnClickListener {
    final ChattedPersonActivity activity;

    VipClickListener(ChattedPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, VIPH5Activity.class);
        activity.startActivity(intent);
    }
}
