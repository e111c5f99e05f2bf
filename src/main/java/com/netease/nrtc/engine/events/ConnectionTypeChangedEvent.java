/*
 * Holds a connection type fixed at construction and, when dispatched, passes it unchanged to the
 * handler's connection type change callback, without any code conversion.
 */
package com.netease.nrtc.engine.events;

import com.netease.nrtc.engine.rawapi.IRtcEventHandler;

final class ConnectionTypeChangedEvent extends CallEngine.EventDispatcher
{
    final CallEngine engine;
    final int type;

    ConnectionTypeChangedEvent(CallEngine callEngine, IRtcEventHandler handler, int connectionType)
    {
        super(handler);
        engine = callEngine;
        type = connectionType;
    }

    @Override
    final void dispatch(IRtcEventHandler handler)
    {
        handler.onConnectionTypeChanged(type);
    }
}
