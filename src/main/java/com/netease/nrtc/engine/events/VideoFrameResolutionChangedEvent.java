/*
 * Holds a user id with the new frame width, height and rotation. When dispatched, it passes all
 * four unchanged, in that order, to the handler's resolution change callback.
 */
package com.netease.nrtc.engine.events;

import com.netease.nrtc.engine.rawapi.IRtcEventHandler;

final class VideoFrameResolutionChangedEvent extends CallEngine.EventDispatcher
{
    final CallEngine engine;
    final int height;
    final int rotation;
    final long userId;
    final int width;

    VideoFrameResolutionChangedEvent(CallEngine callEngine, IRtcEventHandler handler, long uid, int frameWidth, int frameHeight, int frameRotation)
    {
        super(handler);
        engine = callEngine;
        userId = uid;
        width = frameWidth;
        height = frameHeight;
        rotation = frameRotation;
    }

    @Override
    final void dispatch(IRtcEventHandler handler)
    {
        handler.onVideoFrameResolutionChanged(userId, width, height, rotation);
    }
}
