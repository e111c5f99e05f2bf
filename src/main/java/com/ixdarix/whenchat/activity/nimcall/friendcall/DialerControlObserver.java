/*
 * Observer for the friend's control notifications during the calling side's call. It switches on
 * the command number to turn the call fragment's remote video rendering off or on, and shows a
 * toast where one applies.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.widget.Toast;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.ToastUtils;

/**
 * The friend turned the camera off (4) or on (3), or the microphone off (2).
 */
class DialerControlObserver implements Observer<AVChatControlEvent> {

    private final FriendDialerActivity activity;

    DialerControlObserver(FriendDialerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(AVChatControlEvent event) {
        switch (event.getControlCommand()) {
            case 4:
                // callFragment is null before the fragment is set and after it is cleared.
                // Rendering is skipped then, but the toast still shows.
                if (activity.callFragment != null) {
                    activity.callFragment.setRemoteRender(false);
                }
                ToastUtils.show(activity, R.string.wc_other_video_off, Toast.LENGTH_LONG);
                break;
            // Turning the camera back on restores the remote rendering without any toast.
            case 3:
                if (activity.callFragment != null) {
                    activity.callFragment.setRemoteRender(true);
                }
                break;
            case 2:
                ToastUtils.show(activity, R.string.wc_other_audio_off, Toast.LENGTH_LONG);
                break;
            // Every other command number is ignored.
            default:
                break;
        }
    }
}
