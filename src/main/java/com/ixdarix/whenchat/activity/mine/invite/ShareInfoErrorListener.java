/*
 * Shows the Volley error for InviteH5Activity's share-info request under route code 14_139,
 * matching ShareInfoListener; the activity's userInfo and red dot stay as they were.
 */
package com.ixdarix.whenchat.activity.mine.invite;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class ShareInfoErrorListener implements Response.ErrorListener {

    final InviteH5Activity activity;

    ShareInfoErrorListener(InviteH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "14_139", error);
    }
}
