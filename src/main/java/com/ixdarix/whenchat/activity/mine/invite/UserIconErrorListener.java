/*
 * Error side of the user icon load for QrCodeDialog. It draws nothing, but signals the dialog in
 * the same way the success path does.
 */
package com.ixdarix.whenchat.activity.mine.invite;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UserIconErrorListener implements Response.ErrorListener {
    final QrCodeDialog inviteDialog;

    UserIconErrorListener(QrCodeDialog inviteDialog) {
        this.inviteDialog = inviteDialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed load counts as finished too, so the same MSG_IMAGE_LOADED message is sent as on success.
        inviteDialog.userIconLoaded = true;
        // The flag is set before the message is sent, so the handler already sees the icon as
        // loaded.
        inviteDialog.handler.sendEmptyMessage(QrCodeDialog.MSG_IMAGE_LOADED);
    }
}
