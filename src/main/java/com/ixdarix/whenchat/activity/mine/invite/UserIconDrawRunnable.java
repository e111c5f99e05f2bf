/*
 * Runnable that UserIconResponseListener posts to the dialog's user icon view. It turns the loaded
 * bitmap into a circular RoundedBitmapDrawable and sets it as the icon.
 */
package com.ixdarix.whenchat.activity.mine.invite;

import android.graphics.Bitmap;

class UserIconDrawRunnable implements Runnable {
    /**
     * Gives access to the dialog's context and user icon view.
     */
    final UserIconResponseListener listener;
    /**
     * Never null, because the listener posts this runnable only after a bitmap has arrived.
     */
    final Bitmap bitmap;

    UserIconDrawRunnable(UserIconResponseListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Builds a drawable from the loaded bitmap with the dialog's resources and sets it on the
        // user icon view.
        android.support.v4.graphics.drawable.RoundedBitmapDrawable roundedIcon = android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory.create(listener.inviteDialog.context.getResources(), bitmap);
        roundedIcon.setCircular(true);
        listener.inviteDialog.userIconView.setImageDrawable(roundedIcon);
    }
}
