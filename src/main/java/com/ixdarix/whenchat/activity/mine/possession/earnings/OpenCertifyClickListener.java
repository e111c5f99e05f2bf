/*
 * Click handler on the withdraw screen that opens SelfCertifyActivity with a plain start rather
 * than for a result, so the withdraw screen gets no onActivityResult callback from it.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.content.Intent;
import android.view.View;

import com.ixdarix.whenchat.activity.mine.selfcertify.SelfCertifyActivity;

class OpenCertifyClickListener implements View.OnClickListener {
    final WithdrawActivity activity;

    OpenCertifyClickListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity.context, SelfCertifyActivity.class));
    }
}
