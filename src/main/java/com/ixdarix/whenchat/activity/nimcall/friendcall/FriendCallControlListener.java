/*
 * Call menu callbacks that write straight into the fields of the fragment's dialerActivity. That
 * field must be set before the menu is used, since it is not null-checked here.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.ixdarix.whenchat.activity.nimcall.CallMorePopup;

/**
 * The call menu of the dialer's call: keeps the toggles, unbinds or binds this side's video,
 * switches the camera and keeps the report reason.
 */
class FriendCallControlListener implements CallMorePopup.CallMoreListener {

    private final VideoConsumeFragment fragment;

    FriendCallControlListener(VideoConsumeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAudioToggled(boolean closed) {
        fragment.dialerActivity.audioClosed = closed;
    }

    @Override
    public void onCameraToggled(boolean closed) {
        fragment.dialerActivity.cameraClosed = closed;
        // The same closed flag is passed to setLocalRender.
        fragment.setLocalRender(closed);
    }

    @Override
    public void onChangeCamera() {
        // The camera is switched only after the callee has joined and a capturer exists; otherwise
        // the request is dropped.
        if (fragment.dialerActivity.calleeJoined && fragment.dialerActivity.cameraCapturer != null) {
            fragment.dialerActivity.cameraCapturer.switchCamera();
        }
    }

    @Override
    public void onReport(String reason) {
        // finishCall later copies this reason into CallEndInfo. A non-empty reason makes
        // FriendCallEndActivity send the recording and the report.
        fragment.dialerActivity.reportReason = reason;
    }
}
