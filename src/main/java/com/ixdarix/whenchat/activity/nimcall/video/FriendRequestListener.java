/*
 * Handles the raw response to an add-friend request. ResponseHandler checks the bytes first under
 * tag "15_106". Only when it returns false are they parsed as an AddFriendResponse and acted on by
 * result code.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import com.android.volley.Response;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import friend.AddFriendProto;

class FriendRequestListener implements Response.Listener<byte[]> {
    final VideoAcquireFragment owner;

    FriendRequestListener(VideoAcquireFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(byte[] response) {
        handleFriendResponse(response);
    }

    public void handleFriendResponse(byte[] response) {
        if (!ResponseHandler.handleResponse(owner.getActivity(), response, "15_106")) {
            try {
                AddFriendProto.AddFriendResponse entity = AddFriendProto.AddFriendResponse.parseFrom(response);
                AppLogger.info(entity.toString());
                if (entity != null) {
                    int code = entity.getCode();
                    String message = entity.getMessage();
                    // Code 100 shows a request-sent toast, code 200 calls the fragment's
                    // scheduleAddFriendFailed, and any other code shows the server's message text.
                    if (100 == code) {
                        ToastUtils.show(owner.getActivity(), R.string.wc_friend_req_sent);
                    } else if (200 == code) {
                        owner.scheduleAddFriendFailed();
                    } else {
                        ToastUtils.show(owner.getActivity(), message);
                    }
                }
            } catch (Exception e) {
                // A parse failure is only printed, so the user gets no feedback for a response
                // that cannot be parsed.
                e.printStackTrace();
            }
        }
    }
}
