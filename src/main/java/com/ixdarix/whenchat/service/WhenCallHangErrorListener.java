/*
 * Volley error callback for WhenCall hang uploads; it takes no action, so a failed upload leaves
 * its record in callMainDao.
 */
package com.ixdarix.whenchat.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class WhenCallHangErrorListener implements Response.ErrorListener {
    final UploadWhenCallLogService service;

    WhenCallHangErrorListener(UploadWhenCallLogService service) {
        this.service = service;
    }

    @Override
    public void onErrorResponse(VolleyError e) {
    }
}
