/*
 * Base activity for the video call screens. It registers itself with the call engine in onCreate
 * and unregisters in onDestroy, so the engine's call reports reach the screen only while it is
 * alive. The report callbacks are empty by default, the frame filters return true, and subclasses
 * override only what they need.
 */
package com.ixdarix.whenchat.activity.nimcall;

import android.os.Bundle;
import android.view.View;

import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.ixdarix.whenchat.activity.BaseActivity;

/**
 * Base of the video call screens: hears the call engine's reports while the screen exists. The
 * reports do nothing here; each screen overrides those it needs.
 */
public class AVChatBaseActivity extends BaseActivity implements AVChatStateObserver {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration must be matched by the false call in onDestroy. Without that call, the
        // engine would keep a reference to a destroyed screen.
        AVChatManager.getInstance().observeAVChatState(this, true);
    }

    @Override
    protected void onDestroy() {
        // The observer is removed before super.onDestroy, so no report can arrive during teardown.
        AVChatManager.getInstance().observeAVChatState(this, false);
        super.onDestroy();
    }

    /**
     * Public wrapper around findViewById, so helper classes outside the activity can look up its
     * views.
     */
    public View findView(int id) {
        return findViewById(id);
    }

    @Override
    public void onUserJoined(String account) {
    }

    @Override
    public void onUserLeave(String account, int event) {
    }

    @Override
    public void onTakeSnapshotResult(String account, boolean success, String file) {
    }

    @Override
    public void onAudioRecordingCompletion(String file) {
    }

    @Override
    public boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput) {
        // Both frame filters return true by default. Subclasses that process frames override them.
        return true;
    }

    @Override
    public boolean onAudioFrameFilter(AVChatAudioFrame frame) {
        return true;
    }
}
