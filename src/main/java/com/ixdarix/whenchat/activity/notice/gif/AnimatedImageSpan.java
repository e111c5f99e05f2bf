/*
 * Adds no behaviour to ImageSpan; it only gives animated drawables a span type of their own.
 */
package com.ixdarix.whenchat.activity.notice.gif;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Puts an AnimatedGifDrawable into text; each redraw of the text shows the drawable's current
 * frame.
 */
public class AnimatedImageSpan extends ImageSpan {

    public AnimatedImageSpan(Drawable drawable) {
        super(drawable);
    }
}
