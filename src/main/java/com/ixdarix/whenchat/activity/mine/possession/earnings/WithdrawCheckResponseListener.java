/*
 * Reads the reply to the withdraw check request and picks the next step on WithdrawActivity. Code
 * 100 stores the returned data as certImageUrl. It then either submits the increase request
 * directly for the special entrance, or hides progress and shows the take-photo tip. Other codes
 * hide progress and lead to a tip dialog, the certify dialog or a toast. Early returns and parse
 * failures also hide the progress bar.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.ToastUtils;
import payproto.WithdrawCheckProto;

/**
 * 检查提现申请结果请求的响应监听器
 */
class WithdrawCheckResponseListener implements Response.Listener<byte[]> {

    final WithdrawActivity activity;

    WithdrawCheckResponseListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        handleWithdrawCheckResponse(response);
    }

    /**
     * The progress bar stays visible only from the special entrance with code 100, since
     * submitWithdrawIncrease continues from there.
     */
    public void handleWithdrawCheckResponse(byte[] response) {
        if (ResponseHandler.handleResponse(activity.context, response, "14_150")) {
            activity.progressBar.setVisibility(View.GONE);
            return;
        }
        try {
            WithdrawCheckProto.Response mResponse = WithdrawCheckProto.Response.parseFrom(response);
            int code = mResponse.getCode();
            if (100 == code) {
                // certImageUrl must be stored before either step starts.
                activity.certImageUrl = mResponse.getData();
                // Every entrance value other than ENTRANCE_TYPE_SPECIAL takes the take-photo route
                // below.
                if (activity.withdrawEntrance == WithdrawActivity.ENTRANCE_TYPE_SPECIAL) activity.submitWithdrawIncrease();
                else {
                    activity.progressBar.setVisibility(View.GONE);
                    activity.showTakePhotoTip();
                }
            } else {
                // The bar is hidden before any dialog or toast, because no further request follows
                // a code other than 100.
                activity.progressBar.setVisibility(View.GONE);
                // Codes 210, 211, 213 and 215 show a warning. 216 offers the certification. 212 shows a long
                // toast. All other codes show a short toast.
                if (210 == code) {
                    activity.showTipDialog(mResponse.getMessage());
                } else if (211 == code) {
                    activity.showTipDialog(mResponse.getMessage());
                } else if (212 == code) {
                    // 212 is the only code that gets Toast.LENGTH_LONG.
                    ToastUtils.show(activity.context, mResponse.getMessage(), Toast.LENGTH_LONG);
                } else if (213 == code) {
                    activity.showTipDialog(mResponse.getMessage());
                } else if (214 == code) {
                    // 214 has its own branch but shows the same short toast as the fallback
                    // branch.
                    ToastUtils.show(activity.context, mResponse.getMessage());
                } else if (215 == code) {
                    activity.showTipDialog(mResponse.getMessage());
                } else if (216 == code) {
                    activity.showCertifyDialog(mResponse.getMessage());
                } else {
                    ToastUtils.show(activity.context, mResponse.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "14_150");
            // A failure in parseFrom happens before any branch hides the bar, so it is hidden
            // here.
            activity.progressBar.setVisibility(View.GONE);
        }
    }

}
