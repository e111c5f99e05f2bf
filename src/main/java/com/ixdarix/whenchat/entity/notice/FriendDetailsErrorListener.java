/*
 * Handles a failed friend-details request by printing the Volley error's stack trace; nothing is
 * retried or stored.
 */
package com.ixdarix.whenchat.entity.notice;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class FriendDetailsErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
