/*
 * Stand-in for the Umeng social SDK's image type (com.umeng.socialize.media.UMImage), which is not
 * available. It keeps the picture it is given: a bitmap or the address of one.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * An image to share.
 */
public class UMImage {

    final Bitmap bitmap;
    final String url;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.bitmap = null;
        this.url = url;
    }

    @Override
    public String toString() {
        return url != null ? url : "bitmap";
    }
}
