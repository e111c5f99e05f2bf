/*
 * Glide target that receives a bitmap sized to the width and height given at construction, stores
 * it on SingleLargePictureActivity and shows it in the picture view.
 */
package com.ixdarix.whenchat.activity.notice;

import android.graphics.Bitmap;
import android.view.View;

class LargePictureTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
    private final SingleLargePictureActivity activity;

    LargePictureTarget(SingleLargePictureActivity activity, int width, int height) {
        super(width, height);
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
        activity.bitmap = resource;
        activity.pictureView.setImageBitmap(resource);
        // The save button appears only when saving is enabled and a bitmap is held; otherwise it
        // is removed from layout.
        activity.saveButton.setVisibility(activity.saveEnabled && activity.bitmap != null ? View.VISIBLE : View.GONE);
    }
}
