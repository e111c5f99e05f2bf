/*
 * Subclasses ContextHandlerTask, built with an Android Context and Handler, and forwards each
 * state change it receives to the engine's handleStateChanged unchanged.
 */
package com.netease.nrtc.engine.events;

import android.content.Context;
import android.os.Handler;

import com.netease.nrtc.utility.ContextHandlerTask;

final class EngineContextTask extends ContextHandlerTask
{
    final CallEngine engine;

    EngineContextTask(CallEngine callEngine, Context context, Handler handler)
    {
        super(context, handler);
        engine = callEngine;
    }

    @Override
    public final void onStateChanged(int state)
    {
        engine.handleStateChanged(state);
    }
}
