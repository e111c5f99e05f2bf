/*
 * Handler through which the payment activity receives the outcome of an Alipay payment. A message
 * with what 100 carries the raw result string in obj, which AlipayPayResult parses into a status
 * code that decides the toast. It is built in the activity's field initializer, so it runs on the
 * looper of the thread that creates the activity.
 */
package com.ixdarix.whenchat.activity.mine.vip;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.pay.AlipayPayResult;
import com.ixdarix.whenchat.utils.ToastUtils;

class RechargePayHandler extends Handler {
    final VIPRechargePayActivity activity;

    RechargePayHandler(VIPRechargePayActivity activity){
        super();
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            //支付宝支付处理消息
            case 100:
                activity.progressBar.setVisibility(View.GONE);
                AlipayPayResult payResult = new AlipayPayResult((String) msg.obj);
                String resultStatus = payResult.getResultStatus();
                payResult.getResult();
                payResult.getMemo();
                // Status 9000 shows success, and notifyVipChanged broadcasts the change and closes
                // the screen. Status 8000 shows a waiting toast and 6001 shows nothing. Any other
                // status, including null, shows the failure toast.
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtils.show(activity.context, R.string.wc_purchase_success);
                    activity.notifyVipChanged();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    ToastUtils.show(activity.context, R.string.wc_purchase_waiting);
                } else if (!TextUtils.equals(resultStatus, "6001")) {
                    ToastUtils.show(activity.context, R.string.wc_purchase_failure);
                }
                break;
        }
    }
}
