/*
 * Holds one recording file path and, when dispatched, passes it unchanged to the handler's audio
 * recording completion callback.
 */
package com.netease.nrtc.engine.events;

import com.netease.nrtc.engine.rawapi.IRtcEventHandler;

final class AudioRecordingCompletionEvent extends CallEngine.EventDispatcher
{
    final CallEngine engine;
    final String path;

    AudioRecordingCompletionEvent(CallEngine callEngine, IRtcEventHandler handler, String file)
    {
        super(handler);
        engine = callEngine;
        path = file;
    }

    @Override
    final void dispatch(IRtcEventHandler handler)
    {
        handler.onAudioRecordingCompletion(path);
    }
}
