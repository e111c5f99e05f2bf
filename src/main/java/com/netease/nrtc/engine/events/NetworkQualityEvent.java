/*
 * Holds a user id, a quality value and a NetStats object given at construction. When dispatched,
 * it passes all three, in that order, to the handler's network quality callback; the stats object
 * is passed on directly.
 */
package com.netease.nrtc.engine.events;

import com.netease.nrtc.engine.rawapi.IRtcEventHandler;
import com.netease.nrtc.sdk.common.statistics.NetStats;

final class NetworkQualityEvent extends CallEngine.EventDispatcher
{
    final CallEngine engine;
    final int quality;
    final NetStats stats;
    final long userId;

    NetworkQualityEvent(CallEngine callEngine, IRtcEventHandler handler, long uid, int networkQuality, NetStats netStats)
    {
        super(handler);
        engine = callEngine;
        userId = uid;
        quality = networkQuality;
        stats = netStats;
    }

    @Override
    final void dispatch(IRtcEventHandler handler)
    {
        handler.onNetworkQuality(userId, quality, stats);
    }
}
