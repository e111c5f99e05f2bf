/*
 * Reads the answer to the friend request only when ResponseHandler.handleResponse returns false
 * for it, then acts on the code of the parsed AddFriendResponse.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.android.volley.Response;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.ToastUtils;

import friend.AddFriendProto;

/**
 * The answer to the dialer's friend request: 100 sent, 200 not added (the button comes back),
 * anything else shows the server's message.
 */
class FriendRequestResponseListener implements Response.Listener<byte[]> {

    private final VideoConsumeFragment fragment;

    FriendRequestResponseListener(VideoConsumeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(byte[] response) {
        if (!ResponseHandler.handleResponse(fragment.getActivity(), response, "15_106")) {
            try {
                AddFriendProto.AddFriendResponse answer = AddFriendProto.AddFriendResponse.parseFrom(response);
                // Code 100 only toasts. Code 200 is handled like a network failure, through
                // scheduleAddFriendFailed.
                if (100 == answer.getCode()) {
                    ToastUtils.show(fragment.getActivity(), R.string.wc_friend_req_sent);
                } else if (200 == answer.getCode()) {
                    fragment.scheduleAddFriendFailed();
                } else {
                    ToastUtils.show(fragment.getActivity(), answer.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
