/*
 * Processes the add-friend reply for AcquireFragment. ResponseHandler gets the raw bytes first; if
 * it does not consume them, the body is parsed as an AddFriendResponse and its code picks the
 * outcome: 100 shows a request-sent toast, 200 hands off to scheduleAddFriendFailed, and any other
 * code shows the server's own message.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.android.volley.Response;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import friend.AddFriendProto;

/**
 * 内容：返回请求响应监听
 */

class FriendRequestListener implements Response.Listener<byte[]> {

    private final AcquireFragment activity;

    FriendRequestListener(AcquireFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        if (!ResponseHandler.handleResponse(activity.getActivity(), response, "15_106")) {
            try {
                AddFriendProto.AddFriendResponse userPojo = AddFriendProto.AddFriendResponse.parseFrom(response);
                AppLogger.info(userPojo.toString());
                if (userPojo != null) {
                    int code = userPojo.getCode();
                    String info = userPojo.getMessage();
                    if (100 == code) {
                        ToastUtils.show(activity.getActivity(), R.string.wc_friend_req_sent);
                    } else if (200 == code) {
                        activity.scheduleAddFriendFailed();
                    } else {
                        // info is the server's message text and is shown as it arrives.
                        ToastUtils.show(activity.getActivity(), info);
                    }
                }
            } catch (Exception exception) {
                // A malformed body is printed and otherwise ignored, so the user sees no outcome.
                exception.printStackTrace();
            }
        }
    }
}
