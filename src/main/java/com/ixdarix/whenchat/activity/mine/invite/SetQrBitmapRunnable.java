/*
 * Runs through View.post, on the view's thread, and shows a 250-by-250 crop of the QR bitmap that
 * starts 25 pixels from the top-left corner.
 */
package com.ixdarix.whenchat.activity.mine.invite;

import android.graphics.Bitmap;

class SetQrBitmapRunnable implements Runnable {

    final QrBitmapResponseListener listener;
    final Bitmap bitmap;

    SetQrBitmapRunnable(QrBitmapResponseListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // createBitmap throws if the bitmap is smaller than 275 pixels on either side.
        listener.dialog.qrImageView.setImageBitmap(Bitmap.createBitmap(bitmap, 25, 25, 250, 250));
    }
}
