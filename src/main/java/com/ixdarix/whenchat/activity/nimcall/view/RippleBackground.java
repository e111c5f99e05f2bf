/*
 * Draws expanding, fading rings behind its children while an animation runs. startRippleAnimation
 * starts an endless linear animator from 0 to 1, and RippleUpdateListener feeds each value into
 * setProgress. onDraw spaces RING_COUNT rings evenly over that progress. stopRippleAnimation
 * cancels the animator and redraws with no rings.
 */
package com.ixdarix.whenchat.activity.nimcall.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * The layout behind the translate button: while push-to-talk is held it draws rings that grow
 * from its centre and fade out.
 */
public class RippleBackground extends RelativeLayout {

    /**
     * The rings are spread a third of a cycle apart.
     */
    private static final int RING_COUNT = 3;
    /**
     * One full growth of a ring takes this many milliseconds, after which the cycle repeats.
     */
    private static final long DURATION = 1500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * Ranges from 0 to 1 during a cycle and is reset to 0 on stop.
     */
    private float progress;

    public RippleBackground(Context context) {
        this(context, null);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#4DA1F5"));
        // A ViewGroup skips onDraw by default; without this call no ring would appear.
        setWillNotDraw(false);
    }

    public void startRippleAnimation() {
        // Guards against stacking a second animator on one that is already running.
        if (isRippleAnimationRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new RippleUpdateListener(this));
        animator.start();
    }

    public void stopRippleAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        progress = 0f;
        // Redraws once so that the rings still on screen are cleared, since onDraw draws nothing
        // with no animator.
        invalidate();
    }

    public boolean isRippleAnimationRunning() {
        return animator != null && animator.isRunning();
    }

    final void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        // The rings grow to half the smaller side, so they fit inside the view.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RING_COUNT; i++) {
            // Each ring is offset by i/3 and wrapped. With progress 0.5, ring 0 is at 0.5, ring 1
            // at 0.833 and ring 2 at 1.167 % 1 = 0.167.
            float ring = (progress + (float) i / RING_COUNT) % 1f;
            // Larger rings are fainter. A ring at 0.167 gets alpha 133, one at 0.833 gets 26, and
            // a full ring at 1 would be invisible.
            paint.setAlpha((int) (160 * (1f - ring)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * ring, paint);
        }
    }
}
