/*
 * Reacts to the in-call more-options popup for the acquire fragment, reaching the activity through
 * the fragment. Only the switch-camera and report actions do anything.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import com.ixdarix.whenchat.activity.nimcall.CallMorePopup;

/**
 * 视频通话操作监听
 */

class CameraControlListener implements CallMorePopup.CallMoreListener {

    final VideoAcquireFragment owner;

    CameraControlListener(VideoAcquireFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onAudioToggled(boolean isClosed) {

    }

    @Override
    public void onCameraToggled(boolean isClosed) {

    }
    

    @Override
    public void onChangeCamera() {
        // Switching waits until the user has joined and a camera capturer exists, so an earlier
        // tap is ignored.
        if (owner.activity.userJoined && owner.activity.cameraCapturer != null) {
            owner.activity.cameraCapturer.switchCamera();
        }
    }

    @Override
    public void onReport(String content) {
        // The report text is only stored on the activity as extraMessage.
        owner.activity.extraMessage = content;
    }
}
