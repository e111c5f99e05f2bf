/*
 * Reports a Volley failure of the share-record request under route code 14_146, the code
 * ShareRecordListener also uses; nothing else on the activity changes.
 */
package com.ixdarix.whenchat.activity.mine.invite;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class ShareRecordErrorListener implements Response.ErrorListener {
    final InviteH5Activity activity;

    ShareRecordErrorListener(InviteH5Activity inviteH5Activity) {
        this.activity = inviteH5Activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "14_146", error);
    }
}
