/*
 * Volley error listener attached to the icon-modify POST in AvatarUpdater.modifyIcon; it holds a
 * reference to that updater.
 */
package com.ixdarix.whenchat.activity.guard;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class IconModifyErrorListener implements Response.ErrorListener {

    final AvatarUpdater owner;

    IconModifyErrorListener(AvatarUpdater updater) {
        super();
        this.owner = updater;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
