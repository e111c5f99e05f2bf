/*
 * Handles the byte response of the withdrawable-info query and fills the WithdrawActivity's fields
 * and views from it. A result code of 100 sets the currency sign, the amount hint and cardType
 * from the status, then shows the amount, the account and the body layout. Any other code, or a
 * parse exception, shows the load-failure layout instead.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.pay.increase.response.PayIncreaseResponse;
import com.ixdarix.whenchat.utils.ToastUtils;

/**
 * 可提现信息查询
 */
class WithdrawInfoListener implements Response.Listener<byte[]> {
    final WithdrawActivity withdrawActivity;

    WithdrawInfoListener(WithdrawActivity withdrawActivity) {
        this.withdrawActivity = withdrawActivity;
    }

    @Override
    public void onResponse(byte[] response) {
        // A true return from handleResponse ends processing here, so the spinner must be hidden
        // before returning.
        if (ResponseHandler.handleResponse(withdrawActivity.context, response, "14_132")) {
            withdrawActivity.progressBar.setVisibility(View.GONE);
            return;
        }
        try {
            withdrawActivity.withdrawInfo = PayIncreaseResponse.fromBytes(response);
            // Status 0 gives the RMB sign and cardType 1, status 1 gives the dollar sign and
            // cardType 3; any other status leaves these three as they were.
            if (100 == withdrawActivity.withdrawInfo.resultCode) {
                if (withdrawActivity.withdrawInfo.status == 0) {
                    withdrawActivity.currencySign.setText(withdrawActivity.getString(R.string.wc_rmb));
                    withdrawActivity.amountInput.setHint(R.string.wc_please_input_no_less_than_50);
                    withdrawActivity.cardType = 1;
                } else if (withdrawActivity.withdrawInfo.status == 1) {
                    withdrawActivity.currencySign.setText(withdrawActivity.getString(R.string.wc_dollar));
                    withdrawActivity.amountInput.setHint(R.string.wc_please_input_no_less_than_s50);
                    withdrawActivity.cardType = 3;
                }
                withdrawActivity.showAmount(withdrawActivity.withdrawInfo.amount);
                withdrawActivity.showAccount(withdrawActivity.withdrawInfo.payUrl, withdrawActivity.withdrawInfo.clientType);
                withdrawActivity.bodyLayout.setVisibility(View.VISIBLE);
            } else {
                // On a non-100 code the parsed orderId is shown as the toast text.
                ToastUtils.show(withdrawActivity.context, withdrawActivity.withdrawInfo.orderId);
                withdrawActivity.loadFailLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            withdrawActivity.loadFailLayout.setVisibility(View.VISIBLE);
        }
        // Reached after success, a failure code or a caught exception, so the spinner is hidden on
        // every path that does not return early.
        withdrawActivity.progressBar.setVisibility(View.GONE);
    }
}
