/*
 * Reports a camera switch result to the observer, if one is set: event 10 carries the front flag
 * as "true" or "false", and event 11 carries the error text.
 */
package com.netease.nrtc.video.sender;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.video.b.BaseCamera1Capturer;

final class VideoSender$11 implements BaseCamera1Capturer.StatusCallback {
    final VideoSender sender;

    VideoSender$11(VideoSender sender) {
        this.sender = sender;
    }

    @Override
    public final void onStatusChanged(boolean front) {
        Trace.info("VideoSender", "onCameraSwitchDone :front=" + front);
        if (this.sender.observer != null) {
            this.sender.observer.onCameraEvent(this.sender.getId(), 10, Boolean.toString(front));
        }
    }

    @Override
    public final void onError(String error) {
        Trace.info("VideoSender", "onCameraSwitchError :" + error);
        if (this.sender.observer != null) {
            this.sender.observer.onCameraEvent(this.sender.getId(), 11, error);
        }
    }
}
