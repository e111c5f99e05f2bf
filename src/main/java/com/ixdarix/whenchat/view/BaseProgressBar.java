/*
 * Centres one default spinning ProgressBar inside a FrameLayout, so showing or hiding this view
 * shows or hides the spinner over whatever area the layout gives it.
 */
package com.ixdarix.whenchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The loading indicator of a screen: a spinning progress bar in the middle of the area this view
 * covers. Screens show it while a request runs and hide it when the answer arrives.
 */
public class BaseProgressBar extends FrameLayout {

    public BaseProgressBar(Context context) {
        this(context, null);
    }

    public BaseProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ProgressBar progressBar = new ProgressBar(context);
        // Wrap-content size with centre gravity keeps the spinner at its own size, centred however
        // large the frame is.
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
