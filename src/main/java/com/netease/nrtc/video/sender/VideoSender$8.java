/*
 * Asks the native side for a key frame, passing the native object's own handle.
 */
package com.netease.nrtc.video.sender;

import com.netease.nrtc.video.VideoNative;

final class VideoSender$8 implements Runnable {
    final VideoSender sender;

    VideoSender$8(VideoSender sender) {
        this.sender = sender;
    }

    @Override
    public final void run() {
        VideoNative videoNative = this.sender.videoNative;
        videoNative.requestKeyFrame(videoNative.nativeHandle);
    }
}
