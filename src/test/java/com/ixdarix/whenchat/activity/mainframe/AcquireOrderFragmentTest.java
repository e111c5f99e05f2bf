/*
 * Signs in as a picker with gender 2 and works the order list on the main frame: the first-time
 * guide, the waiting callers served by run.server.mainFrame, and taking an order. Taking an order
 * checks the camera permission first and then queries certification, whose state decides between
 * the video screen, the no-certification dialog and the refused-certification alert. Certification
 * state and counters are set after signIn because they need the userId it stores in me. Each test
 * uses a fresh AppRun and stops its server afterwards.
 */
package com.ixdarix.whenchat.activity.mainframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.mine.selfcertify.CertPhotographActivity;
import com.ixdarix.whenchat.activity.mine.selfcertify.SelfCertifyActivity;
import com.ixdarix.whenchat.activity.nimcall.video.VideoAcquireActivity;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.nimcall.CallInfo;
import com.ixdarix.whenchat.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.MainFramePorts;

/**
 * The picker's home (gender 2): the guide, the list of waiting callers, and taking an order with
 * the certification query, its prompts and the permissions it needs.
 */
@RunWith(RobolectricTestRunner.class)
public class AcquireOrderFragmentTest {

    private AppRun run;
    /**
     * The signed-in picker's server userId, used to set its certification state and counters and
     * to check who took an order.
     */
    private int me;

    @Before
    public void start() throws Exception {
        run = new AppRun();
    }

    @After
    public void stop() {
        run.server.stop();
    }

    private void signIn() throws Exception {
        run.signIn("eve@example.com", 2);
        me = run.server.accounts.accountByEmail("eve@example.com").userId;
    }

    /**
     * The list loads asynchronously, so this waits on the texts collected from the current screen.
     */
    private boolean listShows(String text) throws Exception {
        return run.waitFor(() -> run.texts().contains(text));
    }

    @Test
    public void guideShowsBothPagesOnce() throws Exception {
        signIn();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof GuideDialog && guide.isShowing());
        // OK moves to the second page and tvProvideGuide closes the dialog; both steps come before
        // the guide flag is cleared.
        guide.findViewById(R.id.vOkBtn).performClick();
        guide.findViewById(R.id.tvProvideGuide).performClick();
        assertFalse(guide.isShowing());
        // The flag defaults to true, and reading false shows the guide is marked as seen.
        assertFalse(PreferenceUtils.getBoolean(run.app, PrefKeys.firstEvaluationGuideKey, true));

        run.open(new Intent(run.app, MainFrameActivity.class));
        // Reopening the main frame leaves the dismissed guide as the latest dialog, so no new
        // guide was shown.
        assertTrue(ShadowDialog.getLatestDialog() == guide);
    }

    @Test
    public void waitingCallersAreListedAndRefreshed() throws Exception {
        run.server.mainFrame.addWaitingCaller(200001, "Dora", 2.0);
        signIn();
        assertTrue(listShows("Dora"));

        run.server.mainFrame.addWaitingCaller(200002, "Finn", 3.0);
        // These are set after the first load, so Finn and the count of 7 only appear once the list
        // refreshes.
        run.server.mainFrame.setEvaluationCount(me, 7);
        assertTrue(listShows("Finn"));
        assertEquals("7", ((TextView) run.current.findViewById(R.id.tvAcquireEvaluation)).getText().toString());
        // The refresh keeps the caller that was already listed.
        assertTrue(run.texts().contains("Dora"));
    }

    @Test
    public void takenOrderOpensTheVideoScreenWithItsCallInfo() throws Exception {
        MainFramePorts.Order order = run.server.mainFrame.addWaitingCaller(200001, "Dora", 2.0);
        order.balance = 20;
        signIn();
        // With this certification state the order goes through to the video screen.
        run.server.mainFrame.setCertState(me, 2);
        assertTrue(listShows("Dora"));

        assertTrue(run.clickText("Dora"));
        // The video screen starts after the take-order answer arrives, so the test waits with
        // peek, which leaves the intent in place for the get below.
        assertTrue(run.waitFor(() -> shadowOf(run.app).peekNextStartedActivity() != null));
        Intent call = shadowOf(run.app).getNextStartedActivity();
        assertEquals(VideoAcquireActivity.class.getName(), call.getComponent().getClassName());
        CallInfo info = call.getParcelableExtra("CALLINFO");
        // The call id is the order id, the peer is the caller 200001, and the server records me as
        // the order's picker.
        assertEquals(order.orderId, info.callId);
        assertEquals(200001, info.peerId);
        assertEquals(order.channelName, info.channelName);
        assertEquals(me, order.pickerId);
        // The asserted limit of 600 is checked against the order whose balance was set to 20
        // before sign-in.
        assertEquals(600, info.callTimeLimit);
    }

    @Test
    public void orderTakenByAnotherIsRefusedAndDropped() throws Exception {
        MainFramePorts.Order order = run.server.mainFrame.addWaitingCaller(200001, "Dora", 2.0);
        signIn();
        run.server.mainFrame.setCertState(me, 2);
        assertTrue(listShows("Dora"));

        // Giving the order another picker before the click makes the take request fail.
        order.pickerId = 300001;
        assertTrue(run.clickText("Dora"));
        assertTrue(run.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals("The order was taken by someone else", ShadowToast.getTextOfLatestToast());
        // The refused order is removed from the list and no screen is started.
        assertFalse(run.texts().contains("Dora"));
        assertEquals(null, shadowOf(run.app).peekNextStartedActivity());
    }

    @Test
    public void uncertifiedPickerIsAskedToCertify() throws Exception {
        run.server.mainFrame.addWaitingCaller(200001, "Dora", 2.0);
        signIn();
        assertTrue(listShows("Dora"));

        assertTrue(run.clickText("Dora"));
        // With no certification state set, the query leads to the NoCertAlertDialog, whose vCert
        // button opens self-certification.
        assertTrue(run.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoCertAlertDialog));
        ShadowDialog.getLatestDialog().findViewById(R.id.vCert).performClick();
        assertEquals(SelfCertifyActivity.class.getName(),
                shadowOf(run.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedCertificationOpensItsAlertAndThePhotoPath() throws Exception {
        run.server.mainFrame.addWaitingCaller(200001, "Dora", 2.0);
        signIn();
        // The second number reappears below as the SampleImageCode extra of the photo screen, and
        // the reason text ends the alert's content.
        run.server.mainFrame.setCertState(me, 3, 2, "The photo was not clear");
        assertTrue(listShows("Dora"));

        assertTrue(run.clickText("Dora"));
        Activity alert = run.follow();
        assertTrue(alert instanceof CertNotPassedAlertActivity);
        assertTrue(((TextView) alert.findViewById(R.id.tvContent)).getText().toString().endsWith("The photo was not clear"));

        run.click(R.id.vCert);
        ShadowActivity.IntentForResult photo = shadowOf(alert).getNextStartedActivityForResult();
        assertEquals(CertPhotographActivity.class.getName(), photo.intent.getComponent().getClassName());
        assertEquals(2, photo.intent.getIntExtra("SampleImageCode", 0));
        // Returning RESULT_OK from the photo screen makes the alert start SelfCertifyActivity and
        // finish itself.
        shadowOf(alert).receiveResult(photo.intent, Activity.RESULT_OK, null);
        Intent certify = shadowOf(run.app).getNextStartedActivity();
        assertEquals(SelfCertifyActivity.class.getName(), certify.getComponent().getClassName());
        assertTrue(alert.isFinishing());

        // Reopening the alert with its own intent after denying the camera shows that vCert asks
        // for the camera and, when refused, explains why in a dialog.
        shadowOf(run.app).denyPermissions(Manifest.permission.CAMERA);
        run.open(alert.getIntent());
        run.click(R.id.vCert);
        run.answerPermission(false);
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(run.app.getString(R.string.wc_allow_camera_permission)));
    }

    @Test
    public void refusedCameraEndsInTheSettingsDialog() throws Exception {
        run.server.mainFrame.addWaitingCaller(200001, "Dora", 2.0);
        // The camera is denied before sign-in, so clicking a caller runs into the refusal first.
        shadowOf(run.app).denyPermissions(Manifest.permission.CAMERA);
        signIn();
        assertTrue(listShows("Dora"));

        assertTrue(run.clickText("Dora"));
        run.answerPermission(false);
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(run.app.getString(R.string.wc_camera_permisson_tips)));
        assertTrue(run.clickText(run.app.getString(R.string.wc_goto_set)));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(run.app).getNextStartedActivity().getAction());
        // The camera check comes before certification, so a refusal means MemberCertificationQuery
        // is never called.
        assertFalse(run.server.calls.contains("MemberCertificationQuery"));
    }
}
