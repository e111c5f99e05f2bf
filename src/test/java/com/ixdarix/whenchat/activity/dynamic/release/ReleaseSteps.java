/*
 * Holds the release-flow steps that several tests share. Each one acts through AppRun on the
 * screen that is current at the time. reset clears the singleton release manager. openPicker goes
 * from the main frame to the picker, select ticks photos, and cropAndCompose passes the crop
 * screen to reach compose. The steps must run in that order, because each expects the screen the
 * previous step left current.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;

/**
 * The steps of the release flow that several tests take, through the app's own screens.
 */
class ReleaseSteps {

    /** The release state outlives a test in this JVM: a new start has none. */
    static void reset() {
        DynamicReleaseManager manager = DynamicReleaseManager.getInstance();
        // Ends the screens the manager still holds before its list of moments is cleared.
        manager.finishAll();
        manager.getDynamicInfos().clear();
        manager.setMode(0);
        manager.dirty = false;
        // Mode 0, not dirty, and the first ratio form a fresh start's state; cropAndCompose
        // depends on the first ratio being current.
        manager.currentRatio = manager.ratios.get(0);
    }

    /** Clicks the main frame's post button (shown once the server allows moments) and opens the picker. */
    static DynamicPickImageActivity openPicker(AppRun run) throws Exception {
        View post = run.current.findViewById(R.id.ivReleaseDynamic);
        assertTrue(run.waitFor(() -> post.getVisibility() == View.VISIBLE));
        // run.idle lets the click's screen start be processed before follow reads it.
        post.performClick();
        run.idle();
        return (DynamicPickImageActivity) run.follow();
    }

    /** The grid's cell at the position, laid out. */
    static View cell(RecyclerView grid, int position) {
        // A RecyclerView binds holders only for rows that are laid out. Scrolling, then measuring
        // and laying out at a fixed 480 by 800, makes the cell exist; otherwise
        // findViewHolderForAdapterPosition returns null.
        grid.scrollToPosition(position);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Ticks the photos at the positions of the picker's Photos tab, once the list has them. */
    static void select(AppRun run, DynamicPickImageActivity picker, int... positions) throws Exception {
        RecyclerView grid = picker.findViewById(R.id.rvAllPhoto);
        // The photo list fills after the picker opens; ticking before it has items would find no
        // holder.
        assertTrue(run.waitFor(() -> grid.getAdapter().getItemCount() > 0));
        for (int position : positions) {
            // Clicking the index badge ticks the photo, and the order of the positions given is
            // the order of selection.
            cell(grid, position).findViewById(R.id.tvSelectedIndex).performClick();
        }
    }

    /**
     * From the picker's next step, crops the selection at the ratio shown first and opens the
     * compose screen that follows.
     */
    static ReleaseDynamicActivity cropAndCompose(AppRun run, DynamicPickImageActivity picker) throws Exception {
        // tvNextStep opens the crop screen, and tvComplete there starts compose.
        picker.findViewById(R.id.tvNextStep).performClick();
        run.follow();
        run.click(R.id.tvComplete);
        return (ReleaseDynamicActivity) run.follow();
    }
}
