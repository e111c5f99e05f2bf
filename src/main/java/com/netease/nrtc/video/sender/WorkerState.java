/*
 * Pairs a video worker with a flag marking it alive.
 */
package com.netease.nrtc.video.sender;

final class WorkerState {
    final VideoWorker worker;
    public boolean alive;

    WorkerState(VideoWorker worker) {
        this.worker = worker;
    }
}
