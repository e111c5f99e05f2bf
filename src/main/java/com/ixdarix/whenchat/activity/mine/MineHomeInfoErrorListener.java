/*
 * On a network error for the home info request, clears homeInfoRequesting so that requestHomeInfo
 * can send again, then reports the error with tag "14_103"; lastRefreshTime is left unchanged.
 */
package com.ixdarix.whenchat.activity.mine;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class MineHomeInfoErrorListener implements Response.ErrorListener {

    final MineActivity activity;

    MineHomeInfoErrorListener(MineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.homeInfoRequesting = false;
        ResponseHandler.showVolleyError(activity.activityContext, "14_103", volleyError);
    }

}
