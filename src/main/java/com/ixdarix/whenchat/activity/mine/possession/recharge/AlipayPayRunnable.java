/*
 * Runs one Alipay payment for a signed order string and posts the SDK's result string to the
 * fragment's alipayHandler in a message whose what is 100. Run it off the main thread, since
 * PayTask.pay waits for the payment flow, and fragment.context must be an Activity for the cast.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 调用支付宝支付接口，并将支付结果发送给Handler
 */
class AlipayPayRunnable implements Runnable {
    final RechargePayFragment fragment;
    final String payInfo;

    AlipayPayRunnable(RechargePayFragment fragment, String payInfo) {
        this.fragment = fragment;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        String payResult = new PayTask((Activity) fragment.context).pay(payInfo, true);
        Message msg = new Message();
        msg.what = 100;
        msg.obj = payResult;
        fragment.alipayHandler.sendMessage(msg);
    }
}
