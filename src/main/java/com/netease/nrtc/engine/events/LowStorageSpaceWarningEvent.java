/*
 * Holds an amount of available storage given at construction and passes it unchanged to the
 * handler's low storage warning callback when dispatched.
 */
package com.netease.nrtc.engine.events;

import com.netease.nrtc.engine.rawapi.IRtcEventHandler;

final class LowStorageSpaceWarningEvent extends CallEngine.EventDispatcher
{
    final CallEngine engine;
    final long freeSpace;

    LowStorageSpaceWarningEvent(CallEngine callEngine, IRtcEventHandler handler, long availableSpace)
    {
        super(handler);
        engine = callEngine;
        freeSpace = availableSpace;
    }

    @Override
    final void dispatch(IRtcEventHandler handler)
    {
        handler.onLowStorageSpaceWarning(freeSpace);
    }
}
