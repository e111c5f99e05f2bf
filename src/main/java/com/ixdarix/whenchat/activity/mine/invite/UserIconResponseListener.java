/*
 * Success side of the user icon load for QrCodeDialog. It casts the raw reply to a Bitmap, posts
 * the drawing through UserIconDrawRunnable, and reports completion through userIconLoaded and
 * MSG_IMAGE_LOADED.
 */
package com.ixdarix.whenchat.activity.mine.invite;

import android.graphics.Bitmap;

import com.android.volley.Response;

class UserIconResponseListener implements Response.Listener {
    final QrCodeDialog inviteDialog;

    UserIconResponseListener(QrCodeDialog inviteDialog) {
        this.inviteDialog = inviteDialog;
    }

    @Override
    public void onResponse(Object response) {
        // The listener is a raw type, so the reply arrives as an Object and is cast here.
        onBitmapLoaded((Bitmap) response);
    }

    /**
     * A null bitmap draws nothing, but the icon is still marked loaded and MSG_IMAGE_LOADED is sent, so
     * waiting on the icon never stalls.
     */
    public void onBitmapLoaded(final Bitmap bitmap) {
        if (bitmap != null) {
            // Drawing is posted to the view so it runs on the UI thread.
            inviteDialog.userIconView.post(new UserIconDrawRunnable(this, bitmap));
        }

        inviteDialog.userIconLoaded = true;
        // userIconLoaded is already true when the handler receives this message, even though the
        // posted drawing may not have run yet.
        inviteDialog.handler.sendEmptyMessage(QrCodeDialog.MSG_IMAGE_LOADED);
    }
}
