/*
 * Holds one user id given at construction and passes it to the handler's user joined callback when
 * dispatched.
 */
package com.netease.nrtc.engine.events;

import com.netease.nrtc.engine.rawapi.IRtcEventHandler;

final class UserJoinedEvent extends CallEngine.EventDispatcher
{
    final CallEngine engine;
    final long userId;

    UserJoinedEvent(CallEngine callEngine, IRtcEventHandler handler, long uid)
    {
        super(handler);
        engine = callEngine;
        userId = uid;
    }

    @Override
    final void dispatch(IRtcEventHandler handler)
    {
        handler.onUserJoined(userId);
    }
}
