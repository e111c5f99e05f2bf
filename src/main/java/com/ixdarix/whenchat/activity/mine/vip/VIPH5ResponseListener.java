/*
 * Volley success callback for the currency-change request of VIPH5Activity. ResponseHandler sees
 * the bytes first, and then the body is parsed as a SimpleResponse. Result 100 reloads the web
 * view unless the activity's destroyed3 flag is set; any other result shows the returned text as a
 * toast.
 */
package com.ixdarix.whenchat.activity.mine.vip;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import account.CurrencyModify;

/**
 *VipH5货币变更的网络响应监听器
 */
class VIPH5ResponseListener implements Response.Listener<byte[]> {
    final VIPH5Activity activity;

    VIPH5ResponseListener(VIPH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        // Every path ends by hiding the loading view, including this early return, a parse
        // exception and either result.
        if (ResponseHandler.handleResponse(activity.context, response, "14_158")) {
            activity.loadingView.setVisibility(View.GONE);
            return;
        }
        try {
            CurrencyModify.SimpleResponse httpResponse = CurrencyModify.SimpleResponse.parseFrom(response);
            AppLogger.info(httpResponse.toString());
            if (100 == httpResponse.getResult()) {
                if (!activity.destroyed3) activity.webView.reload();
            } else {
                ToastUtils.show(activity.context, httpResponse.getReturnText());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "14_158");
        }
        activity.loadingView.setVisibility(View.GONE);
    }

}
