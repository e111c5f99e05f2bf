/*
 * Ends the call in FriendPickerActivity when the remote side hangs up, provided CallManager knows
 * the event's chat id.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.nimcall.CallManager;
import com.ixdarix.whenchat.utils.ToastUtils;

/**
 * 对方挂断监听
 **/
class HangUpObserver implements Observer<AVChatCommonEvent> {

    /**
     * 主界面 Activity
     **/
    private final FriendPickerActivity activity;

    /**
     * Construction
     */
    HangUpObserver(FriendPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(AVChatCommonEvent event) {
        // A null event maps to chat id 0, which goes through the same containsChatId check; an
        // unknown id returns without touching the call.
        long myChatId = event == null ? 0 : event.getChatId();
        boolean invalid = !CallManager.getInstance().containsChatId(myChatId);
        if (invalid) {
            return;
        }
        // A positive hangUpReason already recorded is kept; only 0 or a negative value is replaced
        // by 3.
        this.activity.hangUpReason = this.activity.hangUpReason > 0 ? this.activity.hangUpReason : 3;
        ToastUtils.show(this.activity.activity, R.string.wc_other_hangup);
        this.activity.finishCall();
    }

}
