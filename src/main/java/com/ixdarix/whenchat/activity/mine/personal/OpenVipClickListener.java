/*
 * Click listener on the personal homepage that opens VIPH5Activity with a plain intent that
 * carries no extras and expects no result.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.content.Intent;
import android.view.View;

import com.ixdarix.whenchat.activity.mine.vip.VIPH5Activity;

class OpenVipClickListener implements View.OnClickListener {
    final PersonalHomepageActivity activity;

    OpenVipClickListener(PersonalHomepageActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, VIPH5Activity.class);
        activity.startActivity(intent);
    }
}
