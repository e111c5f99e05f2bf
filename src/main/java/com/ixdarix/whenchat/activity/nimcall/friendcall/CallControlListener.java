/*
 * Stores the choices made in the call's more-options popup on AcquireFragment's callSession; of
 * these, only the camera toggle and the camera switch also act on the call at once.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.ixdarix.whenchat.activity.nimcall.CallMorePopup;

class CallControlListener implements CallMorePopup.CallMoreListener {

    private final AcquireFragment activity;

    CallControlListener(AcquireFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onAudioToggled(boolean closed) {
        activity.callSession.audioClosed = closed;
    }

    @Override
    public void onCameraToggled(boolean closed) {
        activity.callSession.cameraClosed = closed;
        // Re-applies the local preview from the stored flag so the renderer matches the state just
        // saved.
        activity.setLocalRenderer(activity.callSession.cameraClosed);
    }

    @Override
    public void onChangeCamera() {
        // Switching is skipped until userJoined is set and a capturer exists, so the switch call
        // is not made on a null capturer.
        if (activity.callSession.userJoined && activity.callSession.videoCapturer != null) {
            activity.callSession.videoCapturer.switchCamera();
        }
    }

    @Override
    public void onReport(String violate) {
        activity.callSession.reportReason = violate;
    }
}
