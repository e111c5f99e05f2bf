/*
 * Shows or hides MainFrameActivity's banner view, based on a protobuf BannerStatusResponse that
 * Volley delivers as raw bytes.
 */
package com.ixdarix.whenchat.activity.mainframe;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;

import bannerproto.state.BannerStatusResponse;

/** 根据返回结果显示或隐藏 bannerView */
class BannerVisibilityResponseListener implements Response.Listener<byte[]> {
    final MainFrameActivity activity;

    BannerVisibilityResponseListener(MainFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        // ResponseHandler receives the payload first, with the tag "18_108", and the body is
        // parsed only when it returns false.
        if (!ResponseHandler.handleResponse(activity.context, response, "18_108")) {
            try {
                BannerStatusResponse viewResponse = BannerStatusResponse.parseFrom(response);
                // Only result code 100 changes the view: a visible flag of 1 shows it, and any
                // other flag removes it from the layout. Other result codes leave the banner as it
                // was.
                if (100 == viewResponse.getResultCode()) {
                    if (viewResponse.getVisibleFlag() == 1) {
                        activity.bannerView.setVisibility(View.VISIBLE);
                    } else {
                        activity.bannerView.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                // A parse failure is only logged, and the banner keeps its current visibility.
                e.printStackTrace();
            }

        }
    }
}
