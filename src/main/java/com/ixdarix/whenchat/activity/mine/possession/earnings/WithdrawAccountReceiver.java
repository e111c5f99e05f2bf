/*
 * Receives the local broadcast sent when the PayPal withdrawal account changes and applies its
 * Email extra to the WithdrawActivity it was built for.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Paypal 提现账号变更广播接收者
 */
class WithdrawAccountReceiver extends BroadcastReceiver {

    final WithdrawActivity withdrawActivity;

    /**
     * @param activity 界面
     */
    WithdrawAccountReceiver(WithdrawActivity activity) {
        super();
        this.withdrawActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "WCActionWithdrawPaypalChanged".equals(intent.getAction())) {
            // 更新提现账号
            String email = intent.getStringExtra("Email");
            // Stores the email as the account before showing it, so later withdrawal checks and
            // submits send the new value.
            withdrawActivity.withdrawInfo.payUrl=email;
            withdrawActivity.showAccount(email,null);
        }
    }
}
