/*
 * Handles a failed call-accept request: it shows the Volley error under the same tag the success
 * listener uses, then hides the loading overlay.
 */
package com.ixdarix.whenchat.activity.mainframe;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.nimcall.AcquireChatCallRequest;

class CallRequestErrorListener implements Response.ErrorListener {
    final AcquireOrderFragment owner;
    final AcquireChatCallRequest callInfo;

    CallRequestErrorListener(AcquireOrderFragment owner, AcquireChatCallRequest callInfo) {
        this.owner = owner;
        this.callInfo = callInfo;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ResponseHandler.showVolleyError(owner.context, "13_102", volleyError);
        // startCallRequest turned the overlay on, and no success response will arrive to hide it.
        owner.loadingView.setVisibility(View.GONE);
    }
}
