/*
 * Error listener for QrCodeDialog's QR bitmap request. It reports the Volley error through
 * ResponseHandler without a request tag and changes nothing on the dialog.
 */
package com.ixdarix.whenchat.activity.mine.invite;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class QrBitmapErrorListener implements Response.ErrorListener {
    final QrCodeDialog inviteDialog;

    QrBitmapErrorListener(QrCodeDialog inviteDialog) {
        this.inviteDialog = inviteDialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors are reported through the dialog's context.
        ResponseHandler.showVolleyError(inviteDialog.context, error);
    }
}
