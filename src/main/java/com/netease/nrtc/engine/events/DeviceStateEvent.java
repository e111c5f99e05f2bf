/*
 * Reports through the same onDeviceEvent callback as DeviceEvent. The difference is that the raw
 * type is converted with CallEngine.toDeviceStateCode, so the two events can yield different codes
 * for the same input.
 */
package com.netease.nrtc.engine.events;

import com.netease.nrtc.engine.rawapi.IRtcEventHandler;

final class DeviceStateEvent extends CallEngine.EventDispatcher
{
    final int deviceType;
    final CallEngine engine;
    final String message;

    DeviceStateEvent(CallEngine callEngine, IRtcEventHandler handler, int type, String text)
    {
        super(handler);
        engine = callEngine;
        deviceType = type;
        message = text;
    }

    @Override
    final void dispatch(IRtcEventHandler handler)
    {
        handler.onDeviceEvent(CallEngine.toDeviceStateCode(deviceType), message);
    }
}
