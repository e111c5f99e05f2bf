/*
 * Reports a Volley failure of the share-reward request made from InviteH5Activity under route code
 * 14_159, the same code RewardInfoListener uses for this request.
 */
package com.ixdarix.whenchat.activity.mine.invite;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class RewardErrorListener implements Response.ErrorListener {
    final InviteH5Activity activity;

    RewardErrorListener(InviteH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "14_159", error);
    }
}
