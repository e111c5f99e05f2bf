/*
 * Volley error callback for WhenCall touch uploads; it takes no action, so a failed upload leaves
 * its record in callMainDao.
 */
package com.ixdarix.whenchat.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class WhenCallTouchErrorListener implements Response.ErrorListener {
    final UploadWhenCallLogService service;

    WhenCallTouchErrorListener(UploadWhenCallLogService service) {
        this.service = service;
    }

    @Override
    public void onErrorResponse(VolleyError e) {
    }
}
