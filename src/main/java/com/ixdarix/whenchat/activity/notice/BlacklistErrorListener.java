/*
 * Reports a failed blacklist request from NoticePersonMoreDialog by handing the Volley error, with
 * the dialog's context and the tag "14_135", to ResponseHandler.showVolleyError.
 */
package com.ixdarix.whenchat.activity.notice;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class BlacklistErrorListener implements Response.ErrorListener {

    final NoticePersonMoreDialog dialog;

    BlacklistErrorListener(NoticePersonMoreDialog noticePersonMoreDialog) {
        this.dialog = noticePersonMoreDialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(this.dialog.context, "14_135", error);
    }
}
