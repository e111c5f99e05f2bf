/*
 * Handles the earnings summary reply for MyEarningsActivity. A success code hands the parsed
 * message to showEarnings. A server failure or a parse failure both reset the earnings text to the
 * default amount before showing a toast. When ResponseHandler.handleResponse returns true, the
 * method returns early and leaves the earnings text as it was.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import com.android.volley.Response;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;
import proto.MyEarningsProto;

class MyEarningsResponseListener implements Response.Listener<byte[]> {

    final MyEarningsActivity activity;

    MyEarningsResponseListener(MyEarningsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        handleMyEarningsResponse(response);
    }

    public void handleMyEarningsResponse(byte[] response) {
        if (ResponseHandler.handleResponse(activity.context, response, "14_140")) {
            return;
        }
        try {
            MyEarningsProto.MyEarningsResponse mResponse = MyEarningsProto.MyEarningsResponse.parseFrom(response);
            AppLogger.info(mResponse.toString());
            // 100 is the success code here, as in every other protobuf listener in this package.
            if (100 == mResponse.getCode()) {
                activity.showEarnings(mResponse);
            } else {
                activity.earningsText.setText(activity.getString(R.string.wc_amount_default));
                ToastUtils.show(activity.context, mResponse.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.earningsText.setText(activity.getString(R.string.wc_amount_default));
            ResponseHandler.showParseErrorToast(activity.context, "14_140");
        }
    }

}
