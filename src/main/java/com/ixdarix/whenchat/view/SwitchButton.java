/*
 * Draws and animates a toggle from three ViewState records. viewState is what onDraw paints, and
 * each animation runs from beforeState to afterState, driven by a 300 ms 0-to-1 ValueAnimator
 * whose update and end listeners are set in the constructor. animateState records which animation
 * or gesture is in progress; the methods that start one either return early or cancel the animator
 * first, so only one runs at a time. Touch handling turns a press into either a tap, which goes
 * through performClick and toggle, or a drag, which settleAfterDrag ends. Sizes come from
 * onSizeChanged, so positions are valid only after the first layout.
 */
package com.ixdarix.whenchat.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off toggle drawn as a rounded track with a round knob. A tap switches it with an animation;
 * holding it lets the knob be dragged, and on release it settles on the side the knob is nearer.
 * Listeners hear of every change made by the user or by setChecked.
 *
 * animateState: 0 idle, 1 pressed (animating to the drag look), 2 dragging, 3 returning to the
 * old state, 4 settling on the new state after a drag, 5 switching after a tap.
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton buttonView, boolean isChecked);
    }

    /**
     * What is drawn: knob position, track colour, colour of the "on" mark, and the radius of the
     * coloured fill (0 shows the empty track, viewRadius fills it).
     */
    static class ViewState {
        float buttonX;
        int stateColor;
        int lineColor;
        float radius;

        /**
         * Copies field by field, so the three states stay separate objects and a snapshot does not
         * change along with viewState.
         */
        void copy(ViewState source) {
            buttonX = source.buttonX;
            stateColor = source.stateColor;
            lineColor = source.lineColor;
            radius = source.radius;
        }
    }

    /**
     * A press must last this long before the posted runner fires; releasing earlier removes the
     * runner.
     */
    private static final long PRESS_TO_DRAG_DELAY = 100;
    /**
     * A release within this many ms of touch-down counts as a tap when no drag look was started.
     */
    private static final long TAP_TIMEOUT = 300;

    final ViewState viewState = new ViewState();
    final ViewState beforeState = new ViewState();
    final ViewState afterState = new ViewState();
    final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    int animateState = 0;
    boolean isChecked = false;

    int uncheckColor = 0xFFDDDDDD;
    int checkedColor = 0xFF51D367;
    int checkedLineColor = Color.WHITE;
    private final int trackColor = Color.WHITE;
    private final int knobColor = Color.WHITE;

    float viewRadius;
    float buttonMinX;
    float buttonMaxX;
    private float buttonRadius;
    private float borderWidth;
    private final RectF trackRect = new RectF();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private final Runnable postRunner = new SwitchButtonPostRunner(this);
    private OnCheckedChangeListener listener;
    private long touchDownTime;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // One density-independent pixel, used for the track border, the knob outline and the
        // inset.
        borderWidth = getResources().getDisplayMetrics().density;
        animator.setDuration(300);
        animator.addUpdateListener(new SwitchButtonUpdateListener(this));
        animator.addListener(new SwitchButtonAnimatorListener(this));
        setClickable(true);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the state at once, without animation, and tells the listener if it changed.
     */
    public void setChecked(boolean checked) {
        if (isAnimating()) {
            // Idle first, so the cancelled animation's end does nothing.
            animateState = 0;
            animator.cancel();
        }
        // Compared before assigning, so setting the current value again redraws the view but tells
        // no listener.
        boolean changed = checked != isChecked;
        isChecked = checked;
        setStateOf(viewState, checked);
        postInvalidate();
        if (changed) {
            notifyCheckedChanged();
        }
    }

    void notifyCheckedChanged() {
        if (listener != null) {
            listener.onCheckedChanged(this, isChecked);
        }
    }

    boolean isAnimating() {
        return animateState != 0;
    }

    /**
     * The press has lasted long enough to be a drag: the track takes the drag look.
     */
    void pendingDragState() {
        if (isAnimating()) {
            return;
        }
        animateState = 1;
        beforeState.copy(viewState);
        afterState.copy(viewState);
        // afterState keeps the knob position copied from viewState; only the fill grows to full in
        // the current side's colour and the on mark goes.
        afterState.stateColor = isChecked ? checkedColor : uncheckColor;
        afterState.lineColor = 0;
        afterState.radius = viewRadius;
        startAnimation();
    }

    private void toggle() {
        if (isAnimating()) {
            return;
        }
        animateState = 5;
        beforeState.copy(viewState);
        // isChecked is left unchanged here; afterState only describes the drawing of the opposite
        // state.
        setStateOf(afterState, !isChecked);
        startAnimation();
    }

    /**
     * After a drag: back to the old state when the knob stayed on its side, else to the other one.
     */
    private void settleAfterDrag() {
        // Midpoint test: with buttonMinX 32 and buttonMaxX 72 the middle is 52, so a knob released
        // at 55 means checked.
        boolean nowChecked = viewState.buttonX > (buttonMinX + buttonMaxX) / 2;
        // Stops the drag-look animation if it is still running, as after a cancel in state 1, so
        // the new animation starts from the current drawing.
        animator.cancel();
        if (nowChecked == isChecked) {
            animateState = 3;
        } else {
            isChecked = nowChecked;
            animateState = 4;
        }
        beforeState.copy(viewState);
        setStateOf(afterState, isChecked);
        startAnimation();
    }

    private void startAnimation() {
        animator.cancel();
        animator.start();
    }

    private void setStateOf(ViewState state, boolean checked) {
        state.buttonX = checked ? buttonMaxX : buttonMinX;
        state.stateColor = checked ? checkedColor : uncheckColor;
        state.lineColor = checked ? checkedLineColor : 0;
        state.radius = checked ? viewRadius : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size is 52 by 32 dp, which resolveSize replaces with an exact size or caps at an
        // AT_MOST limit.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float inset = borderWidth;
        // Inset by the border width so the stroke drawn on the track's edge stays inside the view.
        // Example: 104 by 64 px at density 2 with no padding gives a track from 2 to 102 and from
        // 2 to 62, viewRadius 30, knob radius 28, and knob centres from 32 to 72.
        trackRect.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                w - getPaddingRight() - inset, h - getPaddingBottom() - inset);
        viewRadius = trackRect.height() / 2;
        buttonRadius = viewRadius - borderWidth;
        buttonMinX = trackRect.left + viewRadius;
        buttonMaxX = trackRect.right - viewRadius;
        // During an animation viewState is left alone, so the running animation is not snapped to
        // its end.
        if (!isAnimating()) {
            setStateOf(viewState, isChecked);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Empty track with its border.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(trackColor);
        canvas.drawRoundRect(trackRect, viewRadius, viewRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(uncheckColor);
        canvas.drawRoundRect(trackRect, viewRadius, viewRadius, paint);

        // Coloured fill, growing from the border inwards as radius grows.
        if (viewState.radius > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(viewState.stateColor);
            canvas.drawRoundRect(trackRect, viewRadius, viewRadius, paint);
            // The inner track-coloured rectangle is inset by radius, leaving a coloured ring of
            // that width: with viewRadius 30 and radius 10 the ring is 10 px wide; at radius 30
            // inner is 0 and the whole track is coloured.
            float inner = viewRadius - viewState.radius;
            if (inner > 0) {
                paint.setColor(trackColor);
                canvas.drawRoundRect(new RectF(trackRect.left + viewState.radius, trackRect.top + viewState.radius,
                        trackRect.right - viewState.radius, trackRect.bottom - viewState.radius), inner, inner, paint);
            }
        }

        // The "on" mark: a short line in the left half of the track.
        if (Color.alpha(viewState.lineColor) > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth * 2);
            paint.setColor(viewState.lineColor);
            // The mark sits at the knob's off position, which the knob leaves when checked, and
            // spans viewRadius/3 above and below the centre; a lineColor of 0 has alpha 0 and
            // draws nothing.
            float x = buttonMinX;
            canvas.drawLine(x, trackRect.centerY() - viewRadius / 3, x, trackRect.centerY() + viewRadius / 3, paint);
        }

        // Knob.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(knobColor);
        // Drawn last, so the knob covers the fill and the mark.
        canvas.drawCircle(viewState.buttonX, trackRect.centerY(), buttonRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(uncheckColor);
        canvas.drawCircle(viewState.buttonX, trackRect.centerY(), buttonRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // While disabled the event is not consumed, so it passes on to the parent.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                // A runner left from an earlier press is dropped, so only one is ever pending.
                removeCallbacks(postRunner);
                postDelayed(postRunner, PRESS_TO_DRAG_DELAY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (animateState == 2) {
                    // Clamped to the knob's range. percentage then runs from 0 to 1 and blends the
                    // fill colour; for example, x 52 between 32 and 72 gives 0.5, halfway from
                    // uncheckColor to checkedColor.
                    float x = Math.max(buttonMinX, Math.min(event.getX(), buttonMaxX));
                    float percentage = (x - buttonMinX) / (buttonMaxX - buttonMinX);
                    viewState.buttonX = x;
                    viewState.stateColor = (int) argbEvaluator.evaluate(percentage, uncheckColor, checkedColor);
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(postRunner);
                if (animateState == 2) {
                    settleAfterDrag();
                } else if (animateState == 1) {
                    // Released while the drag look was still coming: a tap after all.
                    animator.cancel();
                    animateState = 0;
                    performClick();
                } else if (System.currentTimeMillis() - touchDownTime <= TAP_TIMEOUT) {
                    performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(postRunner);
                // A cancelled press that had started the drag look still settles on the nearer
                // side rather than staying half drawn.
                if (animateState == 1 || animateState == 2) {
                    settleAfterDrag();
                }
                break;
            default:
                break;
        }
        // Every event is consumed while the view is enabled, so clicks reach listeners only
        // through performClick.
        return true;
    }

    /**
     * A click (a tap, or one made for accessibility) switches the button.
     */
    @Override
    public boolean performClick() {
        super.performClick();
        // toggle does nothing while another animation runs, so a tap during one is dropped even
        // though click listeners still hear it.
        toggle();
        return true;
    }
}
