/*
 * Passes each failed Volley request's error, together with the activity's context and the fixed
 * code "18_108", to ResponseHandler.showVolleyError. Every failure takes this one path, whatever
 * its cause.
 */
package com.ixdarix.whenchat.activity.mainframe;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * 错误报告监听
 *
 */
class ErrorReportListener implements Response.ErrorListener {
    final MainFrameActivity activity;

    ErrorReportListener(MainFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(this.activity.context, "18_108", error);
    }
}
