/*
 * End-of-call screen. onCreate reads the CallEndInfo extra, or finishes at once if it is missing,
 * then fills the nickname, formatted duration, amount and optional summary. Both the submit button
 * and the back key go through submitAndFinish. That method copies the rating and the recording
 * path into the same CallEndInfo, starts ChatCallUploadTask with it, and closes the screen.
 */
package com.ixdarix.whenchat.activity.nimcall;

import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.entity.nimcall.CallEndInfo;
import com.ixdarix.whenchat.service.ChatCallUploadTask;
import com.ixdarix.whenchat.utils.DateUtils;
import com.ixdarix.whenchat.utils.StringUtils;

/**
 * The end page of a paid video call (extra "CallEndInfo"): shows the other side, the talk time,
 * the amount and the server's note, and takes the user's rating. Leaving the page sends the call's
 * clips, recording and rating (ChatCallUploadTask).
 */
public class CallEndActivity extends BaseActivity {

    /**
     * This is the object received from the intent. submitAndFinish changes it in place before it
     * is uploaded.
     */
    private CallEndInfo callEndInfo;
    private RatingBar ratingBar;
    /**
     * Guards against a second upload when submit and back both fire before the activity has
     * closed.
     */
    private boolean submitted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_end_activity);
        callEndInfo = (CallEndInfo) getIntent().getSerializableExtra("CallEndInfo");
        // Without the extra there is nothing to show or upload, so the screen closes before any
        // view is filled.
        if (callEndInfo == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tvCallEndNickname)).setText(callEndInfo.nickname);
        ((TextView) findViewById(R.id.tvCallEndDuration)).setText(DateUtils.formatDuration(callEndInfo.callDuration));
        ((TextView) findViewById(R.id.tvCallEndAmount)).setText(String.valueOf(callEndInfo.amount));
        TextView summaryView = findViewById(R.id.tvCallEndSummary);
        // An empty or missing summary removes its view from the layout instead of leaving an empty
        // line.
        if (StringUtils.isNotEmpty(callEndInfo.summary)) {
            summaryView.setText(callEndInfo.summary);
        } else {
            summaryView.setVisibility(View.GONE);
        }
        ratingBar = findViewById(R.id.rbCallEndRating);
        // The activity itself is the click listener, and onClick below filters on the submit
        // view's id.
        findViewById(R.id.tvCallEndSubmit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvCallEndSubmit) {
            submitAndFinish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same path as the submit button, so leaving either way sends the
        // rating.
        submitAndFinish();
    }

    /**
     * Sends the rating with the recording made in the call, once.
     */
    private void submitAndFinish() {
        if (!submitted) {
            submitted = true;
            // The rating is read from the RatingBar as a float, for example 3.5 for three and a
            // half stars.
            callEndInfo.weight = ratingBar.getRating();
            callEndInfo.label = "";
            callEndInfo.iconUrl = "";
            // remove both reads and drops the recording path, so the shared map does not keep
            // ended calls. It gives null when no recording was stored under this callId.
            callEndInfo.thumbUrl = CallManager.getInstance().recordFiles.remove(callEndInfo.callId);
            // A reason set during the call is kept. Only a missing one becomes an empty string
            // before the upload.
            if (callEndInfo.reportReason == null) {
                callEndInfo.reportReason = "";
            }
            new ChatCallUploadTask(this).execute(callEndInfo);
        }
        // finish runs even when the upload was already started, so a repeated tap or back press
        // simply closes the screen.
        finish();
    }
}
