/*
 * Holds a user id and a frame rate given at construction and passes both unchanged to the
 * handler's video fps callback.
 */
package com.netease.nrtc.engine.events;

import com.netease.nrtc.engine.rawapi.IRtcEventHandler;

final class VideoFpsReportedEvent extends CallEngine.EventDispatcher
{
    final CallEngine engine;
    final int fps;
    final long userId;

    VideoFpsReportedEvent(CallEngine callEngine, IRtcEventHandler handler, long uid, int frameRate)
    {
        super(handler);
        engine = callEngine;
        userId = uid;
        fps = frameRate;
    }

    @Override
    final void dispatch(IRtcEventHandler handler)
    {
        handler.onVideoFpsReported(userId, fps);
    }
}
