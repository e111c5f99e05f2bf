/*
 * Reports a channel join with the auth result's code and its audio and video file names. The join
 * time is read from the session's joinTimer at dispatch, not at construction, so it includes any
 * queue delay.
 */
package com.netease.nrtc.engine.events;

import com.netease.nrtc.engine.rawapi.IRtcEventHandler;
import com.netease.nrtc.net.auth_result;

final class JoinedChannelEvent extends CallEngine.EventDispatcher
{
    final auth_result authResult;
    final CallEngine engine;

    JoinedChannelEvent(CallEngine callEngine, IRtcEventHandler handler, auth_result result)
    {
        super(handler);
        engine = callEngine;
        authResult = result;
    }

    @Override
    final void dispatch(IRtcEventHandler handler)
    {
        handler.onJoinedChannel(authResult.code, authResult.audioFileName, authResult.videoFileName, engine.session.joinTimer.elapsed());
    }
}
