/*
 * Holds a raw mixing state. At dispatch it is turned into a handler event code through
 * CallEngine.toAudioMixingEventCode, so the conversion runs on the dispatching thread.
 */
package com.netease.nrtc.engine.events;

import com.netease.nrtc.engine.rawapi.IRtcEventHandler;

final class AudioMixingEvent extends CallEngine.EventDispatcher
{
    final CallEngine engine;
    final int state;

    AudioMixingEvent(CallEngine callEngine, IRtcEventHandler handler, int mixingState)
    {
        super(handler);
        engine = callEngine;
        state = mixingState;
    }

    @Override
    final void dispatch(IRtcEventHandler handler)
    {
        handler.onAudioMixingEvent(CallEngine.toAudioMixingEventCode(state));
    }
}
