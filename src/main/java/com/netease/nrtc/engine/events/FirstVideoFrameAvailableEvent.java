/*
 * Holds one user id and, when dispatched, reports it to the handler's first video frame available
 * callback.
 */
package com.netease.nrtc.engine.events;

import com.netease.nrtc.engine.rawapi.IRtcEventHandler;

final class FirstVideoFrameAvailableEvent extends CallEngine.EventDispatcher
{
    final CallEngine engine;
    final long userId;

    FirstVideoFrameAvailableEvent(CallEngine callEngine, IRtcEventHandler handler, long uid)
    {
        super(handler);
        engine = callEngine;
        userId = uid;
    }

    @Override
    final void dispatch(IRtcEventHandler handler)
    {
        handler.onFirstVideoFrameAvailable(userId);
    }
}
