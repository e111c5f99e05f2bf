/*
 * Holds a raw device type and a message. At dispatch the type is turned into a handler code
 * through CallEngine.toDeviceEventCode and passed with the message to onDeviceEvent.
 */
package com.netease.nrtc.engine.events;

import com.netease.nrtc.engine.rawapi.IRtcEventHandler;

final class DeviceEvent extends CallEngine.EventDispatcher
{
    final int deviceType;
    final CallEngine engine;
    final String message;

    DeviceEvent(CallEngine callEngine, IRtcEventHandler handler, int type, String text)
    {
        super(handler);
        engine = callEngine;
        deviceType = type;
        message = text;
    }

    @Override
    final void dispatch(IRtcEventHandler handler)
    {
        handler.onDeviceEvent(CallEngine.toDeviceEventCode(deviceType), message);
    }
}
