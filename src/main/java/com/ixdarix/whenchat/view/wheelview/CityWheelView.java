/*
 * Turns a vertical column of adapter item views behind a fixed window. All items live in one
 * LinearLayout, whose translationY puts the current item, shifted by scrollOffset, in the middle
 * slot. Drags call scrollBy, which moves scrollOffset and changes currentItem whenever another
 * item is nearer the slot. Release starts settle, whose animator keeps calling scrollBy until the
 * offset is gone. Measuring must come first, since itemHeight is taken from the first measured
 * item and a wheel with itemHeight 0 ignores touches.
 */
package com.ixdarix.whenchat.view.wheelview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixdarix.whenchat.view.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel that shows a few items of its adapter with the current one between two divider
 * lines. Dragging turns it; on release it settles on the nearest item. Every change of the current
 * item is reported to the changing listeners, and a drag from start to settle to the scrolling
 * listeners.
 */
public class CityWheelView extends FrameLayout {

    public interface WheelChangedListener {
        void onChanged(CityWheelView wheel, int oldValue, int newValue);
    }

    public interface WheelScrollListener {
        void onScrollingStarted(CityWheelView wheel);

        void onScrollingFinished(CityWheelView wheel);
    }

    private WheelViewAdapter adapter;
    /**
     * Holds every item view; it is moved up and down behind the wheel's window.
     */
    private final LinearLayout itemsLayout;
    private int currentItem = 0;
    private int visibleItems = 5;
    private int itemHeight = 0;
    /**
     * How far the wheel has turned past the current item, in pixels; positive is towards later
     * items.
     */
    private float scrollOffset = 0;
    /**
     * True from the first move of a drag until the settle animation ends; it makes the started and
     * finished reports go out once per drag.
     */
    private boolean scrolling = false;
    private float lastTouchY;
    private VelocityTracker velocityTracker;
    private ValueAnimator settleAnimator;
    private final List<WheelChangedListener> changingListeners = new ArrayList<>();
    private final List<WheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Paint dividerPaint = new Paint();
    private int drawLinePadding = 0;

    public CityWheelView(Context context) {
        this(context, null);
    }

    public CityWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CityWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemsLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dividerPaint.setColor(0xffe3e3e3);
        dividerPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    /**
     * Shows the adapter's items. The current item stays where it was, but not past the last item.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        adapter = viewAdapter;
        itemsLayout.removeAllViews();
        int count = adapter.getItemsCount();
        for (int i = 0; i < count; i++) {
            // Every item is made at once, with no view reuse; a null cached view makes the adapter
            // inflate a new one.
            itemsLayout.addView(adapter.getItem(i, null, itemsLayout));
        }
        // Only clamps the index, without telling the changing listeners; an empty adapter gives 0.
        if (currentItem >= count) {
            currentItem = Math.max(count - 1, 0);
        }
        scrollOffset = 0;
        // The new items change itemHeight, which onMeasure reads, and onLayout then places the
        // current item again.
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * An index outside the adapter's items is ignored.
     */
    public void setCurrentItem(int index) {
        if (adapter == null || index < 0 || index >= adapter.getItemsCount()) {
            return;
        }
        // A jump drops any partial turn, so the chosen item sits exactly in the middle slot.
        scrollOffset = 0;
        int old = currentItem;
        currentItem = index;
        updateItemsPosition();
        if (old != index) {
            notifyChangingListeners(old, index);
        }
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void addChangingListener(WheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(WheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * Space left free at both ends of the divider lines.
     */
    public void setDrawLinePadding(int padding) {
        drawLinePadding = padding;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        for (WheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        // The first pass, with no limits, gives the items' natural width and the height of one
        // item; every item is taken to be as tall as the first.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemHeight = itemsLayout.getChildCount() > 0 ? itemsLayout.getChildAt(0).getMeasuredHeight() : 0;
        int width = resolveSize(itemsLayout.getMeasuredWidth() + horizontalPadding, widthMeasureSpec);
        // Five items of 40 px with no padding ask for a height of 200 px.
        int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // The items take the wheel's full width.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(Math.max(width - horizontalPadding, 0), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        itemsLayout.layout(getPaddingLeft(), 0, getPaddingLeft() + itemsLayout.getMeasuredWidth(),
                itemsLayout.getMeasuredHeight());
        updateItemsPosition();
    }

    /**
     * Top of the middle slot, where the current item sits.
     */
    private int centerTop() {
        // With a height of 200 and items of 40 px this is 80, so the slot spans 80 to 120.
        return (getHeight() - itemHeight) / 2;
    }

    private void updateItemsPosition() {
        // Item i's top is at i * itemHeight inside the column; for current item 3, items of 40 px,
        // slot top 80 and offset 10 the translation is -50, so item 3 sits 10 px above the slot.
        itemsLayout.setTranslationY(centerTop() - currentItem * itemHeight - scrollOffset);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The divider lines are drawn after the children so that they stay over the items.
        super.dispatchDraw(canvas);
        if (itemHeight > 0) {
            int top = centerTop();
            canvas.drawLine(drawLinePadding, top, getWidth() - drawLinePadding, top, dividerPaint);
            canvas.drawLine(drawLinePadding, top + itemHeight, getWidth() - drawLinePadding, top + itemHeight, dividerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go to other views while there is nothing to turn or no
        // item size yet.
        if (!isEnabled() || adapter == null || itemHeight == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // ValueAnimator.cancel also ends the animation, so the end listener in settle
                // zeroes the offset and reports the scroll as finished before the new drag starts.
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                }
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the drag away from the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastTouchY;
                lastTouchY = event.getY();
                if (!scrolling) {
                    scrolling = true;
                    for (WheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                // A finger moving down gives a positive dy and turns the wheel towards earlier
                // items.
                scrollBy(-dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A tap with no move never set scrolling, so it ends without a settle or any
                // report.
                if (scrolling) {
                    settle(velocity);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Turns the wheel by delta pixels; the current item becomes the one nearest the middle slot.
     */
    private void scrollBy(float delta) {
        scrollOffset += delta;
        int count = adapter.getItemsCount();
        // The offset is rounded to whole items: items of 40 px, current item 2 and an offset grown
        // to 25 give round(0.625) = 1, so item 3 becomes current and the offset becomes 25 - 40 =
        // -15.
        int target = currentItem + Math.round(scrollOffset / itemHeight);
        target = Math.max(0, Math.min(target, count - 1));
        scrollOffset -= (target - currentItem) * itemHeight;
        // The wheel does not turn past its first or last item.
        if ((target == 0 && scrollOffset < 0) || (target == count - 1 && scrollOffset > 0)) {
            // With 5 items, current item 4 and a delta of 30, the target stays 4 and the remaining
            // offset of 30 is dropped.
            scrollOffset = 0;
        }
        int old = currentItem;
        currentItem = target;
        updateItemsPosition();
        if (old != target) {
            notifyChangingListeners(old, target);
        }
    }

    /**
     * After a drag the wheel coasts a little in the direction of the fling, then stops with an item
     * in the middle slot.
     */
    private void settle(float velocity) {
        // Absolute turn in pixels from item 0, the scale the animator runs on.
        float position = currentItem * itemHeight + scrollOffset;
        // Coasts for a fifth of a second at the release velocity: items of 40 px, position 100 and
        // velocity -500 give (100 + 100) / 40 = 5, so item 5 is the target before clamping.
        int target = Math.round((position - velocity * 0.2f) / itemHeight);
        target = Math.max(0, Math.min(target, adapter.getItemsCount() - 1));
        float end = target * itemHeight;
        settleAnimator = ValueAnimator.ofFloat(position, end);
        // Adds one millisecond per 2 px to 150 ms, up to 400 ms: the 100 px of the example take
        // 200 ms.
        settleAnimator.setDuration(Math.min(400, 150 + (long) Math.abs(end - position) / 2));
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Turns by the gap between the animated position and the present one, so scrollBy
                // changes items and notifies the changing listeners along the way.
                scrollBy(value - (currentItem * itemHeight + scrollOffset));
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                settleAnimator = null;
                scrollOffset = 0;
                updateItemsPosition();
                scrolling = false;
                for (WheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(CityWheelView.this);
                }
            }
        });
        settleAnimator.start();
    }
}
