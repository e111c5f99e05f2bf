/*
 * A Glide target that shows each loaded bitmap as a circle by wrapping it in a circular
 * RoundedBitmapDrawable before setting it on the ImageView.
 */
package com.ixdarix.whenchat.view;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

public class RoundedBitmapImageViewTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {
    public RoundedBitmapImageViewTarget(ImageView imageView) {
        super(imageView);
    }

    @Override
    protected void setResource(Bitmap resource) {
        ImageView view = getView();
        // With no view attached, the bitmap is not shown.
        if(view != null) {
            RoundedBitmapDrawable roundedBitmap = RoundedBitmapDrawableFactory.create(view.getResources(), resource);
            // setCircular sets the corner radius to half the shorter side of the bitmap.
            roundedBitmap.setCircular(true);
            view.setImageDrawable(roundedBitmap);
        }
    }
}
