/*
 * Handles a failed certification query: it shows the Volley error under the query's tag and hides
 * the loading overlay that queryCertification showed.
 */
package com.ixdarix.whenchat.activity.mainframe;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class CertQueryErrorListener implements Response.ErrorListener {
    final AcquireOrderFragment owner;

    CertQueryErrorListener(AcquireOrderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ResponseHandler.showVolleyError(owner.context, "14_100", volleyError);
        owner.loadingView.setVisibility(View.GONE);
    }
}
