/*
 * Restarts capture when availability returns. getAndSet(false) clears the capturer's restart flag
 * atomically, so repeated "available" notifications queue at most one RestartTask each time the
 * flag is set.
 */
package com.netease.nrtc.video.b.a;

import com.netease.nrtc.monitor.AvailabilityMonitor;

final class RecoveryListener implements AvailabilityMonitor.Listener {
    final Camera1Capturer capturer;

    RecoveryListener(Camera1Capturer capturer) {
        this.capturer = capturer;
    }

    @Override
    public final void onAvailabilityChanged(boolean available) {
        if (available && capturer.needsRestart.getAndSet(false)) {
            capturer.runOnCameraThread(new RestartTask(this));
        }
    }
}
