/*
 * Behaves exactly like VoiceSendErrorEvent: dispatching it reports device event code 3002 with the
 * same fixed voice send error message.
 */
package com.netease.nrtc.engine.events;

import com.netease.nrtc.engine.rawapi.IRtcEventHandler;

final class VoiceSendErrorEvent2 extends CallEngine.EventDispatcher
{
    final CallEngine engine;

    VoiceSendErrorEvent2(CallEngine callEngine, IRtcEventHandler handler)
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
