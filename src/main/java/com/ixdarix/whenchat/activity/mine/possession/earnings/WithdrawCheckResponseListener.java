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
     * The progress bar stays visible only when withdrawMode is 1 and code is 100, since
     * openWithdrawForm continues from there.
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
                // checkData must be stored before either form is opened.
                activity.checkData = mResponse.getData();
                if (activity.withdrawMode == 1) activity.openWithdrawForm();
                else {
                    activity.progressBar.setVisibility(View.GONE);
                    activity.openBindForm();
                }
            } else {
                activity.progressBar.setVisibility(View.GONE);
                // Codes 210, 211, 213 and 215 show a warning. 216 shows a notice. 212 shows a long
                // toast. All other codes show a short toast.
                if (210 == code) {
                    activity.showWarning(mResponse.getMessage());
                } else if (211 == code) {
                    activity.showWarning(mResponse.getMessage());
                } else if (212 == code) {
                    ToastUtils.showToast(activity.context, mResponse.getMessage(), Toast.LENGTH_LONG);
                } else if (213 == code) {
                    activity.showWarning(mResponse.getMessage());
                } else if (214 == code) {
                    ToastUtils.showToast(activity.context, mResponse.getMessage());
                } else if (215 == code) {
                    activity.showWarning(mResponse.getMessage());
                } else if (216 == code) {
                    activity.showNotice(mResponse.getMessage());
                } else {
                    ToastUtils.showToast(activity.context, mResponse.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "14_150");
            activity.progressBar.setVisibility(View.GONE);
        }
    }

}
