/*
 * Holds one user id and, when dispatched, reports it to the handler's first video frame rendered
 * callback.
 */
package com.netease.nrtc.engine.events;

import com.netease.nrtc.engine.rawapi.IRtcEventHandler;

final class FirstVideoFrameRenderedEvent extends CallEngine.EventDispatcher
{
    final CallEngine engine;
    final long userId;

    FirstVideoFrameRenderedEvent(CallEngine callEngine, IRtcEventHandler handler, long uid)
    {
        super(handler);
        engine = callEngine;
        userId = uid;
    }

    @Override
    final void dispatch(IRtcEventHandler handler)
    {
        handler.onFirstVideoFrameRendered(userId);
    }
}
