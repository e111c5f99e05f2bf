/*
 * FriendDialerActivity registers this observer for hang-up notifications. It acts only on events
 * whose chat id CallManager holds; onCallPlaced adds those ids. Hang-ups of other chats are
 * ignored.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.nimcall.CallManager;
import com.ixdarix.whenchat.utils.ToastUtils;

/**
 * The friend hung up a call of this device: the call ends.
 */
class DialerHangUpObserver implements Observer<AVChatCommonEvent> {

    private final FriendDialerActivity activity;

    DialerHangUpObserver(FriendDialerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(AVChatCommonEvent event) {
        if (event != null && CallManager.getInstance().containsChatId(event.getChatId())) {
            ToastUtils.show(activity, R.string.wc_other_hangup);
            // finishCall returns at once after its first run, so a late duplicate hang-up does
            // nothing more.
            activity.finishCall();
        }
    }
}
