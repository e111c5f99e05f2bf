/*
 * Checks the crop step of posting: the ratio button cycles through four ratios, Complete writes
 * every picked photo cropped to that ratio into the .crop cache folder and opens the compose
 * screen, Back returns to the picker, and a change in the media store finishes both screens.
 * PhotoStore seeds media store entries with image files of given sizes, and ReleaseSteps drives
 * the picker, so setup installs and resets both before signing in.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/**
 * The crop screen that the picker's next step opens: the ratios it offers, the crops it saves and
 * what ends it early.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {

    private AppRun run;
    private DynamicPickImageActivity picker;

    @Before
    public void start() throws Exception {
        run = new AppRun();
        PhotoStore.install();
        ReleaseSteps.reset();
        // One wide and one tall photo, so each ratio has to cut the two in different directions.
        PhotoStore.add("wide.jpg", 64, 48, "image/jpeg", 1001);
        PhotoStore.add("tall.png", 48, 64, "image/png", 1002);
        run.signIn("ann@example.com", 2);
    }

    @After
    public void stop() {
        run.server.stop();
    }

    /** Picks both photos and goes on to the crop screen. */
    private CropImageActivity openCrop() throws Exception {
        picker = ReleaseSteps.openPicker(run);
        run.click(R.id.tvIKnow);
        // Selects the first two grid cells, which are both photos.
        ReleaseSteps.select(run, picker, 0, 1);
        run.click(R.id.tvNextStep);
        return (CropImageActivity) run.follow();
    }

    @Test
    public void cropsEachPhotoAtEachRatio() throws Exception {
        // The last label uses a full-width colon, just as the button shows it.
        String[] names = {"1:1", "3:4", "4:3", "16：9"};
        float[] ratios = {1f, 3f / 4, 4f / 3, 16f / 9};
        CropImageActivity crop = openCrop();
        Intent cropIntent = crop.getIntent();
        for (int k = 0; k < names.length; k++) {
            if (k > 0) {
                // Rounds after the first reopen the crop screen with the first round's intent,
                // because the previous round cancelled out of compose.
                crop = run.open(cropIntent);
            }
            // Each screen starts at 1:1, so k clicks reach the k-th ratio.
            for (int i = 0; i < k; i++) {
                run.click(R.id.tvImageRatio);
            }
            assertEquals(names[k], ((TextView) crop.findViewById(R.id.tvImageRatio)).getText().toString());
            run.click(R.id.tvComplete);
            ReleaseDynamicActivity compose = (ReleaseDynamicActivity) run.follow();
            List<DynamicPhotoBean> photos = compose.photos;
            assertEquals(2, photos.size());
            for (DynamicPhotoBean photo : photos) {
                assertEquals(new File(crop.getExternalCacheDir(), ".crop"), new File(photo.croppedPath).getParentFile());
                int[] size = PhotoStore.size(photo.croppedPath);
                // The cropped width over height must lie within 0.05 of the ratio, e.g. 16:9 gives
                // about 1.778.
                assertEquals(names[k], ratios[k], (float) size[0] / size[1], 0.05f);
            }
            // Leaving the compose screen starts the next release at the first ratio.
            run.click(R.id.tvCancel);
            run.controller.destroy();
        }
    }

    @Test
    public void backKeepsThePickedPhotosButNotTheCameraShot() throws Exception {
        picker = ReleaseSteps.openPicker(run);
        run.click(R.id.tvIKnow);
        ReleaseSteps.select(run, picker, 0);
        run.click(R.id.tvCameraDynamicPick);
        // Shoots with the camera tab, which adds a second photo to the one picked.
        run.click(R.id.ivCameraGraph);
        CropImageActivity crop = (CropImageActivity) run.follow();
        assertEquals(2, crop.photos.size());
        run.click(R.id.ivBack);
        run.returnTo(picker);
        // Back drops the camera shot; the remaining photo has source 0, unlike the camera's source
        // 1.
        assertEquals(1, picker.getSelectedPhotos().size());
        assertEquals(0, picker.getSelectedPhotos().get(0).source);
    }

    @Test
    public void aChangeOfTheMediaStoreEndsTheRelease() throws Exception {
        CropImageActivity crop = openCrop();
        PhotoStore.add("new.jpg", 64, 48, "image/jpeg", 1003);
        // Runs the media store change notification, which finishes the crop screen and the picker
        // together.
        run.idle();
        assertTrue(crop.isFinishing());
        assertTrue(picker.isFinishing());
    }
}
