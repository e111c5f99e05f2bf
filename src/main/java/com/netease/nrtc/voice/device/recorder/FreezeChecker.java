/*
 * Watches MockAudioRecorder for a stalled record thread by taking and clearing its read counter on
 * each 2 s pass. The fourth silent pass in a row logs an error, calls the listener's onRecordError
 * and stops rescheduling; any read resets the run.
 */
package com.netease.nrtc.voice.device.recorder;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.base.thread.ThreadUtils;

final class FreezeChecker implements Runnable {
    final MockAudioRecorder owner;
    private int silentPasses;

    FreezeChecker(MockAudioRecorder owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MockAudioRecorder.ReadCounter counter = owner.readCounter;
        int readCount = counter.count;
        counter.count = 0;
        // After 3 silent passes the product is exactly 6000, which is not greater than 6000, so
        // the fourth pass (8000) triggers the report.
        if (readCount == 0) {
            silentPasses++;
            // Report a freeze once more than 6 s pass without any read
            if (silentPasses * 2000 > 6000) {
                Trace.error("MockAudioRecorder", "Recorder freezed.");
                if (owner.listener != null) {
                    owner.listener.onRecordError("Recorder freezed.");
                }
                return;
            }
        } else {
            silentPasses = 0;
        }

        // Rescheduling itself keeps the check going until a freeze has been reported.
        ThreadUtils.runDelayed(this, 2000L);
    }
}
