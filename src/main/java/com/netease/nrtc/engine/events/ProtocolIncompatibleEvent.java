/*
 * Holds a protocol version given at construction and passes it unchanged to the handler's protocol
 * incompatible callback when dispatched.
 */
package com.netease.nrtc.engine.events;

import com.netease.nrtc.engine.rawapi.IRtcEventHandler;

final class ProtocolIncompatibleEvent extends CallEngine.EventDispatcher
{
    final CallEngine engine;
    final int version;

    ProtocolIncompatibleEvent(CallEngine callEngine, IRtcEventHandler handler, int protocolVersion)
    {
        super(handler);
        engine = callEngine;
        version = protocolVersion;
    }

    @Override
    final void dispatch(IRtcEventHandler handler)
    {
        handler.onProtocolIncompatible(version);
    }
}
