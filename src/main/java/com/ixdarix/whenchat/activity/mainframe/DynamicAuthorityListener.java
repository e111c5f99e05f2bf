/*
 * Parses the protobuf reply to the DynamicAuthorityQuery request sent by MainFrameActivity and
 * sets the visibility of its releaseDynamicButton. The button is shown only when the result code
 * is 100 and the authority flag is 1; any other code or flag hides it.
 */
package com.ixdarix.whenchat.activity.mainframe;

import android.view.View;

import com.android.volley.Response;

import dynamic.DynamicAuthorityQuery;

class DynamicAuthorityListener implements Response.Listener<byte[]> {

    final MainFrameActivity activity;

    DynamicAuthorityListener(MainFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        handleAuthorityResponse(response);
    }

    /**
     * 处理是否能发动态回执.
     *
     * @param response 相应内容.
     */
    public void handleAuthorityResponse(byte[] response) {
        try {
            // parseFrom throws on bytes that do not form a valid message, and the catch below then
            // hides the button as well.
            DynamicAuthorityQuery.Result authorResponse = DynamicAuthorityQuery.Result.parseFrom(response);
            if (100 == authorResponse.getResultCode()) {
                if (authorResponse.getAuthorityFlag() == 1) {
                    activity.releaseDynamicButton.setVisibility(View.VISIBLE);
                } else {
                    activity.releaseDynamicButton.setVisibility(View.GONE);
                }
            } else {
                activity.releaseDynamicButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.releaseDynamicButton.setVisibility(View.GONE);
        }
    }
}
