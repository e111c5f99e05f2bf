/*
 * Glide target for one page of the picture browser. It hides the page's progress bar once loading
 * ends, whether the load fails or delivers a bitmap.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.ixdarix.whenchat.R;

class BitmapTarget extends BitmapImageViewTarget {
    final PictureBrowseActivity.PhotoPagerAdapter.PhotoPageView pageView;

    BitmapTarget(PictureBrowseActivity.PhotoPagerAdapter.PhotoPageView pageView, ImageView view) {
        super(view);
        this.pageView = pageView;
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // The superclass shows the error drawable before the spinner is hidden.
        super.onLoadFailed(e, errorDrawable);
        this.pageView.progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void setResource(Bitmap resource) {
        this.pageView.progressBar.setVisibility(View.GONE);
        // A null bitmap, or one reporting zero bytes, shows the default image instead of leaving
        // the view blank.
        if (resource == null || resource.getByteCount() <= 0) {
            this.pageView.imageView.setImageResource(R.drawable.dynamic_default_img_1_1);
        } else {
            this.pageView.imageView.setImageBitmap(resource);
        }
    }
}
