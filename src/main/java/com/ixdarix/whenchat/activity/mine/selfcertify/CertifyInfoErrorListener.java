/*
 * Reports a failed certification-info request through ResponseHandler.showVolleyError, using the
 * activity's context and the tag "14_100" that CertifyInfoListener also uses.
 */
package com.ixdarix.whenchat.activity.mine.selfcertify;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class CertifyInfoErrorListener implements Response.ErrorListener {
    final SelfCertifyActivity activity;

    CertifyInfoErrorListener(SelfCertifyActivity selfCertifyActivity) {
        activity = selfCertifyActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "14_100", error);
    }
}
