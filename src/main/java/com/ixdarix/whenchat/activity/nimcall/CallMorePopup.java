/*
 * Drop-down menu for a call. It keeps its own copies of the remote-audio-off and local-camera-off
 * flags, seeded from the constructor. A toggle item flips its flag, tells the call engine,
 * relabels both items and informs the CallMoreListener. The switch-camera and report items close
 * the menu first. Report then opens a CallReportDialog, whose choice returns through
 * ReportChosenListener to this popup's listener.
 */
package com.ixdarix.whenchat.activity.nimcall;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.DisplayUtils;

/**
 * The "more" menu of a call: turn the other side's sound off or on, turn this side's camera off
 * or on, switch the camera, and report the other side.
 */
public class CallMorePopup extends PopupWindow implements View.OnClickListener {

    private final Context context;
    private final String account;
    private boolean audioClosed;
    private boolean cameraClosed;
    private final TextView audioView;
    private final TextView cameraView;
    /**
     * Package-private so ReportChosenListener can read it when a reason is picked, after this
     * popup has closed.
     */
    CallMoreListener listener;

    /**
     * Told what the user chose in the menu.
     */
    public interface CallMoreListener {

        /** The other side's sound was turned off (true) or on. */
        void onAudioToggled(boolean closed);

        /** This side's camera was turned off (true) or on. */
        void onCameraToggled(boolean closed);

        void onChangeCamera();

        /** A report reason was chosen. */
        void onReport(String reason);
    }

    /**
     * @param account      the other side's account
     * @param audioClosed  whether the other side's sound is off now
     * @param cameraClosed whether this side's camera is off now
     */
    public CallMorePopup(Context context, String account, boolean audioClosed, boolean cameraClosed) {
        // The menu is 160 dp wide with a wrap-content height, and it is focusable, so it takes key
        // and touch focus while shown.
        super(LayoutInflater.from(context).inflate(R.layout.call_more_popup, null),
                DisplayUtils.dp2px(context, 160), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        this.account = account;
        this.audioClosed = audioClosed;
        this.cameraClosed = cameraClosed;
        // A transparent background together with setOutsideTouchable lets a tap outside the popup
        // close it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        View root = getContentView();
        audioView = root.findViewById(R.id.tvCallMoreAudio);
        cameraView = root.findViewById(R.id.tvCallMoreCamera);
        audioView.setOnClickListener(this);
        cameraView.setOnClickListener(this);
        root.findViewById(R.id.tvCallMoreSwitchCamera).setOnClickListener(this);
        root.findViewById(R.id.tvCallMoreReport).setOnClickListener(this);
        // Labels are set once from the constructor's flags, so they match the state passed in.
        showStates();
    }

    public void setListener(CallMoreListener listener) {
        this.listener = listener;
    }

    private void showStates() {
        // Each label names the action a tap will perform. When the other side's sound is off, the
        // item offers to turn it on.
        audioView.setText(audioClosed ? R.string.wc_call_audio_on : R.string.wc_call_audio_off);
        cameraView.setText(cameraClosed ? R.string.wc_call_camera_on : R.string.wc_call_camera_off);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvCallMoreAudio) {
            // The local flag flips first, then the engine call, the new labels and the listener
            // follow. This lets the host store the new state and pass it to the next popup it
            // builds.
            audioClosed = !audioClosed;
            AVChatManager.getInstance().muteRemoteAudio(account, audioClosed);
            showStates();
            if (listener != null) {
                listener.onAudioToggled(audioClosed);
            }
        } else if (id == R.id.tvCallMoreCamera) {
            cameraClosed = !cameraClosed;
            AVChatManager.getInstance().muteLocalVideo(cameraClosed);
            showStates();
            if (listener != null) {
                listener.onCameraToggled(cameraClosed);
            }
        } else if (id == R.id.tvCallMoreSwitchCamera) {
            // Switch and report close the menu. The two toggles leave it open so several changes
            // can be made in a row.
            dismiss();
            if (listener != null) {
                listener.onChangeCamera();
            }
        } else if (id == R.id.tvCallMoreReport) {
            dismiss();
            // The dialog is handed this popup through ReportChosenListener, which forwards the
            // reason to this popup's listener.
            CallReportDialog dialog = new CallReportDialog(context, new ReportChosenListener(this));
            dialog.show();
        }
    }
}
