/*
 * Holds a mutable boolean that stays false until a task sets it.
 */
package com.netease.nrtc.video.sender;

final class BooleanHolder {
    public boolean value = false;

    final VideoSender sender;

    BooleanHolder(VideoSender videoSender) {
        this.sender = videoSender;
    }
}
