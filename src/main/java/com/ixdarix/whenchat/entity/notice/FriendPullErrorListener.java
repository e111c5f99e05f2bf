/*
 * Handles a failed friend-pull request by printing the Volley error's stack trace; the database
 * and subscriptions stay unchanged.
 */
package com.ixdarix.whenchat.entity.notice;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class FriendPullErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
