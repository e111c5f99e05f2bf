/*
 * Draws three small round dots in a row and pulses them forever by animating each dot's alpha and
 * scale together. The constructor builds the dots and a first AnimatorSet. Showing the view
 * rebuilds and starts that set, while hiding it or detaching it from the window cancels it.
 */
package com.ixdarix.whenchat.activity.notice;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ixdarix.whenchat.utils.DisplayUtils;

/**
 * Three pulsing dots shown while a translation is in progress.
 */
public class NoticeInCallTranslateAnimView extends LinearLayout {

    private View dot1;
    private View dot2;
    private View dot3;

    /**
     * Plays all three pulse animators together; each call to createAnimators replaces it, so it
     * always refers to the latest set.
     */
    private AnimatorSet animatorSet;

    public NoticeInCallTranslateAnimView(Context context) {
        this(context, null);
    }

    public NoticeInCallTranslateAnimView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeInCallTranslateAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDots(context);
    }

    private void initDots(Context context) {
        // Each dot is a 5dp square made round by the oval background; only the middle dot gets
        // 7.5dp margins on both sides, which form the gaps between the dots.
        int dotSize = DisplayUtils.dp2px(context, 5.0f);
        int dotMargin = DisplayUtils.dp2px(context, 7.5f);

        GradientDrawable dotBackground = new GradientDrawable();
        dotBackground.setShape(GradientDrawable.OVAL);
        dotBackground.setColor(Color.parseColor("#ffd323"));

        dot1 = new View(context);
        dot1.setLayoutParams(new LayoutParams(dotSize, dotSize));
        dot1.setBackground(dotBackground);

        dot2 = new View(context);
        dot2.setLayoutParams(new LayoutParams(dotSize, dotSize));
        dot2.setBackground(dotBackground);
        LayoutParams dot2Params = (LayoutParams) dot2.getLayoutParams();
        dot2Params.leftMargin = dotMargin;
        dot2Params.rightMargin = dotMargin;

        dot3 = new View(context);
        dot3.setLayoutParams(new LayoutParams(dotSize, dotSize));
        dot3.setBackground(dotBackground);

        addView(dot1);
        addView(dot2);
        addView(dot3);
        createAnimators();
    }

    private void createAnimators() {
        ObjectAnimator a1 = createPulseAnimator(dot1, 0.5f, 1.0f, 0.7f, 1.0f);
        // The middle dot's ranges are reversed, starting bright and full size and moving to half
        // alpha and 0.7 scale, and it starts 200ms later, so its pulse runs out of step with the
        // two outer dots.
        ObjectAnimator a2 = createPulseAnimator(dot2, 1.0f, 0.5f, 1.0f, 0.7f);
        a2.setStartDelay(200);
        ObjectAnimator a3 = createPulseAnimator(dot3, 0.5f, 1.0f, 0.7f, 1.0f);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(a1, a2, a3);
    }

    /**
     * Sets the view to the start values at once, so the dot looks right before the first frame.
     * Then builds one 400ms animator over alpha and both scale axes that reverses and repeats
     * forever, so one full there-and-back cycle takes 800ms.
     */
    private ObjectAnimator createPulseAnimator(View view, float alphaFrom, float alphaTo, float scaleFrom, float scaleTo) {
        view.setAlpha(alphaFrom);
        view.setScaleX(scaleFrom);
        view.setScaleY(scaleFrom);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view
                , PropertyValuesHolder.ofFloat("alpha", alphaFrom, alphaTo)
                , PropertyValuesHolder.ofFloat("scaleX", scaleFrom, scaleTo)
                , PropertyValuesHolder.ofFloat("scaleY", scaleFrom, scaleTo)
        ).setDuration(400);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // Building a new set also resets each dot to its start alpha and scale, so every show
            // starts the pulse from the same phase.
            animatorSet.cancel();
            createAnimators();
            animatorSet.start();
        } else {
            animatorSet.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The infinite animators would otherwise keep running after the view leaves the window.
        animatorSet.cancel();
        super.onDetachedFromWindow();
    }
}
