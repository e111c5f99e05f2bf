/*
 * Holds whether the video capturer started, as given at construction, and passes that flag
 * unchanged to the handler's capturer started callback.
 */
package com.netease.nrtc.engine.events;

import com.netease.nrtc.engine.rawapi.IRtcEventHandler;

final class VideoCapturerStartedEvent extends CallEngine.EventDispatcher
{
    final CallEngine engine;
    final boolean started;

    VideoCapturerStartedEvent(CallEngine callEngine, IRtcEventHandler handler, boolean success)
    {
        super(handler);
        engine = callEngine;
        started = success;
    }

    @Override
    final void dispatch(IRtcEventHandler handler)
    {
        handler.onVideoCapturerStarted(started);
    }
}
