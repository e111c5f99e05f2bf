/*
 * Builds a red banner with white text in code, hidden until playSlideAnimation drops it in from
 * above and later pulls it back up and hides it.
 */
package com.ixdarix.whenchat.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.ixdarix.whenchat.R;

/**
 * The banner that tells the network is not connected: hidden until playSlideAnimation slides it
 * in, and it slides away again after two seconds.
 */
public class NetworkErrorView extends AppCompatTextView {

    public NetworkErrorView(Context context) {
        this(context, null);
    }

    public NetworkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0xE5, 0x48, 0x4D));
        setTextColor(Color.WHITE);
        setText(R.string.wc_network_interruption);
        setVisibility(GONE);
    }

    public void playSlideAnimation() {
        // A call during a running slide cancels it, and a cancelled animation's end action does
        // not run, so the sequence simply starts over.
        animate().cancel();
        setVisibility(VISIBLE);
        // The banner was GONE and may not have been laid out yet, so it is measured here to learn
        // how far above its place to start.
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        setTranslationY(-getMeasuredHeight());
        // The start delay is reset because ViewPropertyAnimator keeps the 2000 ms delay set for
        // the slide out on later animations.
        animate().translationY(0).setStartDelay(0).setDuration(250).withEndAction(new Runnable() {
            @Override
            public void run() {
                animate().translationY(-getHeight()).setStartDelay(2000).setDuration(250)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                setVisibility(GONE);
                                // Translation is cleared once the banner is hidden, so the next
                                // call starts from its normal position.
                                setTranslationY(0);
                            }
                        });
            }
        });
    }
}
