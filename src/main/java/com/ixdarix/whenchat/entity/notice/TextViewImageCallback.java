/*
 * Redraws a TextView when an animated GIF span reports an update; postInvalidate lets that report
 * come from any thread.
 */
package com.ixdarix.whenchat.entity.notice;

import android.widget.TextView;

import com.ixdarix.whenchat.activity.notice.gif.AnimatedGifDrawable;

final class TextViewImageCallback implements AnimatedGifDrawable.UpdateListener {

    final TextView view;

    TextViewImageCallback(TextView view) {
        this.view = view;
    }
    @Override
    public void onImageLoaded() {
        view.postInvalidate();
    }
}
