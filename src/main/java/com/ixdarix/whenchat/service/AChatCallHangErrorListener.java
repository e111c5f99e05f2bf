/*
 * Volley error callback for AChat hang uploads; it takes no action, so a failed upload leaves its
 * record in callMainDao.
 */
package com.ixdarix.whenchat.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AChatCallHangErrorListener implements Response.ErrorListener {
    final UploadAChatCallLogService service;

    AChatCallHangErrorListener(UploadAChatCallLogService service) {
        this.service = service;
    }

    @Override
    public void onErrorResponse(VolleyError e) {
    }
}
