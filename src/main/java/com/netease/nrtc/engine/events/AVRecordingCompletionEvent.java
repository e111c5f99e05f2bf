/*
 * Holds a user id and a file path fixed at construction and, when dispatched, reports both
 * unchanged to the handler's AV recording completion callback.
 */
package com.netease.nrtc.engine.events;

import com.netease.nrtc.engine.rawapi.IRtcEventHandler;

final class AVRecordingCompletionEvent extends CallEngine.EventDispatcher
{
    final CallEngine engine;
    final String path;
    final long userId;

    AVRecordingCompletionEvent(CallEngine callEngine, IRtcEventHandler handler, long uid, String file)
    {
        super(handler);
        engine = callEngine;
        userId = uid;
        path = file;
    }

    @Override
    final void dispatch(IRtcEventHandler handler)
    {
        handler.onAVRecordingCompletion(userId, path);
    }
}
