/*
 * Checks what the end screen of a call sends after a caller rates it low. A recording file is
 * registered under the call id, and the screen is opened with the call's details. The rating is
 * set, and leaving the screen sends everything. The recording is uploaded first, and its url then
 * goes with the rating in the evaluation request, while no report request is sent.
 */
package com.ixdarix.whenchat.activity.nimcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RatingBar;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.entity.nimcall.CallEndInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import proto.ConsumeChatCallEvaluate;
import standin.server.CorePorts;

/**
 * The end page of a paid call decides what is sent after it: a caller's low rating sends the
 * call's recording first and the rating with the recording's url; leaving the page sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class CallEndActivityTest {

    private AppRun run;

    @Before
    public void start() throws Exception {
        run = new AppRun();
        run.signIn("ben@example.com", 1);
    }

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void callersLowRatingSendsTheRecordingFirst() throws Exception {
        // The file only needs a RIFF header to count as a recording; it is registered under the
        // call id so the end screen can find it.
        File recording = File.createTempFile("call", ".wav");
        FileOutputStream out = new FileOutputStream(recording);
        out.write(new byte[]{'R', 'I', 'F', 'F'});
        out.close();
        CallManager.getInstance().recordFiles.put("CALL-E1", recording.getAbsolutePath());
        CallEndInfo callEndInfo = new CallEndInfo();
        callEndInfo.callId = "CALL-E1";
        // "Dialer" marks the member as the caller; the recording is sent for the caller's low
        // rating.
        callEndInfo.callRole = "Dialer";
        callEndInfo.nickname = "Eve";
        // 75 seconds shows as 01:15, minutes and seconds.
        callEndInfo.callDuration = 75;
        callEndInfo.peerId = 100009;
        run.open(new Intent(run.app, CallEndActivity.class).putExtra("CallEndInfo", callEndInfo));
        assertTrue(run.texts().contains("Eve"));
        assertTrue(run.texts().contains("01:15"));

        ((RatingBar) run.current.findViewById(R.id.rbCallEndRating)).setRating(2);
        run.current.onBackPressed();
        assertTrue(run.current.isFinishing());

        // Leaving the screen sends the evaluation in the background, so the test waits for it.
        assertTrue(run.waitFor(() -> run.server.videoCalls.received("ConsumeChatCallEvaluate").size() == 1));
        ConsumeChatCallEvaluate.Request evaluation =
                (ConsumeChatCallEvaluate.Request) run.server.videoCalls.received("ConsumeChatCallEvaluate").get(0);
        assertEquals("2", evaluation.getWeight());
        // Scans the uploads for the recording's tag, keeping the last match.
        CorePorts.Upload record = null;
        for (CorePorts.Upload upload : run.server.core.uploads()) {
            if (upload.tag.equals("CallRecordClip")) {
                record = upload;
            }
        }
        // The recording's upload url is sent as the evaluation's thumb url, so the upload must
        // finish before the evaluation goes out.
        assertEquals(record.url, evaluation.getThumbUrl());
        assertTrue(run.server.videoCalls.received("ConsumeChatCallReport").isEmpty());
    }
}
