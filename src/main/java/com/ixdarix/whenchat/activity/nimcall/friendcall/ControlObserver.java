/*
 * Observes remote audio and video control events for FriendPickerActivity: it records whether the
 * remote video is off, switches the AcquireFragment's remote render, and shows toasts when the
 * remote side turns video or audio off.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.widget.Toast;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.ToastUtils;

/**
 * 视频控制监听
 **/
class ControlObserver implements Observer<AVChatControlEvent> {

    /**
     * 主界面 Activity
     **/
    private final FriendPickerActivity activity;

    /**
     * Construction
     */
    ControlObserver(FriendPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(AVChatControlEvent event) {
        // Only commands 4, 3 and 2 are handled, with the meanings given in the case comments; any
        // other command is ignored.
        switch (event.getControlCommand()) {
            // 对方关闭视频
            case 4:
                // remoteVideoOff is set while the remote video is off and cleared when it
                // comes back.
                this.activity.remoteVideoOff = true;
                // With no acquireFragment only the flag and the toast change, and the render is
                // left as it was.
                if (null != this.activity.acquireFragment) {
                    this.activity.acquireFragment.setRemoteRender(false);
                }
                ToastUtils.show(this.activity.activity, R.string.wc_other_video_off, Toast.LENGTH_LONG);
                break;
            // 对方打开视频
            case 3:
                // Video coming back clears the flag and restores the render without a toast.
                this.activity.remoteVideoOff = false;
                if (null != this.activity.acquireFragment) {
                    this.activity.acquireFragment.setRemoteRender(true);
                }
                break;
            // 对方关闭音频
            case 2:
                // Audio off only shows a toast; no flag or view state is kept for it.
                ToastUtils.show(this.activity.activity, R.string.wc_other_audio_off, Toast.LENGTH_LONG);
                break;
        }
    }

}
