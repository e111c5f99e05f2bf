/*
 * When the result animation on the withdraw screen ends, returns RESULT_OK with the captured
 * balance string in the balanceAmount extra and finishes the activity, in the same way
 * WithdrawDoneClickListener does.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.app.Activity;
import android.content.Intent;

import com.ixdarix.whenchat.view.ResultAnimView;

class WithdrawResultAnimListener implements ResultAnimView.OnAnimationEndListener {

    final WithdrawActivity activity;
    final String balance;

    WithdrawResultAnimListener(WithdrawActivity activity, String balance) {
        this.activity = activity;
        this.balance = balance;
    }

    @Override
    public void onAnimationEnd() {
        Intent intent = new Intent();
        intent.putExtra("balanceAmount", balance);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
