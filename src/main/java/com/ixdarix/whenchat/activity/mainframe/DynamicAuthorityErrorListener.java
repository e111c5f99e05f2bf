/*
 * Handles a failed DynamicAuthorityQuery request by hiding the activity's releaseDynamicButton, so
 * a network or server error never leaves the button showing.
 */
package com.ixdarix.whenchat.activity.mainframe;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DynamicAuthorityErrorListener implements Response.ErrorListener {

    final MainFrameActivity activity;

    DynamicAuthorityErrorListener(MainFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.releaseDynamicButton.setVisibility(View.GONE);
    }
}
