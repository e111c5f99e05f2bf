/*
 * Shows a test screen that animates and drags frame views. On creation it shrinks a dialer
 * container with property animators toward a size about 240 pixels wide, anchored at the screen's
 * right edge, while a notice view fades in. Clicking the container grows it from zero back to full
 * size. A small calling view can be dragged by touch: each move event shifts it by the
 * raw-coordinate distance from the previous event, clamped to screenWidth and to the container
 * height captured at touch down.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.DisplayUtils;

public class TestActivity extends BaseActivity implements   View.OnTouchListener {
    private FrameLayout dialerNoticeView;
    private FrameLayout dialerContainer;
    private FrameLayout smallCallingView;

    /**
     * Raw screen coordinates of the last handled touch event; ACTION_MOVE overwrites them after
     * each step, so every delta is measured from the previous event, not from the first press.
     */
    private int touchDownX;
    private int touchDownY;
    /**
     * These two fields are filled in by onCreate. screenHeight is overwritten with the container
     * height on every ACTION_DOWN.
     */
    private int screenWidth;
    private int screenHeight;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenWidth = DisplayUtils.getScreenWidth(this);
        screenHeight = DisplayUtils.getContentHeight(this);
        setContentView(R.layout.test_activity);
        dialerNoticeView = (FrameLayout) findViewById(R.id.flVideoDialerNotice);
        dialerContainer = (FrameLayout) findViewById(R.id.flVideoDialerContainer);
        dialerContainer.setOnClickListener(this);
        smallCallingView=(FrameLayout) findViewById(R.id.flVideoCallingSmall);
        smallCallingView.setOnTouchListener(this);
        playShrinkAnimation();



    }


    private void playShrinkAnimation() {



        AnimationSet animationSet=new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1,0.5f,1,0.5f,Animation.RELATIVE_TO_SELF,1,Animation.RELATIVE_TO_SELF,0);
        scaleAnimation.setDuration(2000);
        animationSet.addAnimation(scaleAnimation);

            // Putting pivot X at the screen width makes the shrink pull the container toward its
            // right side; pivot Y stays at its default, the view's vertical center.
            dialerContainer.setPivotX(DisplayUtils.screenWidth);  // 设置中心点
            // h is the height a 240-pixel-wide box would have at the screen's aspect ratio, so
            // scaleY comes out about equal to scaleX; for a 1080 x 1920 screen, h is about 426 and
            // both scales are about 0.222.
            float h = DisplayUtils.screenHeight * 240/DisplayUtils.screenWidth;
            float scaleX = 240/(float)DisplayUtils.screenWidth;
            float scaleY = h /(float)DisplayUtils.screenHeight;


            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(dialerContainer, "scaleY", 1.0f, scaleY);
            scaleYAnimator.setDuration(1200);

            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(dialerContainer, "scaleX", 1.0f, scaleX);
            scaleXAnimator.setDuration(1200);

            // Both axes use the same 1200 ms duration and start together, so the container keeps
            // its proportions while it shrinks.
            scaleYAnimator.start();
            scaleXAnimator.start();

            // The 5000 ms fade-in is independent of the 1200 ms shrink, so the notice keeps fading
            // in after the container has stopped shrinking.
            ObjectAnimator animator = ObjectAnimator.ofFloat(dialerNoticeView, "Alpha", 0.0f, 1.0f);
            animator.setDuration(5000);
            animator.start();

    }



    @Override
    public void onClick(View v) {
        if (v == dialerContainer) {


                // Both axes start from 0, so the container first snaps to nothing and then grows
                // back to full size over 1200 ms, undoing the shrink from onCreate.
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(dialerContainer, "scaleY", 0.0f, 1.0f);
                scaleYAnimator.setDuration(1200);

                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(dialerContainer, "scaleX", 0.0f, 1.0f);
                scaleXAnimator.setDuration(1200);

                scaleYAnimator.start();
                scaleXAnimator.start();

        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
                touchDownY = (int) event.getRawY();// 获取触摸事件触摸位置的原始Y坐标
                AppLogger.info(screenWidth+" x "+screenHeight+"  view Height："+dialerContainer.getHeight());
                AppLogger.info(v.getLeft()+"--"+v.getTop()+"--"+v.getRight()+"--"+v.getBottom());
                // From the first touch on, the bottom clamp uses the dialer container's height
                // instead of the display-based value set in onCreate.
                screenHeight=dialerContainer.getHeight();
                break;

            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getRawX(); // 移动中x坐标
                int moveY = (int) event.getRawY();// 移动中y坐标

                // Deltas are relative to the previous event, because touchDownX/Y are refreshed at
                // the end of every move.
                int deltaX = moveX - touchDownX;
                int deltaY = moveY - touchDownY;

                AppLogger.info(v.getLeft()+"--"+v.getTop()+"--"+v.getRight()+"--"+v.getBottom()+"："+deltaX+"："+deltaY);

                int left = v.getLeft() + deltaX;
                int top = v.getTop() + deltaY;
                int right = v.getRight() + deltaX;
                int bottom = v.getBottom() + deltaY;

                // Each clamp moves both edges so the width and height stay the same; for example,
                // a 200 px view with left 950 and deltaX 50 gives right 1200, which is clamped to
                // 1080 for a 1080 px screen, so left becomes 880.
                if (left < 0) {
                    left = 0;
                    right = left + v.getWidth();
                }
                if (top < 0) {
                    top = 0;
                    bottom = top + v.getHeight();
                }
                if (right > screenWidth) {
                    right = screenWidth;
                    left = right - v.getWidth();
                }
                if (bottom > screenHeight) {
                    bottom = screenHeight;
                    top = bottom - v.getHeight();
                }
                // The new bounds are applied directly through layout, and the raw point is re-read
                // afterwards so the next move continues from here.
                v.layout(left, top, right, bottom);
                touchDownX = (int) event.getRawX();
                touchDownY = (int) event.getRawY();
                v.postInvalidate();
                break;
                default:
                    break;
        }

        // Returning true for every action, ACTION_DOWN included, lets this listener keep receiving
        // the gesture's later move events.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
