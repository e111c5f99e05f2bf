/*
 * Runnable that runs the Alipay SDK payment for an order string and posts the result string to the
 * activity's mHandler as a Message with what 100, leaving handling of the result to that handler.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPayTask implements Runnable {
    final RechargePayActivity activity;
    final String orderInfo;

    AlipayPayTask(RechargePayActivity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask((Activity) activity.context);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(orderInfo, true);
        Message msg = new Message();
        msg.what = 100;
        msg.obj = result;
        activity.mHandler.sendMessage(msg);
    }
}
