/*
 * Reports a failed FriendDecrease request from NoticePersonMoreDialog by handing the Volley error,
 * with the dialog's context and the tag "15_108", to ResponseHandler.showVolleyError.
 */
package com.ixdarix.whenchat.activity.notice;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class FriendDecreaseErrorListener implements Response.ErrorListener {

    final NoticePersonMoreDialog dialog;

    FriendDecreaseErrorListener(NoticePersonMoreDialog noticePersonMoreDialog) {
        this.dialog = noticePersonMoreDialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(this.dialog.context, "15_108", error);
    }
}
