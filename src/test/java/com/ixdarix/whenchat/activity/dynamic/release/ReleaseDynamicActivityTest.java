package com.ixdarix.whenchat.activity.dynamic.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

    @Before
    public void start() throws Exception {
        run = new AppRun();
        PhotoStore.install();
        ReleaseSteps.reset();
        LocationHelper.getInstance(run.app).stopLocation();
    }

    @After
    public void stop() {
        StandInPlace.clear();
        run.server.stop();
    }

    @Test
    public void publishIssuesTheMomentAndTellsTheHomepage() throws Exception {
        PhotoStore.add("p1.jpg", 64, 48, false, 1001);
        PhotoStore.add("p2.png", 48, 64, true, 1002);
        StandInPlace.set(31.2304, 121.4737, 86, "China", "Shanghai", "Nanjing Road 1");
        Activity mainFrame = run.signIn("ann@example.com", 2);
        // One's own homepage, opened from Me, stays below the main frame.
        run.click(R.id.ivTabMine);
        run.follow();
        run.click(R.id.ivUserIcon);
        PersonalHomepageActivity homepage = (PersonalHomepageActivity) run.follow();
        ActivityController<? extends Activity> homepageController = run.controller;
        run.current = mainFrame;

        DynamicPickImageActivity picker = ReleaseSteps.openPicker(run);
        run.click(R.id.tvIKnow);
        ReleaseSteps.select(run, picker, 1, 0);
        ReleaseDynamicActivity compose = ReleaseSteps.cropAndCompose(run, picker);
        // The reverse geocode gives a country and city but no address: the place shown is the app's name.
        assertTrue(run.waitFor(() -> "WhenChat".equals(compose.locationText.getText().toString())));
        run.type(R.id.etDynamicContent, "At the river");
        run.click(R.id.tvDynamicRelease);
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(run.app.getString(R.string.wc_dynamic_release_point)));
        assertTrue(run.clickText(run.app.getString(R.string.wc_i_know)));

        // The homepage is brought back (it is single-task) and shows the moment being published.
        Intent back = run.nextStarted();
        assertEquals(PersonalHomepageActivity.class.getName(), back.getComponent().getClassName());
        homepageController.newIntent(back);
        GridView moments = homepage.findViewById(R.id.gvDynamics);
        assertEquals(1, moments.getAdapter().getCount());
        assertEquals(View.VISIBLE, momentMask(moments));
        assertTrue(compose.isFinishing());

        // Compressed, uploaded and issued: the homepage shows it under review.
        assertTrue(run.waitFor(() -> momentMask(moments) == View.GONE));
        assertTrue(DynamicReleaseManager.getInstance().getDynamicInfos().isEmpty());
        List<CorePorts.Upload> uploads = run.server.core.uploads();
        assertEquals(2, uploads.size());
        assertEquals("DynamicImageClip", uploads.get(1).tag);

        run.signIn("ben@example.com", 1);
        run.click(R.id.ivTabNotice);
        run.follow();
        run.current.findViewById(R.id.layout_dynamic_entrance_male).performClick();
        run.follow();
        assertTrue(run.waitFor(() -> run.texts().containsAll(Arrays.asList("At the river", "WhenChat"))));
    }

    /** Whether the homepage's first moment shows the mask of one being published. */
    private static int momentMask(GridView moments) {
        return moments.getAdapter().getView(0, null, moments).findViewById(R.id.vMaskLayer).getVisibility();
    }
}
