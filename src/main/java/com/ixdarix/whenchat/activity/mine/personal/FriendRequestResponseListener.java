/*
 * Handles the server's reply to an add-friend request sent from the personal homepage. The loading
 * view is hidden first. ResponseHandler then gets the first look at the raw bytes under the tag
 * "15_106". Only if it does not take them are they parsed as an AddFriendResponse, whose code
 * drives the homepage's action buttons, its tip or a toast.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import friend.AddFriendProto;

class FriendRequestResponseListener implements Response.Listener<byte[]>{
    final PersonalHomepageActivity homepage;

    FriendRequestResponseListener(PersonalHomepageActivity homepage) {
        this.homepage = homepage;
    }

    @Override
    public void onResponse(byte[] response) {
        // Hidden before any check so the spinner clears on every path, including the early return
        // and a parse failure.
        homepage.loadingView.setVisibility(View.GONE);
        // A true result means ResponseHandler has already dealt with these bytes, so parsing is
        // skipped.
        if (ResponseHandler.handleResponse(homepage.context, response, "15_106")) {
            return;
        }
        try {
            // The same bytes ResponseHandler inspected are parsed again here as the typed reply.
            AddFriendProto.AddFriendResponse message = AddFriendProto.AddFriendResponse.parseFrom(response);
            AppLogger.info(message.toString());
            switch (message.getCode()) {
                // 100 means sent: the actions go to state 2 (applied). 205 sets state 1 (friends). 201, 202 and
                // 204 go to the failure handler with the server's message; any other code only
                // shows that message.
                case 100:
                    homepage.showActions(2);
                    ToastUtils.show(homepage.context, R.string.wc_friend_req_sent);
                    break;
                case 205:
                    homepage.showActions(1);
                    break;
                case 201:
                case 202:
                case 204:
                    homepage.showTip(message.getMessage());
                    break;
                default:
                    ToastUtils.show(homepage.context, message.getMessage());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse or handling exception falls back to the generic parse-error toast under
            // the same tag used above.
            ResponseHandler.showParseErrorToast(homepage.context, "15_106");
        }
    }
}
