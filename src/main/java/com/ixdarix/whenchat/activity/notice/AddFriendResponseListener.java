/*
 * Handles the add-friend reply for one CallItem row of ChattedPersonActivity. The raw bytes go to
 * ResponseHandler first and are parsed as AddFriendResponse only when it returns false. The result
 * code then picks a toast, a tips dialog or a change to the row's count field. A count change is
 * followed by a redraw of that one row.
 */
package com.ixdarix.whenchat.activity.notice;

import com.android.volley.Response;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.nimcall.CallItem;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import friend.AddFriendProto.AddFriendResponse;

class AddFriendResponseListener implements Response.Listener<byte[]> {
    private final ChattedPersonActivity activity;
    /**
     * The row the request was made for; its count field is rewritten, and its index in
     * chattedPersons is looked up to redraw it.
     */
    private final CallItem friendItem;

    AddFriendResponseListener(ChattedPersonActivity activity, CallItem friendItem) {
        this.activity = activity;
        this.friendItem = friendItem;
    }

    @Override
    public void onResponse(byte[] response) {
        if (!ResponseHandler.handleResponse(activity.context, response, "15_106")) {
            try {
                AddFriendResponse addFriendResponse = AddFriendResponse.parseFrom(response);
                AppLogger.info(addFriendResponse.toString());
                int code = addFriendResponse.getCode();
                // Code 100 sets count to 2 and toasts the sent text. Codes 201, 202 and 204 show
                // the server message through showTips. Code 205 sets count to 1 with no message,
                // and any other code toasts the server message.
                if (100 == code) {
                    friendItem.count = 2;
                    activity.adapter.notifyItemChanged(activity.chattedPersons.indexOf(friendItem));
                    ToastUtils.show(activity.context, R.string.wc_friend_req_sent);
                } else {
                    switch (code) {
                        case 201:
                        case 202:
                        case 204:
                            activity.showTips(addFriendResponse.getMessage());
                            break;
                        case 205:
                            friendItem.count = 1;
                            activity.adapter.notifyItemChanged(activity.chattedPersons.indexOf(friendItem));
                            break;
                        default:
                            ToastUtils.show(activity.context, addFriendResponse.getMessage());
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ResponseHandler.showParseErrorToast(activity.context, "15_106");
            }
        }
    }
}
