/*
 * Scales the whole view with a pinch and leaves single-finger touches to ImageView's own handling,
 * so clicks and long presses still work.
 */
package com.ixdarix.whenchat.view.viewpagerindicator;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An image that two fingers zoom between its own size and three times that; a tap still clicks.
 */
public class ScaleImageView extends AppCompatImageView {

    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;

    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies the running scale by this step's factor and clamps it: 2.5 times a
                // factor of 1.5 gives 3.75, which is kept at 3.
                scale = Math.max(1f, Math.min(3f, scale * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // While two fingers are down the parent may not intercept, so a scrolling parent does not
        // take the pinch as its own drag.
        if (event.getPointerCount() > 1 || scaleDetector.isInProgress()) {
            getParent().requestDisallowInterceptTouchEvent(true);
            // When the second finger lands, a cancel is sent to the base class so that the first
            // finger's pending press does not end as a click.
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
