/*
 * Handles a failed add-friend request from the personal homepage by showing a retry toast and
 * hiding the homepage's loading view, both reached through the stored activity.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.ToastUtils;

class FriendRequestErrorListener implements Response.ErrorListener {
    final PersonalHomepageActivity homepage;

    FriendRequestErrorListener(PersonalHomepageActivity homepage) {
        this.homepage = homepage;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.show(homepage.context, R.string.wc_add_failed_try_again);
        homepage.loadingView.setVisibility(View.GONE);
    }
}
