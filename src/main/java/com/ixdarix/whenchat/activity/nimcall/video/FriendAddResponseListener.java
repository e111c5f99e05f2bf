/*
 * Parses the protobuf reply to an add-friend request and turns it into user feedback. The shared
 * ResponseHandler gets the first look under tag 15_106, and only an unhandled reply is decoded
 * here. The reply code then picks between a toast, a restart through scheduleAddFriendFailed, or
 * the server's own message.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import com.android.volley.Response;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import friend.AddFriendProto;

class FriendAddResponseListener implements Response.Listener<byte[]> {

    final VideoConsumeFragment owner;

    FriendAddResponseListener(VideoConsumeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onResponse(byte[] bytes) {
        handleResponse(bytes);
    }

    public void handleResponse(byte[] bytes) {
        // A true result means the common handler already dealt with the bytes, such as a server
        // error, so nothing more is done here.
        boolean handled = ResponseHandler.handleResponse(owner.getActivity(), bytes, "15_106");
        if (!handled) {
            try {
                // A parse failure is caught below and only printed, so the user gets no feedback
                // in that case.
                AddFriendProto.AddFriendResponse r = AddFriendProto.AddFriendResponse.parseFrom(bytes);
                AppLogger.info(r.toString());
                if (r != null) {
                    int code = r.getCode();
                    String message = r.getMessage();
                    // 100 shows the request-sent toast, 200 restarts through scheduleAddFriendFailed, and any
                    // other code shows the server message.
                    if (100 == code) {
                        ToastUtils.show(owner.getActivity(), R.string.wc_friend_req_sent);
                    } else if (200 == code) {
                        owner.scheduleAddFriendFailed();
                    } else {
                        // The message text comes straight from the server and is shown as is.
                        ToastUtils.show(owner.getActivity(), message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
