/*
 * Reports a Volley request failure through ResponseHandler with the activity's context and the
 * code 18_108, the same code NoticeRedDotResponseListener uses.
 */
package com.ixdarix.whenchat.activity.notice;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class NoticeRedDotErrorListener implements Response.ErrorListener {
    final NoticeActivity activity;

    NoticeRedDotErrorListener(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "18_108", error);
    }
}
