/*
 * A NestedScrollView that reports every scroll-position change to one optional listener, after the
 * base class has handled it.
 */
package com.ixdarix.whenchat.view;

import android.content.Context;
import android.util.AttributeSet;

public class ObservableNestedScrollView extends android.support.v4.widget.NestedScrollView {

    public interface ScrollViewListener {

        /**
         * It takes the scroll view first, so it does not clash with View.onScrollChanged.
         */
        void onScrollChanged(ObservableNestedScrollView scrollView,
                             int l, int t, int oldl, int oldt);

    }

    /**
     * Holds only one listener: a new one replaces the old, and null stops the reports.
     */
    private ScrollViewListener listener = null;

    public ObservableNestedScrollView(Context context) {
        super(context);
    }

    public ObservableNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.listener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base class runs first, so the listener sees the view after it has handled the
        // change. l and t are the new horizontal and vertical scroll offsets; oldl and oldt are
        // the previous ones.
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

}
