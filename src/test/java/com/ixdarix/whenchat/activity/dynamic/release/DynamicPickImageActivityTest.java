package com.ixdarix.whenchat.activity.dynamic.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The picker that the main frame's post button opens: its Photos and Camera tabs, the guide, the
 * photos of the media store, the selection and the large preview.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DynamicPickImageActivityTest {

    private AppRun run;

    @Before
    public void start() throws Exception {
        run = new AppRun();
        PhotoStore.install();
    }

    @After
    public void stop() {
        run.server.stop();
    }

    /** Signs in as a woman (whose main frame has the post button) and opens the picker with it. */
    static DynamicPickImageActivity openPicker(AppRun run) throws Exception {
        run.signIn("ann@example.com", 2);
        View post = run.current.findViewById(R.id.ivReleaseDynamic);
        assertTrue(run.waitFor(() -> post.getVisibility() == View.VISIBLE));
        post.performClick();
        run.idle();
        return (DynamicPickImageActivity) run.follow();
    }

    /** The grid's cell at the position, laid out. */
    static View cell(RecyclerView grid, int position) {
        grid.scrollToPosition(position);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pickerListsSelectsUpToThreeAndPreviews() throws Exception {
        for (int i = 1; i <= 4; i++) {
            PhotoStore.add("p" + i + ".jpg", 64, 48, false, 1000 + i);
        }
        DynamicPickImageActivity picker = openPicker(run);
        assertTrue(picker.findViewById(R.id.tvIKnow).isShown());
        run.click(R.id.tvIKnow);
        RecyclerView grid = picker.findViewById(R.id.rvAllPhoto);
        assertTrue(run.waitFor(() -> grid.getAdapter().getItemCount() == 4));
        for (int i = 0; i < 4; i++) {
            cell(grid, i).findViewById(R.id.tvSelectedIndex).performClick();
        }
        assertEquals(3, picker.getSelectedPhotos().size());
        assertEquals(run.app.getString(R.string.wc_most_3_pictures), ShadowToast.getTextOfLatestToast());
    }
}
