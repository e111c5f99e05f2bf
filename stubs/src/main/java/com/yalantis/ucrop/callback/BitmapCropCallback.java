/*
 * Stand-in for uCrop's crop callback (com.yalantis.ucrop.callback.BitmapCropCallback); uCrop is not
 * available.
 */
package com.yalantis.ucrop.callback;

import android.net.Uri;

/**
 * Told where the crop was written (and the crop's offset and size in the source), or why it
 * failed.
 */
public interface BitmapCropCallback {

    void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onCropFailure(Throwable t);
}
