/*
 * Handles the server reply to the feedback submission. ResponseHandler.handleResponse screens the
 * raw bytes first under tag "14_121", and when it returns true only the loading view is hidden.
 * Otherwise the bytes are parsed as a FeedbackResponse, and its code chooses between the result
 * animation, which later closes the activity, and a toast.
 */
package com.ixdarix.whenchat.activity.mine;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.ToastUtils;

import protocol.FeedbackProtos;

class FeedbackSubmitListener implements Response.Listener<byte[]> {

    final FeedbackActivity activity;

    FeedbackSubmitListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] responseBytes) {
        handleSubmitResponse(responseBytes);
    }

    public void handleSubmitResponse(byte[] responseBytes) {
        // When handleResponse returns true the bytes are not parsed here.
        if (ResponseHandler.handleResponse(activity.activityContext, responseBytes, "14_121")) {
            activity.loadingView.setVisibility(View.GONE);
        } else {
            try {
                final FeedbackProtos.FeedbackResponse response = FeedbackProtos.FeedbackResponse.parseFrom(responseBytes);
                int code = response.getCode();
                if (100 == code) {
                    activity.resultAnimView.setText(R.string.wc_we_will_deal_with_it_as_soon_as_possible);
                    // Registered before the view is shown, so when the animation ends
                    // FeedbackFinishListener finishes the activity.
                    activity.resultAnimView.setOnAnimationEndListener(new FeedbackFinishListener(this));
                    activity.resultAnimView.setVisibility(View.VISIBLE);
                } else if (200 == code) {
                    ToastUtils.show(activity.activityContext, R.string.wc_feedback_submit_failure);
                } else {
                    ToastUtils.show(activity.activityContext, response.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                ResponseHandler.showParseErrorToast(activity.activityContext, "14_121");
            }
            // Reached after every parsed code and after a parse failure, so the loading view is
            // hidden on every path of this branch.
            activity.loadingView.setVisibility(View.GONE);
        }
    }
}
