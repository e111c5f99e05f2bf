/*
 * Each test signs in, goes from the main frame's Me tab to the feedback screen, and keeps that
 * activity for its checks. A picture is added by tapping a grid slot's add view and answering the
 * content picker with a small PNG written to the cache folder. A submit is then judged on the
 * server side, through the recorded uploads, the feedback requests and the list of called ports.
 * setStatusReply makes a server step fail and null restores it, which shows how far a submit gets
 * and what a retry sends again.
 */
package com.ixdarix.whenchat.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import proto.feedback.FeedbackRequest;
import standin.server.CorePorts;

/**
 * Feedback from the Me screen: pictures picked (four at most) and removed, the pictures uploaded
 * before the text, and the code's own check of the text.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private AppRun run;
    private FeedbackActivity feedback;

    @Before
    public void start() throws Exception {
        run = new AppRun();
        run.signIn("ann@example.com", 1);
        run.click(R.id.ivTabMine);
        // follow returns the activity that the click started; the Me screen is only passed through
        // on the way to the feedback entry.
        run.follow();
        run.click(R.id.vFeedback);
        feedback = (FeedbackActivity) run.follow();
    }

    @After
    public void stop() {
        run.server.stop();
    }

    /** Taps the grid's slot and answers the picker with a new picture. */
    private void pick(int slot) throws Exception {
        GridView grid = feedback.findViewById(R.id.gvImages);
        // Each grid child has its own add view, and the slot index picks which child is tapped.
        grid.getChildAt(slot).findViewById(R.id.ivPicAdd).performClick();
        // Runs the looper so the picker request made by the click is recorded before it is read.
        run.idle();
        ShadowActivity.IntentForResult asked = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        File picture = picture(slot);
        // Answers the exact intent that was asked for with RESULT_OK and the file's Uri, as a
        // picker would.
        shadowOf(feedback).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        run.idle();
    }

    private File picture(int slot) throws Exception {
        // Each slot gets its own file, so four picks give four separate pictures.
        File picture = new File(run.app.getCacheDir(), "pick" + slot + ".png");
        FileOutputStream out = new FileOutputStream(picture);
        // A 40 by 30 bitmap is enough to give a PNG that decodes; its size is not checked.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return picture;
    }

    private String count() {
        return ((TextView) feedback.findViewById(R.id.tvImgCount)).getText().toString();
    }

    @Test
    public void picturesAreUploadedThenTheFeedbackIsSent() throws Exception {
        for (int slot = 0; slot < 4; slot++) {
            pick(slot);
        }
        GridView grid = feedback.findViewById(R.id.gvImages);
        assertEquals("4", count());
        // With four pictures the grid holds exactly four entries, and after one is removed it
        // still holds four.
        assertEquals(4, grid.getAdapter().getCount());

        // Removing the second picture drops the counter to three.
        grid.getChildAt(1).findViewById(R.id.ivPicDel).performClick();
        run.idle();
        assertEquals("3", count());
        assertEquals(4, grid.getAdapter().getCount());

        run.type(R.id.etDescription, "The call dropped twice today");
        run.type(R.id.etEmail, "ann@example.com");
        run.click(R.id.vSubmit);
        List<FeedbackRequest> sent = run.server.mine.feedback;
        assertTrue(run.waitFor(() -> sent.size() == 1));
        List<CorePorts.Upload> uploads = run.server.core.uploads();
        // Only the three pictures that are left get uploaded, and they go up before the feedback
        // itself.
        assertEquals(3, uploads.size());
        assertEquals("FeedBackClip", uploads.get(0).tag);
        FeedbackRequest request = sent.get(0);
        assertEquals("The call dropped twice today", request.getContent());
        assertEquals("ann@example.com", request.getEmail());
        // The image fields follow upload order: the first upload fills image1 and the third fills
        // image3, and with three pictures image4 stays empty.
        assertEquals(uploads.get(0).url, request.getImage1());
        assertEquals(uploads.get(2).url, request.getImage3());
        assertEquals("", request.getImage4());
        // A submit that succeeds closes the screen.
        assertTrue(run.waitFor(feedback::isFinishing));
    }

    @Test
    public void emptyOrShortFeedbackIsRefused() throws Exception {
        // An empty description is refused first, with its own message.
        run.click(R.id.vSubmit);
        assertEquals(run.app.getString(R.string.wc_feedback_enter_questions_and_comments), ShadowToast.getTextOfLatestToast());
        // Trimmed, this text is nine characters in two words, short of ten by either count, so the
        // second message shows.
        run.type(R.id.etDescription, "  too short ");
        run.click(R.id.vSubmit);
        assertEquals(run.app.getString(R.string.wc_feedback_enter_at_least_10_words), ShadowToast.getTextOfLatestToast());
        // Neither refusal reaches the server.
        assertFalse(run.server.calls.contains("FeedBackIncrease"));
    }

    @Test
    public void failedStepsStopTheSubmitAndTheRetryKeepsUploadedPictures() throws Exception {
        pick(0);
        pick(1);
        run.type(R.id.etDescription, "The call dropped twice today");
        // A failing status for the picture upload stops the submit before the feedback port is
        // called.
        run.server.setStatusReply("FeedBackClip", (byte) '5');
        run.click(R.id.vSubmit);
        // The test expects the failure toast to carry the suffix [1].
        String failed = run.app.getString(R.string.wc_image_upload_exception) + "[1]";
        assertTrue(run.toastShown(failed));
        // The loading view is hidden again after the failure, which leaves the screen ready for
        // another submit.
        assertEquals(View.GONE, feedback.loadingView.getVisibility());
        assertFalse(run.server.calls.contains("FeedBackIncrease"));

        run.server.setStatusReply("FeedBackClip", null);
        // On the second try the uploads succeed and the feedback port fails instead.
        run.server.setStatusReply("FeedBackIncrease", (byte) '5');
        run.click(R.id.vSubmit);
        assertTrue(run.waitFor(() -> run.server.calls.contains("FeedBackIncrease") && feedback.loadingView.getVisibility() == View.GONE));
        // Both pictures were uploaded once, and the failed feedback did not throw those uploads
        // away.
        assertEquals(2, run.server.core.uploads().size());

        run.server.setStatusReply("FeedBackIncrease", null);
        run.click(R.id.vSubmit);
        assertTrue(run.waitFor(() -> run.server.mine.feedback.size() == 1));
        // The third try sends the feedback without uploading again, and uses the stored URL of the
        // second upload for image2.
        assertEquals(2, run.server.core.uploads().size());
        assertEquals(run.server.core.uploads().get(1).url, run.server.mine.feedback.get(0).getImage2());
    }
}
