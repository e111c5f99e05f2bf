/*
 * Only the speaker id and the volume are captured at construction. The speaker id and energy
 * arrays are read from the engine at dispatch, so the handler sees whatever the engine holds at
 * that moment.
 */
package com.netease.nrtc.engine.events;

import com.netease.nrtc.engine.rawapi.IRtcEventHandler;

final class ReportSpeakerEvent extends CallEngine.EventDispatcher
{
    final CallEngine engine;
    final int speakerId;
    final int volume;

    ReportSpeakerEvent(CallEngine callEngine, IRtcEventHandler handler, int speaker, int speakerVolume)
    {
        super(handler);
        engine = callEngine;
        speakerId = speaker;
        volume = speakerVolume;
    }

    @Override
    final void dispatch(IRtcEventHandler handler)
    {
        handler.onReportSpeaker(speakerId, engine.speakerIds, engine.speakerEnergies, volume);
    }
}
