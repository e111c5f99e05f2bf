/*
 * Holds a user id and a mute flag given at construction, and passes both unchanged to the
 * handler's onUserMuteAudio callback.
 */
package com.netease.nrtc.engine.events;

import com.netease.nrtc.engine.rawapi.IRtcEventHandler;

final class UserMuteAudioEvent extends CallEngine.EventDispatcher
{
    final CallEngine engine;
    final boolean mute;
    final long userId;

    UserMuteAudioEvent(CallEngine callEngine, IRtcEventHandler handler, long uid, boolean muted)
    {
        super(handler);
        engine = callEngine;
        userId = uid;
        mute = muted;
    }

    @Override
    final void dispatch(IRtcEventHandler handler)
    {
        handler.onUserMuteAudio(userId, mute);
    }
}
