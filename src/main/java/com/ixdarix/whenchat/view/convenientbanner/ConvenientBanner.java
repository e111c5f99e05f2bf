/*
 * Combines a BannerPager filling the frame with a row of dot ImageViews at its bottom edge.
 * setPages gives the pager an adapter that builds each page from a fresh Holder. setPageIndicator
 * builds one dot per page currently held, so it belongs after setPages, and the pager's
 * page-change listener keeps the dots in step. Turning is a task that reposts itself on this
 * view's message queue, started and stopped by startTurning and stopTurning. The pager ignores
 * touches unless setCanScroll(true) is called.
 */
package com.ixdarix.whenchat.view.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages that turn by themselves at a set interval, with a row of page dots at the bottom. The view
 * of each page comes from a Holder that the HolderCreator makes.
 */
public class ConvenientBanner<T> extends FrameLayout {

    private final BannerPager pager;
    private final LinearLayout indicator;
    private final List<ImageView> dots = new ArrayList<>();
    /**
     * Dot drawables: [0] for the other pages, [1] for the page shown.
     */
    private int[] dotDrawables;
    private HolderCreator holderCreator;
    /**
     * Held by reference, not copied, so the adapter reads the caller's own list.
     */
    private List<T> pages = new ArrayList<>();
    private long turningTime;
    private boolean turning;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            // Stops itself when turning is cleared or there is a single page or none; (current +
            // 1) % size wraps, so with three pages item 2 goes to 0.
            if (turning && pages.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size(), true);
                // Reposts itself, so turning continues with one task pending at a time until
                // stopTurning removes it.
                postDelayed(turnTask, turningTime);
            }
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new BannerPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
        addView(indicator, indicatorParams);
        // Selection changes from both swipes and automatic turns reach this listener, so the dots
        // follow either.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    /**
     * Shows one page for each item of data, made by the holders of holderCreator.
     */
    public void setPages(HolderCreator holderCreator, List<T> data) {
        this.holderCreator = holderCreator;
        this.pages = data;
        // A new adapter on each call makes the pager rebuild every page from the new data and
        // creator.
        pager.setAdapter(new BannerAdapter());
    }

    /**
     * Shows one dot per page, spacing px apart; ids[0] is the drawable of the other pages, ids[1]
     * that of the page shown.
     */
    public void setPageIndicator(int[] ids, int spacing) {
        dotDrawables = ids;
        indicator.removeAllViews();
        dots.clear();
        // Counts the pages held now; the dots are not rebuilt when setPages is called later.
        for (int i = 0; i < pages.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = spacing;
            params.rightMargin = spacing;
            indicator.addView(dot, params);
            dots.add(dot);
        }
        // Marks the current page at once, since no page change may follow to do it.
        selectDot(pager.getCurrentItem());
    }

    /**
     * Whether the user may swipe between the pages; off until this is called.
     */
    public void setCanScroll(boolean canScroll) {
        // BannerPager's touch methods read this on each event, so the change takes effect at once.
        pager.canScroll = canScroll;
    }

    /**
     * Turns to the next page every turningTime ms, back to the first after the last.
     */
    public void startTurning(long turningTime) {
        // Removes any pending turn first, so repeated calls never leave two tasks turning at
        // double speed.
        stopTurning();
        this.turningTime = turningTime;
        turning = true;
        postDelayed(turnTask, turningTime);
    }

    public boolean isTurning() {
        return turning;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    /**
     * How long, in ms, the slide from one page to the next lasts.
     */
    public void setScrollDuration(int duration) {
        try {
            // ViewPager has no setter for its slide duration; its scroller is replaced.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(pager, new FixedDurationScroller(getContext(), duration));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void selectDot(int position) {
        // Before setPageIndicator there are no dots or drawables, so page changes are ignored.
        if (dotDrawables == null) {
            return;
        }
        for (int i = 0; i < dots.size(); i++) {
            // ids must hold at least two entries; a position beyond the last dot marks none as
            // selected.
            dots.get(i).setImageResource(i == position ? dotDrawables[1] : dotDrawables[0]);
        }
    }

    /**
     * Makes the view of each page through a new holder.
     */
    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A null list gives no pages instead of failing.
            return pages == null ? 0 : pages.size();
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets its own holder, so a holder never serves two pages at once;
            // createView comes before updateView fills the view.
            Holder<T> holder = holderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.updateView(getContext(), position, pages.get(position));
            container.addView(view);
            // The view itself is the key the pager keeps, which is why isViewFromObject compares
            // the two directly and destroyItem casts the key back to a View.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * ViewPager that ignores the user's swipes unless canScroll is set.
     */
    private static class BannerPager extends ViewPager {

        boolean canScroll;

        BannerPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Returning false for both intercept and touch passes the swipe on untouched;
            // setCurrentItem still moves pages, so automatic turning works either way.
            return canScroll && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return canScroll && super.onTouchEvent(ev);
        }
    }

    /**
     * Scroller whose every scroll lasts the same time.
     */
    private static class FixedDurationScroller extends Scroller {

        private final int duration;

        FixedDurationScroller(Context context, int duration) {
            super(context, new DecelerateInterpolator());
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int ignoredDuration) {
            // Every scroll, whether from setCurrentItem or a released swipe, uses the fixed
            // duration instead of the one ViewPager computed.
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }
}
