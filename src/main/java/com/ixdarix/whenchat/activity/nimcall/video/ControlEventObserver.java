/*
 * Reacts to the remote side's call control commands. It updates the activity's remoteVideoOff
 * flag, toggles remote video rendering on the fragment and shows toasts. Commands other than 2, 3
 * and 4 are ignored.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.ToastUtils;

/**
 * 通话过程中对方的控制通知，譬如开关摄像头等
 */
class ControlEventObserver implements Observer<AVChatControlEvent> {
    final VideoAcquireActivity activity;

    ControlEventObserver(VideoAcquireActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(AVChatControlEvent netCallControlData) {
        onControlEvent(netCallControlData);
    }

    public void onControlEvent(AVChatControlEvent netCallControlData) {
        // There is no default branch, so any unlisted control command falls through without
        // effect.
        switch (netCallControlData.getControlCommand()) {
            case 4: // video off
                // Video off sets remoteVideoOff and hides remote rendering; video on reverses both,
                // so the two cases must stay symmetric.
                activity.remoteVideoOff = true;
                // acquireFragment may be null, so rendering is toggled only when it exists, while
                // the flag is set either way and still records the remote video state.
                if (activity.acquireFragment != null) activity.acquireFragment.setRemoteRenderEnabled(false);
                ToastUtils.show(activity.context, R.string.wc_other_video_off, 1);
                break;
            case 3: // video on
                activity.remoteVideoOff = false;
                if (activity.acquireFragment != null) activity.acquireFragment.setRemoteRenderEnabled(true);
                break;
            case 2: // audio off
                ToastUtils.show(activity.context, R.string.wc_other_audio_off, 1);
                break;
        }
    }
}
