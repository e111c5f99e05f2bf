/*
 * Drives the moment compose flow through the app's real screens. Photos are put into PhotoStore, a
 * user signs in through AppRun, ReleaseSteps opens the picker and the crop screen, and each test
 * then edits the compose screen or publishes from it. Setup installs the store, clears the release
 * manager's leftover state and stops the location helper. Teardown clears StandInPlace and stops
 * the server. Publishing tests keep the homepage under the main frame so they can deliver its
 * intent by hand and watch its moment grid change while the upload and the issue complete.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.baidu.location.StandInPlace;
import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.mine.personal.PersonalHomepageActivity;
import com.ixdarix.whenchat.utils.LocationHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.server.CorePorts;

/**
 * The compose screen and the publishing of a moment.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReleaseDynamicActivityTest {

    private AppRun run;
    /**
     * run.current is set back to this screen after the homepage is opened, so the next steps find
     * the main frame's post button.
     */
    private Activity mainFrame;
    /**
     * Kept together with its controller because the homepage is re-entered with newIntent, not
     * started again.
     */
    private PersonalHomepageActivity homepage;
    private ActivityController<? extends Activity> homepageController;

    @Before
    public void start() throws Exception {
        run = new AppRun();
        // Must come before any screen queries the media store; the provider is registered for this
        // test's application only.
        PhotoStore.install();
        // The release manager is a singleton whose photos, mode and ratio would otherwise carry
        // over from an earlier test in the same JVM.
        ReleaseSteps.reset();
        // The helper is a singleton built on the app; stopping it here means each test starts with
        // no location updates running.
        LocationHelper.getInstance(run.app).stopLocation();
    }

    @After
    public void stop() {
        // Places set with StandInPlace.set would otherwise reach the next test.
        StandInPlace.clear();
        run.server.stop();
    }

    /** Signs in as a woman and opens one's own homepage from Me; it stays below the main frame. */
    private void signInWithHomepage() throws Exception {
        mainFrame = run.signIn("ann@example.com", 2);
        run.click(R.id.ivTabMine);
        // follow returns the screen that the last click started; here that is Me, and its avatar
        // opens the homepage.
        run.follow();
        run.click(R.id.ivUserIcon);
        homepage = (PersonalHomepageActivity) run.follow();
        // At this point run.controller belongs to the homepage just followed; backToHomepage needs
        // it later for newIntent.
        homepageController = run.controller;
        // The following steps act on the main frame, so run.current goes back to it while the
        // homepage stays created underneath.
        run.current = mainFrame;
    }

    /** Opens the compose screen with the photos at the picker's positions, the guide dismissed. */
    private ReleaseDynamicActivity compose(int... positions) throws Exception {
        // The first picker shows a guide that tvIKnow dismisses; a picker opened again from the
        // compose grid has no guide, as composesTextPhotosAndPlace checks.
        DynamicPickImageActivity picker = ReleaseSteps.openPicker(run);
        run.click(R.id.tvIKnow);
        ReleaseSteps.select(run, picker, positions);
        return ReleaseSteps.cropAndCompose(run, picker);
    }

    /** The homepage is brought back (it is single-task) when the compose screen publishes. */
    private GridView backToHomepage() {
        // Publishing starts the homepage again. The test delivers that intent through the saved
        // controller, so the existing homepage instance receives it.
        Intent back = run.nextStarted();
        assertEquals(PersonalHomepageActivity.class.getName(), back.getComponent().getClassName());
        homepageController.newIntent(back);
        return homepage.findViewById(R.id.gvDynamics);
    }

    /** Whether the homepage's first moment shows the mask of one being published. */
    private static int momentMask(GridView moments) {
        // A null convertView makes the adapter build a fresh row, so the visibility reflects the
        // adapter's current data for position 0.
        return moments.getAdapter().getView(0, null, moments).findViewById(R.id.vMaskLayer).getVisibility();
    }

    @Test
    public void composesTextPhotosAndPlace() throws Exception {
        // The date_added values differ so the picker's order is fixed. The assertions show newest
        // first: positions 0, 1 and 2 are c, b and a.
        String a = PhotoStore.add("a.jpg", 64, 48, "image/jpeg", 1001);
        String b = PhotoStore.add("b.jpg", 48, 64, "image/jpeg", 1002);
        String c = PhotoStore.add("c.jpg", 64, 64, "image/jpeg", 1003);
        run.signIn("ann@example.com", 2);
        // Positions 2 and 1 tick a and then b, so the compose screen starts with photos [a, b].
        ReleaseDynamicActivity compose = compose(2, 1);
        // Saved now because run.controller changes when the picker is opened again from the grid.
        ActivityController<? extends Activity> composeController = run.controller;
        run.type(R.id.etDynamicContent, "Hello");
        assertEquals("Hello", compose.contentEdit.getText().toString());

        // Location is on at the start; a click turns it off with a hint, another turns it on.
        assertTrue(run.waitFor(() -> "WhenChat".equals(compose.locationText.getText().toString())));
        // The first click hides the place: the text becomes the hide-location string and the hint
        // shows. The second click restores the place.
        run.click(R.id.tvDynamicLocation);
        assertEquals(run.app.getString(R.string.wc_hide_location), compose.locationText.getText().toString());
        assertTrue(compose.locationHintText.isShown());
        run.click(R.id.tvDynamicLocation);
        assertTrue(compose.locationEnabled);
        assertEquals("WhenChat", compose.locationText.getText().toString());

        // Drag the first photo onto the second.
        GridView grid = compose.findViewById(R.id.dgvDynamicPics);
        // The grid holds the two photos and one more cell, which opens the picker later at
        // position 1.
        assertEquals(3, grid.getChildCount());
        View first = grid.getChildAt(0);
        View second = grid.getChildAt(1);
        // The long press starts a drag, and the UP event at the centre of the second cell drops it
        // there, swapping the two photos: [a, b] becomes [b, a].
        grid.getOnItemLongClickListener().onItemLongClick(grid, first, 0, 0);
        grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                second.getLeft() + second.getWidth() / 2f, second.getTop() + second.getHeight() / 2f, 0));
        assertEquals(Arrays.asList(b, a), Arrays.asList(compose.photos.get(0).path, compose.photos.get(1).path));

        // Delete the first, then add one more through the picker (no guide there).
        run.idle();
        // Removes b, leaving [a]; the cell that adds photos is then at position 1.
        grid.getChildAt(0).findViewById(R.id.ivReleaseDynamicPhotoDelete).performClick();
        assertEquals(1, compose.photos.size());
        run.idle();
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        DynamicPickImageActivity picker = (DynamicPickImageActivity) run.follow();
        assertNull(picker.findViewById(R.id.tvIKnow));
        // Position 0 is c, the newest picture, so the list becomes [a, c].
        ReleaseSteps.select(run, picker, 0);
        run.click(R.id.tvNextStep);
        run.follow();
        run.click(R.id.tvComplete);
        // The crop screen returns by starting compose; delivering that intent with newIntent adds
        // c to the same compose instance.
        composeController.newIntent(run.nextStarted());
        // run.current goes back to compose so that later lookups no longer act on the crop screen.
        run.current = compose;
        assertEquals(Arrays.asList(a, c), Arrays.asList(compose.photos.get(0).path, compose.photos.get(1).path));

        // View the photos.
        run.idle();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        PictureBrowseActivity browser = (PictureBrowseActivity) run.follow();
        assertEquals(2, ((ViewPager) browser.findViewById(R.id.vpPictureBrowse)).getAdapter().getCount());
    }

    @Test
    public void publishIssuesTheMomentAndTellsTheHomepage() throws Exception {
        PhotoStore.add("p1.jpg", 64, 48, "image/jpeg", 1001);
        PhotoStore.add("p2.png", 48, 64, "image/png", 1002);
        StandInPlace.set(31.2304, 121.4737, 86, "China", "Shanghai", "Nanjing Road 1");
        signInWithHomepage();
        // With p2 newest at position 0, positions 1 and 0 select p1 and then p2.
        ReleaseDynamicActivity compose = compose(1, 0);
        // The reverse geocode gives a country and city but no address: the place shown is the app's name.
        assertTrue(run.waitFor(() -> "WhenChat".equals(compose.locationText.getText().toString())));
        run.type(R.id.etDynamicContent, "At the river");
        run.click(R.id.tvDynamicRelease);
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(run.app.getString(R.string.wc_dynamic_release_point)));
        assertTrue(run.clickText(run.app.getString(R.string.wc_i_know)));

        GridView moments = backToHomepage();
        // Right after publishing, the homepage lists the pending moment with its mask shown, and
        // the compose screen is finishing.
        assertEquals(1, moments.getAdapter().getCount());
        assertEquals(View.VISIBLE, momentMask(moments));
        assertTrue(compose.isFinishing());

        // Compressed (the crops are PNGs, the uploads JPEGs), uploaded and issued: under review.
        assertTrue(run.waitFor(() -> momentMask(moments) == View.GONE));
        // Once the moment is issued, the manager holds no pending moments.
        assertTrue(DynamicReleaseManager.getInstance().getDynamicInfos().isEmpty());
        List<CorePorts.Upload> uploads = run.server.core.uploads();
        assertEquals(2, uploads.size());
        // Two uploads are made, and the second one carries the DynamicImageClip tag.
        assertEquals("DynamicImageClip", uploads.get(1).tag);
        byte[] sent = run.server.file(uploads.get(0).url);
        // Combines the first two bytes big-endian: bytes FF and D8 give (0xFF << 8) | 0xD8 =
        // 0xFFD8, the JPEG start-of-image marker.
        assertEquals(0xFFD8, ((sent[0] & 0xFF) << 8) | (sent[1] & 0xFF));

        // A second account, with gender 1, finds the moment's text and place through the Notice
        // tab's male entrance.
        run.signIn("ben@example.com", 1);
        run.click(R.id.ivTabNotice);
        run.follow();
        run.current.findViewById(R.id.layout_dynamic_entrance_male).performClick();
        run.follow();
        assertTrue(run.waitFor(() -> run.texts().containsAll(Arrays.asList("At the river", "WhenChat"))));
    }

    @Test
    public void theNoticeComesOnlyBeforeTheFirstReleaseAndTextMayBeLeftOut() throws Exception {
        PhotoStore.add("p1.jpg", 64, 48, "image/jpeg", 1001);
        signInWithHomepage();
        compose(0);
        run.click(R.id.tvDynamicRelease);
        assertTrue(run.clickText(run.app.getString(R.string.wc_i_know)));
        backToHomepage();

        run.current = mainFrame;
        compose(0);
        // Records the context of the latest dialog, the first release's notice, so the test can
        // check that the second release shows no new dialog.
        Context dialogBefore = ShadowDialog.getLatestDialog().getContext();
        run.click(R.id.tvDynamicRelease);
        assertEquals(dialogBefore, ShadowDialog.getLatestDialog().getContext());
        GridView moments = backToHomepage();
        // No text was typed in either compose screen, yet both moments publish, with one upload
        // per photo.
        assertTrue(run.waitFor(() -> run.server.core.uploads().size() == 2 && momentMask(moments) == View.GONE));
    }

    @Test
    public void withoutNetworkNothingIsSent() throws Exception {
        PhotoStore.add("p1.jpg", 64, 48, "image/jpeg", 1001);
        run.signIn("ann@example.com", 2);
        ReleaseDynamicActivity compose = compose(0);
        ConnectivityManager connectivity = (ConnectivityManager) run.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the release click keeps the button enabled and the screen open,
        // starts nothing and uploads nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        run.click(R.id.tvDynamicRelease);
        assertTrue(compose.findViewById(R.id.tvDynamicRelease).isEnabled());
        assertFalse(compose.isFinishing());
        assertNull(run.nextStarted());
        assertTrue(run.server.core.uploads().isEmpty());
    }

    @Test
    public void aRefusedIssueTakesTheMomentOffTheHomepage() throws Exception {
        PhotoStore.add("p1.jpg", 64, 48, "image/jpeg", 1001);
        // This reply on the DynamicIssue port makes the issue fail. The pending moment first
        // shows, then leaves the homepage, and a failure toast appears.
        run.server.setStatusReply("DynamicIssue", (byte) '1');
        signInWithHomepage();
        compose(0);
        run.click(R.id.tvDynamicRelease);
        assertTrue(run.clickText(run.app.getString(R.string.wc_i_know)));
        GridView moments = backToHomepage();
        assertEquals(1, moments.getAdapter().getCount());
        assertTrue(run.waitFor(() -> moments.getAdapter().getCount() == 0));
        assertEquals(run.app.getString(R.string.wc_dynamic_post_failure), ShadowToast.getTextOfLatestToast());
        assertTrue(DynamicReleaseManager.getInstance().getDynamicInfos().isEmpty());
    }

    @Test
    public void theLastPhotoStaysAndARefusedPlaceIsHidden() throws Exception {
        PhotoStore.add("p1.jpg", 64, 48, "image/jpeg", 1001);
        // Fine location is denied and the prompt is answered no, so location starts off, the hint
        // shows, and a dialog offers the settings.
        shadowOf(run.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        run.signIn("ann@example.com", 2);
        ReleaseDynamicActivity compose = compose(0);
        run.answerPermission(false);
        assertFalse(compose.locationEnabled);
        assertTrue(compose.locationHintText.isShown());
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(run.app.getString(R.string.wc_allow_location_permission)));
        assertTrue(run.clickText(run.app.getString(R.string.wc_goto_set)));
        // Going to the settings starts the app details settings screen.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(run.app).getNextStartedActivity().getAction());

        GridView grid = compose.findViewById(R.id.dgvDynamicPics);
        // Deleting the only photo is refused: the toast appears and the list keeps its single
        // entry.
        grid.getChildAt(0).findViewById(R.id.ivReleaseDynamicPhotoDelete).performClick();
        assertEquals(1, compose.photos.size());
        assertEquals(run.app.getString(R.string.wc_must_keep_1_picture), ShadowToast.getTextOfLatestToast());
    }
}
