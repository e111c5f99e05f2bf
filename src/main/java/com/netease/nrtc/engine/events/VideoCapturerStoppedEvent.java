/*
 * Carries no data; dispatching it calls the handler's video capturer stopped callback.
 */
package com.netease.nrtc.engine.events;

import com.netease.nrtc.engine.rawapi.IRtcEventHandler;

final class VideoCapturerStoppedEvent extends CallEngine.EventDispatcher
{
    final CallEngine engine;

    VideoCapturerStoppedEvent(CallEngine callEngine, IRtcEventHandler handler)
    {
        super(handler);
        engine = callEngine;
    }

    @Override
    final void dispatch(IRtcEventHandler handler)
    {
        handler.onVideoCapturerStopped();
    }
}
