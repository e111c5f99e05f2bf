/*
 * Carries no data. Dispatching it always calls the handler's disconnect callback with the fixed
 * code 1, whatever caused the disconnect.
 */
package com.netease.nrtc.engine.events;

import com.netease.nrtc.engine.rawapi.IRtcEventHandler;

final class DisconnectServerEvent extends CallEngine.EventDispatcher
{
    final CallEngine engine;

    DisconnectServerEvent(CallEngine callEngine, IRtcEventHandler handler)
    {
        super(handler);
        engine = callEngine;
    }

    @Override
    final void dispatch(IRtcEventHandler handler)
    {
        handler.onDisconnectServer(1);
    }
}
