/*
 * Click handler that closes WithdrawUploadPicActivity with RESULT_OK. The balance string captured
 * at construction goes in the balanceAmount extra, the same key WithdrawResultAnimListener uses.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class WithdrawDoneClickListener implements View.OnClickListener {

    final WithdrawUploadPicActivity activity;
    final String balance;

    WithdrawDoneClickListener(WithdrawUploadPicActivity activity, String balance) {
        this.activity = activity;
        this.balance = balance;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("balanceAmount", balance);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
