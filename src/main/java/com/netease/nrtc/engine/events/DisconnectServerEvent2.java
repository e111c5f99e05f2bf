/*
 * Holds a disconnect reason given at construction and passes it unchanged to the handler's
 * disconnect callback, unlike DisconnectServerEvent, which always sends 1.
 */
package com.netease.nrtc.engine.events;

import com.netease.nrtc.engine.rawapi.IRtcEventHandler;

final class DisconnectServerEvent2 extends CallEngine.EventDispatcher
{
    final CallEngine engine;
    final int reason;

    DisconnectServerEvent2(CallEngine callEngine, IRtcEventHandler handler, int disconnectReason)
    {
        super(handler);
        engine = callEngine;
        reason = disconnectReason;
    }

    @Override
    final void dispatch(IRtcEventHandler handler)
    {
        handler.onDisconnectServer(reason);
    }
}
