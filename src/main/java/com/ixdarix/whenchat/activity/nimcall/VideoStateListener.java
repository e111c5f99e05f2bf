/*
 * Callback for screens registered with CallStateDispatcher. The dispatcher passes only true, when
 * the phone state leaves idle.
 */
package com.ixdarix.whenchat.activity.nimcall;

/**
 * Told by {@link CallStateDispatcher} when a phone call takes the device, so the video call must
 * close (true).
 */
public interface VideoStateListener {

    void onVideoChanged(boolean close);
}
