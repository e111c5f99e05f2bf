/*
 * Receives Alipay results posted as messages, where what is 100 and obj holds the raw result
 * string. It hides the progress bar and picks a toast from the result status.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.pay.AlipayPayResult;
import com.ixdarix.whenchat.utils.ToastUtils;

/**
 * 支付宝支付结果异步处理
 */
class PayResultHandler extends Handler {

    final RechargePayActivity activity;

    PayResultHandler(RechargePayActivity context) {
        this.activity = context;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages with any other what value are ignored.
        if (msg.what == 100) {
            activity.progressBar.setVisibility(View.GONE);
            AlipayPayResult payResult = new AlipayPayResult((String) msg.obj);
            String resultStatus = payResult.getResultStatus();
            payResult.getResult();
            payResult.getMemo();
            // "9000" shows success and finishes with payment type "A", "8000" shows a waiting
            // message and "6001" shows nothing. Any other status, including null, shows failure.
            if (TextUtils.equals(resultStatus, "9000")) {
                ToastUtils.show(activity.context, R.string.wc_purchase_success);
                activity.finishWithPayment("A");
            } else if (TextUtils.equals(resultStatus, "8000")) {
                ToastUtils.show(activity.context, R.string.wc_purchase_waiting);
            } else if (!TextUtils.equals(resultStatus, "6001")) {
                ToastUtils.show(activity.context, R.string.wc_purchase_failure);
            }
        }
    }
}
