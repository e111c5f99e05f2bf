/*
 * Reports a Volley request failure through ResponseHandler with the view's context and the code
 * 15_107, the same code NoticeListResponseListener uses.
 */
package com.ixdarix.whenchat.activity.notice;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class NoticeListErrorListener implements Response.ErrorListener {
    final NoticeListInCallView view;

    NoticeListErrorListener(NoticeListInCallView view) {
        this.view = view;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(view.context, "15_107", error);
    }
}
