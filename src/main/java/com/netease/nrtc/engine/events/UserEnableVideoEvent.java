/*
 * Holds a user id and a raw video state. At dispatch only state 2 becomes true for
 * onUserEnableVideo; any other value, for example 0 or 1, becomes false.
 */
package com.netease.nrtc.engine.events;

import com.netease.nrtc.engine.rawapi.IRtcEventHandler;

final class UserEnableVideoEvent extends CallEngine.EventDispatcher
{
    final CallEngine engine;
    final int state;
    final long userId;

    UserEnableVideoEvent(CallEngine callEngine, IRtcEventHandler handler, long uid, int videoState)
    {
        super(handler);
        engine = callEngine;
        userId = uid;
        state = videoState;
    }

    @Override
    final void dispatch(IRtcEventHandler handler)
    {
        handler.onUserEnableVideo(userId, state == 2);
    }
}
