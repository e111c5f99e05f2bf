/*
 * Carries no data; dispatching it calls the handler's call established callback.
 */
package com.netease.nrtc.engine.events;

import com.netease.nrtc.engine.rawapi.IRtcEventHandler;

final class CallEstablishedEvent extends CallEngine.EventDispatcher
{
    final CallEngine engine;

    CallEstablishedEvent(CallEngine callEngine, IRtcEventHandler handler)
    {
        super(handler);
        engine = callEngine;
    }

    @Override
    final void dispatch(IRtcEventHandler handler)
    {
        handler.onCallEstablished();
    }
}
