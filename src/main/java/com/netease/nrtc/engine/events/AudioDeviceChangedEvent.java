/*
 * Holds a device type and a device set fixed at construction and, when dispatched, passes both
 * unchanged to the handler's audio device change callback.
 */
package com.netease.nrtc.engine.events;

import com.netease.nrtc.engine.rawapi.IRtcEventHandler;

import java.util.Set;

final class AudioDeviceChangedEvent extends CallEngine.EventDispatcher
{
    final Set devices;
    final CallEngine engine;
    final int type;

    AudioDeviceChangedEvent(CallEngine callEngine, IRtcEventHandler handler, int deviceType, Set deviceSet)
    {
        super(handler);
        engine = callEngine;
        type = deviceType;
        devices = deviceSet;
    }

    @Override
    final void dispatch(IRtcEventHandler handler)
    {
        handler.onAudioDeviceChanged(type, devices);
    }
}
