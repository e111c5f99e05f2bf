/*
 * Handles the buttons of the insufficient-balance dialog by view id. Recharge and make-money each
 * open their own screen, and every one of the three handled choices then finishes the consume
 * activity.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.content.Intent;
import android.view.View;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.mine.invite.InviteH5Activity;
import com.ixdarix.whenchat.activity.mine.possession.recharge.RechargeActivity;

class BalanceDialogClickListener implements View.OnClickListener {

    final VideoConsumeActivity activity;

    BalanceDialogClickListener(VideoConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Ids other than these three match no case and leave the activity open.
        switch (v.getId()) {
            case R.id.tvBalanceInsufficientRecharge:
                intent = new Intent(activity.context, RechargeActivity.class);
                activity.startActivity(intent);
                // Calling finish right after startActivity replaces the call screen with the new
                // one, so back does not return to it.
                activity.finish();
                break;
            case R.id.tvBalanceInsufficientMakeMoney:
                intent = new Intent(activity.context, InviteH5Activity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            case R.id.tvBalanceInsufficientCancle:
                activity.finish();
                break;
        }
    }
}
