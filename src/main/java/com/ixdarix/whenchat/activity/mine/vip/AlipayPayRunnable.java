/*
 * Wraps the Alipay PayTask call in a Runnable: run() pays with the order string it was given and
 * posts the result string to the activity's handler.
 */
package com.ixdarix.whenchat.activity.mine.vip;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPayRunnable implements Runnable {
    
    final VIPRechargePayActivity activity;
    final String payInfo;
    
    AlipayPayRunnable(VIPRechargePayActivity activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }
    
    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask payTask = new PayTask((Activity) activity.context);
        // 调用支付接口，获取支付结果
        String payResult = payTask.pay(payInfo, true);
        // 送出异步消息
        Message msg = new Message();
        // Code 100 marks this message as the payment result; obj carries the raw result string to
        // the handler.
        msg.what = 100;
        msg.obj = payResult;
        activity.handler.sendMessage(msg);
    }
    
}
