/*
 * Holds a mixing position and a total duration fixed at construction. When dispatched, it passes
 * both in that order to the handler's audio mixing progress callback.
 */
package com.netease.nrtc.engine.events;

import com.netease.nrtc.engine.rawapi.IRtcEventHandler;

final class AudioMixingProgressEvent extends CallEngine.EventDispatcher
{
    final long current;
    final CallEngine engine;
    final long total;

    AudioMixingProgressEvent(CallEngine callEngine, IRtcEventHandler handler, long position, long duration)
    {
        super(handler);
        engine = callEngine;
        current = position;
        total = duration;
    }

    @Override
    final void dispatch(IRtcEventHandler handler)
    {
        handler.onAudioMixingProgressUpdated(current, total);
    }
}
