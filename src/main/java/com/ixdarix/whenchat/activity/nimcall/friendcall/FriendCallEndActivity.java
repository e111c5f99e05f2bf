/*
 * Reads CallEndInfo from the intent and shows the peer's nickname and the talk time. The submit
 * button and the back press both go to submitAndFinish, which starts the uploads at most once and
 * then closes the page. The snapshot folder is zipped and uploaded every time. When a report
 * reason exists, the chain continues with the recording upload or, without a recording, the report
 * snapshots. uploadReportClip and sendReport are package-visible so the upload callbacks can
 * continue that chain. sendReport reads recordUrl and reportClipUrl, so these must be filled
 * before it runs.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.activity.nimcall.CallManager;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.ClipInfo;
import com.ixdarix.whenchat.entity.nimcall.CallEndInfo;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.DateUtils;
import com.ixdarix.whenchat.utils.FileUploader;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.ZipUtils;

import java.io.File;

import report.proto.ReportProtos;

/**
 * The end page of a friend's video call (extra "CallEndInfo"): shows the other side and the talk
 * time. Leaving the page sends the call's liveness snapshots; when the other side was reported in
 * the call, it also sends the recording and the report snapshots, then the report.
 */
public class FriendCallEndActivity extends BaseActivity {

    /**
     * Set to this in onCreate; sendReport uses it as the RequestManager context.
     */
    Context context;
    CallEndInfo callEndInfo;
    /** Where the uploaded recording and report snapshots are kept on the server. */
    String recordUrl = "";
    String reportClipUrl = "";
    /**
     * Stops the button and the back press from starting the uploads twice; finish still runs on
     * every call.
     */
    private boolean submitted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.friend_call_end_activity);
        callEndInfo = (CallEndInfo) getIntent().getSerializableExtra("CallEndInfo");
        // Without the extra, nothing can be shown or uploaded. The page closes before the submit
        // listener is set.
        if (callEndInfo == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tvCallEndNickname)).setText(callEndInfo.nickname);
        ((TextView) findViewById(R.id.tvCallEndDuration)).setText(DateUtils.formatDuration(callEndInfo.callDuration));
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
        submitAndFinish();
    }

    private void submitAndFinish() {
        if (!submitted) {
            submitted = true;
            // The liveness snapshots go up on every submit, whether or not the peer was reported.
            uploadClip("yellow", "yellow.zip", ClipInfo.CALL_IMAGE_SURVEILLANCE_CLIP, new YellowClipCallback(this));
            // remove both reads the recording path and drops it from the map, so a second lookup
            // for this call id gets nothing.
            String record = CallManager.getInstance().recordFiles.remove(callEndInfo.callId);
            // An empty reason means no report was made in the call, so only the snapshots are
            // sent.
            if (StringUtils.isNotEmpty(callEndInfo.reportReason)) {
                if (StringUtils.isNotEmpty(record)) {
                    FileUploader.uploadClip(new ClipInfo(record, AppConfig.loginState, ClipInfo.CALL_RECORD_CLIP),
                            new CallRecordCallback(this));
                } else {
                    // Without a recording, the chain starts from the report snapshots instead.
                    uploadReportClip();
                }
            }
        }
        // The page closes before any upload answers. The callbacks keep this activity and call
        // back into it later.
        finish();
    }

    /**
     * Sends the report snapshots of the call; the report follows when they are sent.
     */
    final void uploadReportClip() {
        uploadClip("report", "report.zip", ClipInfo.CALL_IMAGE_SURVEILLANCE2_CLIP, new ReportClipUploadCallback(this));
    }

    private void uploadClip(String folder, String zipName, String tag, FileUploader.UploadCallback callback) {
        // Example: call id ABC and folder "yellow" give
        // <sdcard>/whenchat/clip/.videoPic/ABC/yellow. That folder is zipped as yellow.zip in its
        // parent, ABC.
        String sourcePath = AppConfig.sdcardPath + File.separator + "whenchat/clip/.videoPic" + File.separator
                + callEndInfo.callId + File.separator + folder;
        File source = new File(sourcePath);
        try {
            // A failed zip is only printed. The upload below still uses the zip path, which may
            // then not exist.
            ZipUtils.compress(sourcePath, source.getParent(), zipName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ClipInfo clip = new ClipInfo(source.getParent() + File.separator + zipName, AppConfig.loginState, tag);
        // "_0" is added for the Dialer role and "_1" for any other role, matching the role numbers
        // sendReport uses.
        clip.extra = callEndInfo.callId + ("Dialer".equals(callEndInfo.callRole) ? "_0" : "_1");
        FileUploader.uploadClip(clip, callback);
    }

    /**
     * Reports the other side: role 0 is the calling side, 1 the answering side.
     */
    final void sendReport(int role) {
        // Both URLs are sent as they are, and stay empty if no upload has filled them.
        ReportProtos.ReportRequest request = ReportProtos.ReportRequest.newBuilder().setCallId(callEndInfo.callId)
                .setRole(role).setReason(callEndInfo.reportReason).setRecordUrl(recordUrl).setClipUrl(reportClipUrl).build();
        // The answer listeners are built with this activity, which has usually finished by the
        // time the report is sent.
        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST,
                BaseRequest.buildUrl("AChatCallReport"), new FriendCallEndResponseListener(this),
                new FriendCallEndErrorListener(this), null);
        byteRequest.setBody(request.toByteArray());
        RequestManager.getInstance(context).addRequest(byteRequest);
    }
}
