/*
 * Handles the home info reply for AcquireOrderFragment. Bytes that ResponseHandler does not
 * consume are parsed as HomeInfoResponse. With code 100, the fragment's pendingText, its
 * evaluation count view and its order list are updated. Any other code, or a parse failure, leaves
 * the fragment unchanged apart from the printed stack trace.
 */
package com.ixdarix.whenchat.activity.mainframe;

import com.android.volley.Response;

import com.ixdarix.whenchat.entity.ResponseHandler;

import app.profile.HomeProto;

/**
 * 订单列表响应监听
 *
 */
class OrderListResponseListener implements Response.Listener<byte[]> {

    final AcquireOrderFragment fragment;

    OrderListResponseListener(AcquireOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(byte[] response) {
        // Delegates to the public method so the same handling can be run directly on a byte array.
        handleHomeInfo(response);
    }

    /** Handles the home info answer, which holds the orders. */
    public void handleHomeInfo(byte[] response) {
        // Parses the home info response tagged "13_101" only when handleResponse has not already
        // consumed it.
        if (!ResponseHandler.handleResponse(fragment.context, response, "13_101")){
            try {
                final HomeProto.HomeInfoResponse homeInfo = HomeProto.HomeInfoResponse.parseFrom(response);
                //返回代码
                int returnCode = homeInfo.getCode();
                // On code 100, pendingText and the evaluation count are stored before the orders
                // are shown.
                if (100 == returnCode){
                    fragment.pendingText = homeInfo.getPendingText();
                    // Appending an empty string turns the count into text, so 12 becomes "12".
                    // Passing the int itself would pick the resource-id overload of setText.
                    fragment.evaluationView.setText(homeInfo.getEvaluationCount() + "");

                    //显示订单
                    fragment.showOrders(homeInfo.getOrderList());

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
