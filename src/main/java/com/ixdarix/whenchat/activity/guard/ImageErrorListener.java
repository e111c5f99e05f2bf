/*
 * Volley error listener for the avatar download; it only prints the error, so the avatar flow
 * stops at that point.
 */
package com.ixdarix.whenchat.activity.guard;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ImageErrorListener implements Response.ErrorListener {

    final AvatarUpdater owner;

    ImageErrorListener(AvatarUpdater updater) {
        super();
        this.owner = updater;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
