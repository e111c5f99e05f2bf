/*
 * Exercises self-certification from the Me tab. start signs in and opens Me; open goes back to
 * that screen, opens SelfCertifyActivity and waits for the fragment that matches the certification
 * state set on the server. Server states 0 to 4 lead to the NoCert, CertWaiting, CertPassed,
 * CertNotPassed and CertForbid pages, and past state 0 the screen carries the stored photo and its
 * sample. The photo flow runs from the camera screen to the commit page, then upload and review,
 * after which the server state is 1.
 */
package com.ixdarix.whenchat.activity.mine.selfcertify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.mine.FeedbackActivity;
import com.ixdarix.whenchat.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** Self-certification from "Me": the page of each state, the photo, its upload and the review request. */
@RunWith(RobolectricTestRunner.class)
public class SelfCertifyTest {

    private AppRun run;
    private int me;
    /**
     * The Me activity is kept so that every open can start from it again after other screens have
     * become current.
     */
    private android.app.Activity mine;

    @Before
    public void start() throws Exception {
        run = new AppRun();
        run.signIn("eve@example.com", 2);
        me = AppConfig.loginState;
        run.click(R.id.ivTabMine);
        mine = run.follow();
    }

    @After
    public void stop() {
        run.server.stop();
    }

    /** Opens the certification from "Me" and waits for the page of the state. */
    private SelfCertifyActivity open(Class<? extends Fragment> page) throws Exception {
        // run.current is reset to Me because earlier steps may have left it on a certification or
        // camera screen.
        run.current = mine;
        run.click(R.id.vSelfCertify);
        SelfCertifyActivity certify = (SelfCertifyActivity) run.follow();
        assertTrue(run.waitFor(() -> page.isInstance(shown(certify))));
        return certify;
    }

    private static Fragment shown(SelfCertifyActivity certify) {
        return certify.getSupportFragmentManager().findFragmentById(R.id.vContainer);
    }

    @Test
    public void eachStateShowsItsPageAndTheForbiddenPageLinksToFeedback() throws Exception {
        // The server returns the stored photo's path, and every page past state 0 must carry that
        // same path.
        String photo = run.server.storeFile("me.jpg", new byte[]{1, 2, 3});
        run.server.mainFrame.setCertImage(me, photo);
        List<Class<? extends Fragment>> pages = Arrays.asList(NoCertFragment.class, CertWaitingFragment.class,
                CertPassedFragment.class, CertNotPassedFragment.class);
        for (int state = 0; state < pages.size(); state++) {
            // The 3 passed here goes with the cert_3 sample drawable asserted below, and the empty
            // string is passed as it stands.
            run.server.mainFrame.setCertState(me, state, 3, "");
            SelfCertifyActivity certify = open(pages.get(state));
            if (state != 0) {
                assertEquals(photo, certify.imagePath);
                assertEquals(R.drawable.cert_3, certify.sampleImageRes);
            }
            // Finishing the screen before the next round keeps each open from following a stale
            // screen.
            certify.finish();
        }
        // Not passed: taking a new photo starts from the page with the sample.
        run.server.mainFrame.setCertState(me, 3, 3, "");
        SelfCertifyActivity notPassed = open(CertNotPassedFragment.class);
        // On the not-passed page, taking a new photo goes back to the NoCert page.
        run.click(R.id.vTakePhoto);
        assertTrue(shown(notPassed) instanceof NoCertFragment);
        notPassed.finish();

        run.server.mainFrame.setCertState(me, 4, 3, "");
        SelfCertifyActivity forbidden = open(CertForbidFragment.class);
        // The forbidden page's link opens FeedbackActivity and finishes the certification screen.
        run.click(R.id.tvLink);
        assertEquals(FeedbackActivity.class.getName(), run.nextStarted().getComponent().getClassName());
        assertTrue(forbidden.isFinishing());
    }

    @Test
    public void thePhotoIsTakenUploadedAndSentForReview() throws Exception {
        SelfCertifyActivity certify = open(NoCertFragment.class);
        // The sample chosen for this session travels to the camera as SampleImageCode and is kept
        // through the upload.
        int sample = certify.sampleIndex;
        run.click(R.id.vTakePhoto);
        Intent camera = run.nextStarted();
        assertEquals(CertPhotographActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(sample, camera.getIntExtra("SampleImageCode", 0));
        run.open(camera);
        // Accepting the shot closes the camera screen, and returning to certify must then show the
        // commit page.
        run.click(R.id.vOk);
        assertTrue(run.current.isFinishing());
        run.returnTo(certify);
        assertTrue(shown(certify) instanceof CertCommitFragment);

        // Commit uploads the photo through CertificationClip and asks for review. The server state
        // turns to 1, and the screen shows the waiting page and finishes.
        run.click(R.id.vCommit);
        assertTrue(run.waitFor(() -> run.server.mainFrame.certState(me) == 1));
        assertTrue(run.waitFor(() -> shown(certify) instanceof CertWaitingFragment && certify.isFinishing()));
        assertTrue(run.server.calls.contains("CertificationClip"));
        assertEquals(1, run.server.mainFrame.certState(me));
        // The photo under review is the one uploaded, with its sample.
        SelfCertifyActivity again = open(CertWaitingFragment.class);
        // The path now served points to a file with content, and its sample matches the one picked
        // before.
        assertTrue(run.server.file(again.imagePath).length > 0);
        assertEquals(sample, again.sampleIndex);
    }

    @Test
    public void aRefusedCameraEndsInTheSettingsDialog() throws Exception {
        // CAMERA is denied before the tap. Refusing the request shows the dialog asking to allow
        // the camera, and no camera screen is started.
        shadowOf(run.app).denyPermissions("android.permission.CAMERA");
        open(NoCertFragment.class);
        run.click(R.id.vTakePhoto);
        run.answerPermission(false);
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(run.app.getString(R.string.wc_allow_camera_permission)));
        assertNull(shadowOf(run.app).getNextStartedActivity());
    }
}
