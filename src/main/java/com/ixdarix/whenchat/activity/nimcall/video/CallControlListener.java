/*
 * Handles the options in the in-call popup by writing audio, camera and report choices into the
 * owning activity's fields. Only a camera toggle also changes the screen, through
 * switchLocalRender.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import com.ixdarix.whenchat.activity.nimcall.CallMorePopup;

class CallControlListener implements CallMorePopup.CallMoreListener {

    final VideoConsumeFragment owner;

    CallControlListener(VideoConsumeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onAudioToggled(boolean closed) {
        owner.activity.audioClosed = closed;
    }

    @Override
    public void onCameraToggled(boolean closed) {
        owner.activity.cameraClosed = closed;
        // The new closed flag is passed to switchLocalRender right after it is stored, so the
        // local preview follows the toggle.
        owner.switchLocalRender(owner.activity.cameraClosed);
    }

    @Override
    public void onChangeCamera() {
        // A camera switch request is ignored until the call is connected and a capturer exists, so
        // a press before connection does nothing.
        if (owner.activity.callConnected && owner.activity.cameraCapturer != null) {
            owner.activity.cameraCapturer.switchCamera();
        }
    }

    @Override
    public void onReport(String remarks) {
        owner.activity.callEndRemark = remarks;
    }
}
