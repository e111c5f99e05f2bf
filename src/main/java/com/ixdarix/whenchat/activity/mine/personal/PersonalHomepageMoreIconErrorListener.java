/*
 * On a network error for the dynamic authority query, ends the pull-to-refresh state and still
 * calls queryDynamics, as its success listener does on every path.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PersonalHomepageMoreIconErrorListener implements Response.ErrorListener {
    final PersonalHomepageActivity activity;

    PersonalHomepageMoreIconErrorListener(PersonalHomepageActivity act) {
        activity = act;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.refreshLayout.onRefreshComplete();
        activity.queryDynamics();
    }
}
