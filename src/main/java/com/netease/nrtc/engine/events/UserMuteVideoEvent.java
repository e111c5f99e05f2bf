/*
 * Holds a user id and a mute flag. At dispatch onUserMuteVideo is given the negated flag, so a
 * stored true arrives as false.
 */
package com.netease.nrtc.engine.events;

import com.netease.nrtc.engine.rawapi.IRtcEventHandler;

final class UserMuteVideoEvent extends CallEngine.EventDispatcher
{
    final CallEngine engine;
    final boolean mute;
    final long userId;

    UserMuteVideoEvent(CallEngine callEngine, IRtcEventHandler handler, long uid, boolean muted)
    {
        super(handler);
        engine = callEngine;
        userId = uid;
        mute = muted;
    }

    @Override
    final void dispatch(IRtcEventHandler handler)
    {
        handler.onUserMuteVideo(userId, !mute);
    }
}
