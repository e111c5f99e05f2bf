/*
 * Holds a user id, a success flag and a file path given at construction, and passes them unchanged
 * to the handler's snapshot result callback.
 */
package com.netease.nrtc.engine.events;

import com.netease.nrtc.engine.rawapi.IRtcEventHandler;

final class TakeSnapshotResultEvent extends CallEngine.EventDispatcher
{
    final CallEngine engine;
    final String path;
    final boolean success;
    final long userId;

    TakeSnapshotResultEvent(CallEngine callEngine, IRtcEventHandler handler, long uid, boolean succeeded, String file)
    {
        super(handler);
        engine = callEngine;
        userId = uid;
        success = succeeded;
        path = file;
    }

    @Override
    final void dispatch(IRtcEventHandler handler)
    {
        handler.onTakeSnapshotResult(userId, success, path);
    }
}
