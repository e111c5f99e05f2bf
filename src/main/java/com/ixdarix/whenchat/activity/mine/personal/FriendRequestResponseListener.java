package com.ixdarix.whenchat.activity.mine.personal;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import protocol.FriendRequestProto;

/**
 * Handles the server reply to a friend request from the homepage, under error tag "15_106".
 */
class FriendRequestResponseListener implements Response.Listener<byte[]>{
    final PersonalHomepageActivity homepage;

    FriendRequestResponseListener(PersonalHomepageActivity homepage) {
        this.homepage = homepage;
    }

    @Override
    public void onResponse(byte[] response) {
        homepage.loadingView.setVisibility(View.GONE);
        // A true return means the shared handler has already dealt with the response, so parsing
        // is skipped.
        if (ResponseHandler.handleResponse(homepage.context, response, "15_106")) {
            return;
        }
        try {
            FriendRequestProto.Response message = FriendRequestProto.Response.parseFrom(response);
            AppLogger.info(message.toString());
            switch (message.getResultCode()) {
                // 100 means sent: the call button goes to state 2. 205 sets state 1. 201, 202 and
                // 204 go to the failure handler with the server's message; any other code only
                // shows that message.
                case 100:
                    homepage.invalidateCallView(2);
                    ToastUtils.showToast(homepage.context, R.string.wc_friend_req_sent);
                    break;
                case 205:
                    homepage.invalidateCallView(1);
                    break;
                case 201:
                case 202:
                case 204:
                    homepage.sendFriendRequestFailed(message.getResultMessage());
                    break;
                default:
                    ToastUtils.showToast(homepage.context, message.getResultMessage());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(homepage.context, "15_106");
        }
    }
}
