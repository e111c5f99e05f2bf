/*
 * Volley error callback for AChat touch uploads; it takes no action, so a failed upload leaves its
 * record in callMainDao.
 */
package com.ixdarix.whenchat.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AChatCallTouchErrorListener implements Response.ErrorListener {
    final UploadAChatCallLogService service;

    AChatCallTouchErrorListener(UploadAChatCallLogService service) {
        this.service = service;
    }

    @Override
    public void onErrorResponse(VolleyError e) {
    }
}
