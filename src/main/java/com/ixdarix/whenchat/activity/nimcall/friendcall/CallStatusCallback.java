/*
 * Handles the server reply to a call status upload from FriendPickerActivity. ResponseHandler
 * looks at the bytes first using the request's command, and only when it does not handle them are
 * they parsed as a CallError and passed to onCallError together with the status that was reported.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.nimcall.AChatCallRequest;

import callprotocol.friendcall.CallStatusInteractive;

/**
 * 反馈结果处理器
 **/
class CallStatusCallback implements Response.Listener<byte[]> {

    /**
     * 主界面 Activity
     **/
    private final FriendPickerActivity activity;

    /**
     * 联络状态请求参数
     **/
    private final AChatCallRequest request;

    /**
     * 上报的状态
     */
    private final String status;

    /**
     * Construction
     */
    CallStatusCallback(FriendPickerActivity activity, AChatCallRequest request, String status) {
        this.activity = activity;
        this.request = request;
        this.status = status;
    }

    @Override
    public void onResponse(byte[] response) {
        // A true result from handleResponse means the reply was already dealt with, so parsing is
        // skipped; a parse failure is only printed.
        if (!ResponseHandler.handleResponse(this.activity.activity, response, this.request.command)) {
            try {
                CallStatusInteractive.CallError responseData = CallStatusInteractive.CallError.parseFrom(response);
                this.activity.onCallError(this.status, responseData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
