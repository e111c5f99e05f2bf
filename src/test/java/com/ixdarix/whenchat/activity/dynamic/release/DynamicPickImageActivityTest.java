/*
 * Covers the photo picker that the main frame's post button opens: the first-use guide, the media
 * store query and its filters, a selection capped at three with numbered badges, a large preview
 * that shares that selection, the camera tab's capture and the refused-permission path. Each test
 * installs PhotoStore and resets ReleaseSteps before opening the screen, and photos are added
 * before sign-in where the listing is checked.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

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
        ReleaseSteps.reset();
    }

    @After
    public void stop() {
        run.server.stop();
    }

    private static String text(Activity screen, int viewId) {
        return ((TextView) screen.findViewById(viewId)).getText().toString();
    }

    @Test
    public void picksUpToThreePhotosAndPreviewsOneLarge() throws Exception {
        for (int i = 1; i <= 4; i++) {
            // Four photos, one more than the selection allows.
            PhotoStore.add("p" + i + ".jpg", 64, 48, "image/jpeg", 1000 + i);
        }
        run.signIn("ann@example.com", 2);
        DynamicPickImageActivity picker = ReleaseSteps.openPicker(run);
        assertTrue(picker.findViewById(R.id.tvIKnow).isShown());
        run.click(R.id.tvIKnow);
        // The fourth selection is refused with the three-photo toast.
        ReleaseSteps.select(run, picker, 0, 1, 2, 3);
        assertEquals(3, picker.getSelectedPhotos().size());
        assertEquals(run.app.getString(R.string.wc_most_3_pictures), ShadowToast.getTextOfLatestToast());
        RecyclerView grid = picker.findViewById(R.id.rvAllPhoto);
        // The second picked cell's badge reads 2, its place in the selection order.
        assertEquals("2", ((TextView) ReleaseSteps.cell(grid, 1).findViewById(R.id.tvSelectedIndex)).getText());

        // The first photo, large: untick it there and come back.
        ReleaseSteps.cell(grid, 0).findViewById(R.id.ivPhoto).performClick();
        PickBigImageActivity preview = (PickBigImageActivity) run.follow();
        // The preview pages through all four photos, not just the selected ones.
        assertEquals(4, ((RecyclerView) preview.findViewById(R.id.rvPickImageBig)).getAdapter().getItemCount());
        assertEquals("1", text(preview, R.id.tvSelectedIndex));
        run.click(R.id.tvSelectedIndex);
        assertEquals("", text(preview, R.id.tvSelectedIndex));
        run.click(R.id.ivBack);
        run.returnTo(picker);
        assertEquals(2, picker.getSelectedPhotos().size());
        // After the first photo is unticked, the next selected photo is renumbered from 2 to 1.
        assertEquals("1", ((TextView) ReleaseSteps.cell(grid, 1).findViewById(R.id.tvSelectedIndex)).getText());
    }

    @Test
    public void takesAPhotoWithTheCamera() throws Exception {
        run.signIn("ann@example.com", 2);
        DynamicPickImageActivity picker = ReleaseSteps.openPicker(run);
        run.click(R.id.tvIKnow);
        run.click(R.id.tvCameraDynamicPick);
        // The Camera tab is page 1 of the picker's pager.
        assertEquals(1, ((ViewPager) picker.findViewById(R.id.vpDynamicPicture)).getCurrentItem());
        assertTrue(picker.findViewById(R.id.tvCameraDynamicPick).isSelected());

        run.click(R.id.ivCameraGraph);
        Intent crop = run.nextStarted();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        List<DynamicPhotoBean> photos = crop.getParcelableArrayListExtra(CropImageActivity.EXTRA_SELECTED_PHOTOS);
        assertEquals(1, photos.size());
        assertEquals(1, photos.get(0).source);
        // The shot is saved in the .camera cache folder and handed to the crop screen with source
        // 1.
        assertEquals(new File(picker.getExternalCacheDir(), ".camera"), new File(photos.get(0).path).getParentFile());
        // The camera's landscape picture is saved upright.
        int[] size = PhotoStore.size(photos.get(0).path);
        // The picture is taller than it is wide, so the landscape capture was rotated upright.
        assertTrue(size[1] > size[0]);
    }

    @Test
    public void listsJpegsOverOneKilobyteAndPngsNewestFirst() throws Exception {
        String big = PhotoStore.add("big.jpg", 64, 48, "image/jpeg", 1001);
        PhotoStore.add("tiny.jpg", 2, 2, "image/jpeg", 1004);
        String png = PhotoStore.add("tiny.png", 2, 2, "image/png", 1002);
        PhotoStore.add("moving.gif", 64, 48, "image/gif", 1003);
        String gone = PhotoStore.add("gone.jpg", 64, 48, "image/jpeg", 1005);
        // Deletes the file while its entry stays in the media store, so the listing has to skip
        // missing files.
        assertTrue(new File(gone).delete());
        run.signIn("ann@example.com", 2);
        DynamicPickImageActivity picker = ReleaseSteps.openPicker(run);
        RecyclerView grid = picker.findViewById(R.id.rvAllPhoto);
        assertTrue(run.waitFor(() -> grid.getAdapter().getItemCount() > 0));
        List<String> listed = new ArrayList<>();
        for (DynamicPhotoBean photo : DynamicReleaseManager.getInstance().getPhotos()) {
            listed.add(photo.path);
        }
        // Of the five entries only two are listed: the gif, the deleted file and the 2x2 jpeg are
        // left out, while the 2x2 png stays, so the size floor applies to jpegs only; the png is
        // listed first.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(png, listed.get(0));
        assertEquals(big, listed.get(1));
    }

    @Test
    public void guideShowsUntilDismissedThreeTimes() throws Exception {
        Activity mainFrame = run.signIn("ann@example.com", 2);
        // The guide shows on each of the first three opens; each turn dismisses it once.
        for (int i = 0; i < 3; i++) {
            DynamicPickImageActivity picker = ReleaseSteps.openPicker(run);
            // Back waits while the guide is up.
            picker.onBackPressed();
            assertFalse(picker.isFinishing());
            run.click(R.id.tvIKnow);
            picker.onBackPressed();
            assertTrue(picker.isFinishing());
            // The picker has finished, so the main frame is made current again before the next
            // open.
            run.current = mainFrame;
        }
        DynamicPickImageActivity picker = ReleaseSteps.openPicker(run);
        // On the fourth open the guide view is not in the layout at all.
        assertNull(picker.findViewById(R.id.tvIKnow));
    }

    @Test
    public void refusedCameraEndsInTheSettingsDialog() throws Exception {
        shadowOf(run.app).denyPermissions(Manifest.permission.CAMERA);
        run.signIn("ann@example.com", 2);
        android.view.View post = run.current.findViewById(R.id.ivReleaseDynamic);
        assertTrue(run.waitFor(() -> post.isShown()));
        post.performClick();
        // Refuses the camera permission request, which leads to the settings dialog.
        run.answerPermission(false);
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(run.app.getString(R.string.wc_allow_camera_permission)));
        assertTrue(run.clickText(run.app.getString(R.string.wc_goto_set)));
        // The dialog's settings button opens the app details settings screen.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(run.app).getNextStartedActivity().getAction());
    }
}
