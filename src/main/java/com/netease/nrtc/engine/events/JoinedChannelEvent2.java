/*
 * Does exactly what JoinedChannelEvent does: it reports the auth code and the file names, and
 * reads the elapsed join time from the session's joinTimer when the event is dispatched.
 */
package com.netease.nrtc.engine.events;

import com.netease.nrtc.engine.rawapi.IRtcEventHandler;
import com.netease.nrtc.net.auth_result;

final class JoinedChannelEvent2 extends CallEngine.EventDispatcher
{
    final auth_result authResult;
    final CallEngine engine;

    JoinedChannelEvent2(CallEngine callEngine, IRtcEventHandler handler, auth_result result)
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
