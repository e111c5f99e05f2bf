/*
 * Sorts each incoming call event by whether calls are currently accepted and by a call type read
 * from the call's extra JSON. A refused call only gets a control command. An accepted call has its
 * chat id recorded in CallManager, then goes either to CallManager or to IncomingActivity started
 * as a new task.
 */
package com.ixdarix.whenchat.activity;

import android.content.Intent;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.nimcall.CallManager;
import com.ixdarix.whenchat.activity.nimcall.CallStateDispatcher;
import com.ixdarix.whenchat.activity.nimcall.CallType;
import com.ixdarix.whenchat.activity.nimcall.friendcall.IncomingActivity;
import com.ixdarix.whenchat.utils.ToastUtils;

import org.json.JSONObject;

class IncomingCallObserver implements Observer {

    final MyApplication application;

    IncomingCallObserver(MyApplication application){
        this.application = application;
    }

    @Override
    public void onEvent(Object o) {
        handleIncomingCall((AVChatData) o);
    }

    public void handleIncomingCall(AVChatData data) {
        if (data != null) {
            // 不可接听或已在通话中时，掐掉此通电话
            if (!CallStateDispatcher.videoCallAllowed || CallManager.getInstance().isInCall()) {
                // Command 9 is sent for this chat id, and the call is neither recorded nor
                // dispatched.
                AVChatManager.getInstance().sendControlCommand(data.getChatId(), (byte) 9, null);
            } else {
                CallManager.getInstance().addChatId(data.getChatId());
                try {
                    // optInt gives 0 when the key is absent or not numeric. A malformed extra
                    // throws, and the catch still dispatches the call through CallManager.
                    int callType = new JSONObject(data.getExtra()).optInt("CallType");
                    if (callType == CallType.CA_CALL.getValue()) {
                        CallManager.getInstance().notifyCallData(data);
                    } else if (callType == CallType.BACK_CALL.getValue() || callType == CallType.NOTICE_CALL.getValue()){
                        // Back and notice calls open IncomingActivity with the call data.
                        // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the
                        // application, not from an activity.
                        Intent intent = new Intent(application.getApplicationContext(), IncomingActivity.class);
                        intent.putExtra("AVChatData", data);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        application.startActivity(intent);
                    } else {
                        CallManager.getInstance().notifyCallData(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CallManager.getInstance().notifyCallData(data);
                }
            }
        } else {
            ToastUtils.show(application.getApplicationContext(), R.string.wc_incoming_invalid);
        }
    }
}
