/*
 * Acts as an inactivity watchdog that keeps rescheduling itself on the engine's handler, checking
 * every 5000 ms whether the engine has been active recently.
 */
package com.netease.nrtc.engine.events;

import android.os.SystemClock;

import com.netease.nrtc.base.thread.ThreadUtils;

final class StatsCheckTask
    implements Runnable
{
    final CallEngine engine;

    StatsCheckTask(CallEngine callEngine)
    {
        engine = callEngine;
    }

    @Override
    public final void run()
    {
        // If the last activity was 6000 ms ago, the engine's timeout handling runs and the task
        // stops rescheduling. At 4000 ms it posts itself to run again 5000 ms later.
        if(SystemClock.elapsedRealtime() - engine.lastActiveTime > 5000L)
        {
            engine.handleTimeout();
            return;
        } else
        {
            ThreadUtils.runOnHandlerDelayed(engine.handler, this, 5000L);
            return;
        }
    }
}
