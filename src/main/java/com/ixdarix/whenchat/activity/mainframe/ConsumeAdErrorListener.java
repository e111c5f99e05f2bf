/*
 * Error side of the ad request for MainMaleFragment. Unlike the response listener, it never
 * touches the banner or the tip list. It only restarts the tip rotation.
 */
package com.ixdarix.whenchat.activity.mainframe;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** 广告请求错误 */
class ConsumeAdErrorListener implements Response.ErrorListener {
    final MainMaleFragment fragment;

    ConsumeAdErrorListener(MainMaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // On a network failure the rotation restarts from the first of any tips already held.
        fragment.tipIndex = 0;
        fragment.showNextTip();
    }
}
