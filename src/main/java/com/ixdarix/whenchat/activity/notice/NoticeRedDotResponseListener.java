/*
 * Sets the activity's red dot from a BannerStatusResponse. Once ResponseHandler has declined the
 * bytes, a result code of 100 with visible flag 1 shows the dot, and any other flag hides it.
 */
package com.ixdarix.whenchat.activity.notice;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;

import bannerproto.state.BannerStatusResponse;

class NoticeRedDotResponseListener implements Response.Listener<byte[]> {
    final NoticeActivity activity;

    NoticeRedDotResponseListener(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        if (ResponseHandler.handleResponse(activity.context, response, "18_108")) return;
        try {
            BannerStatusResponse statusResponse = BannerStatusResponse.parseFrom(response);
            // Any other result code, or a parse failure (which is only printed), leaves the dot as
            // it was.
            if (100 == statusResponse.getResultCode()) {
                if (1 == statusResponse.getVisibleFlag()) {
                    activity.redDot.setVisibility(android.view.View.VISIBLE);
                } else {
                    // INVISIBLE hides the dot but keeps its layout space.
                    activity.redDot.setVisibility(android.view.View.INVISIBLE);
                }
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }
}
