/*
 * Stand-in for the pull-to-refresh views of the Android-PullToRefresh library
 * (com.handmark.pulltorefresh.library.PullToRefreshBase), which is not available. It draws no
 * loading header or footer: a pull past the end of the wrapped view (PULL_FROM_END) or past its
 * start (PULL_FROM_START) by more than a set distance tells the OnRefreshListener, and the view
 * stays refreshing until onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A layout that wraps one scrolling view and turns a pull past its start or end into a refresh.
 *
 * @param <T> the wrapped view
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls start a refresh. */
    public enum Mode {
        DISABLED,
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH
    }

    /** Told when a pull starts a refresh. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** How far (dp) a pull must go to start a refresh. */
    private static final int PULL_DISTANCE_DP = 48;

    private final T refreshableView;
    private final int touchSlop;
    private final int pullDistance;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;
    private boolean pulling;
    private boolean pullingFromEnd;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Makes the wrapped view. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the wrapped view shows its first content at the top. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the wrapped view shows its last content at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Ends the refresh that a pull started, so that the next pull can start one. */
    public final void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, moves pass through to the wrapped view; by default the library
        // consumes them so the view does not scroll.
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (dy < -touchSlop && allowsEnd() && isReadyForPullEnd()) {
                    pulling = true;
                    pullingFromEnd = true;
                } else if (dy > touchSlop && allowsStart() && isReadyForPullStart()) {
                    pulling = true;
                    pullingFromEnd = false;
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            return event.getActionMasked() == MotionEvent.ACTION_DOWN && mode != Mode.DISABLED && !refreshing;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            pulling = false;
            float dy = event.getY() - downY;
            // Compares raw finger travel with 48dp; the library divides the travel by a friction
            // of 2 and compares it with the loading header's height.
            if (pullingFromEnd ? -dy >= pullDistance : dy >= pullDistance) {
                startRefresh();
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            pulling = false;
        }
        return true;
    }

    private boolean allowsEnd() {
        return mode == Mode.PULL_FROM_END || mode == Mode.BOTH;
    }

    private boolean allowsStart() {
        return mode == Mode.PULL_FROM_START || mode == Mode.BOTH;
    }

    private void startRefresh() {
        refreshing = true;
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }
}
