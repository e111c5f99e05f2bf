/*
 * Holds a user id, an RtcStats object and a leave reason, and passes all three unchanged, in that
 * order, to the handler's user leave callback.
 */
package com.netease.nrtc.engine.events;

import com.netease.nrtc.engine.rawapi.IRtcEventHandler;
import com.netease.nrtc.sdk.common.statistics.RtcStats;

final class UserLeaveEvent extends CallEngine.EventDispatcher
{
    final CallEngine engine;
    final int reason;
    final RtcStats stats;
    final long userId;

    UserLeaveEvent(CallEngine callEngine, IRtcEventHandler handler, long uid, RtcStats rtcStats, int leaveReason)
    {
        super(handler);
        engine = callEngine;
        userId = uid;
        stats = rtcStats;
        reason = leaveReason;
    }

    @Override
    final void dispatch(IRtcEventHandler handler)
    {
        handler.onUserLeave(userId, stats, reason);
    }
}
