/*
 * Carries no data. Dispatching it reports a device event with the fixed code 3002 and a fixed
 * message about failing to start voice sending.
 */
package com.netease.nrtc.engine.events;

import com.netease.nrtc.engine.rawapi.IRtcEventHandler;

final class VoiceSendErrorEvent extends CallEngine.EventDispatcher
{
    final CallEngine engine;

    VoiceSendErrorEvent(CallEngine callEngine, IRtcEventHandler handler)
    {
        super(handler);
        engine = callEngine;
    }

    @Override
    final void dispatch(IRtcEventHandler handler)
    {
        handler.onDeviceEvent(3002, "start voice send error");
    }
}
