/*
 * Passes one session stats snapshot to the callback chosen by its state. State 1 goes to
 * onLeaveChannel, states 0 and 2 go to onSessionStats, and any other state is dropped without
 * calling the handler.
 */
package com.netease.nrtc.engine.events;

import com.netease.nrtc.engine.rawapi.IRtcEventHandler;
import com.netease.nrtc.sdk.common.statistics.SessionStats;

final class SessionStatsEvent extends CallEngine.EventDispatcher
{
    final CallStatsListener listener;
    final int sessionState;
    final SessionStats stats;

    SessionStatsEvent(CallStatsListener statsListener, IRtcEventHandler handler, int state, SessionStats sessionStats)
    {
        super(handler);
        listener = statsListener;
        sessionState = state;
        stats = sessionStats;
    }

    @Override
    final void dispatch(IRtcEventHandler handler)
    {
        // The state was fixed when the event was built, so the callback chosen matches the state
        // at the time the stats were posted.
        switch(sessionState)
        {
        default:
            return;

        case 1:
            handler.onLeaveChannel(stats);
            return;

        case 0:
        case 2:
            handler.onSessionStats(stats);
            break;
        }
    }
}
