/*
 * Turns the Alipay payment result, delivered as a Message, into feedback for the owning
 * RechargePayFragment. It reads the fragment's loadingBar and context, parses the result string
 * and, on success, ends the recharge through finishPayment. It runs on the looper it was bound to,
 * so the fragment's views can be changed here.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.pay.AlipayPayResult;
import com.ixdarix.whenchat.utils.ToastUtils;

class AlipayResultHandler extends Handler {

    final RechargePayFragment fragment;

    AlipayResultHandler(RechargePayFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only what 100, the fragment's alipayResultWhat, is handled and other messages are
        // ignored. The loading bar is hidden first so it disappears whatever the status turns out
        // to be.
        if (msg.what == 100) {//支付宝充值结果反馈
            fragment.loadingBar.setVisibility(View.GONE);

            // msg.obj must be the raw result String; any other type throws ClassCastException
            // here.
            AlipayPayResult payResult = new AlipayPayResult((String) msg.obj);
            String resultStatus = payResult.getResultStatus();

            String resultInfo = payResult.getResult();
            String memo = payResult.getMemo();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // 支付成功
                ToastUtils.show(fragment.context, R.string.wc_purchase_success);
                // Payment code A is passed back to the hosting activity together with the full
                // diamond amount.
                fragment.finishPayment("A");
            } else if (TextUtils.equals(resultStatus, "8000")) {
                // 支付结果确认中
                ToastUtils.show(fragment.context, R.string.wc_purchase_waiting);
            } else if (TextUtils.equals(resultStatus, "6001")) {
                // 采取中途取消订单操作，无须提示
            } else {
                // 其他值就可以判断为支付失败
                ToastUtils.show(fragment.context, R.string.wc_purchase_failure);
            }
        }
    }
}
