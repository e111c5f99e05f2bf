/*
 * Handles the server reply to an accept-friend request. If ResponseHandler takes the reply itself,
 * the item's read flag is cleared and the method stops. Otherwise the bytes are parsed as an
 * AcceptResponse, and the result code decides whether to save a new agree state to the
 * friend-request database, show a dialog or show a toast. On every path the read flag ends up
 * false and the row is redrawn.
 */
package com.ixdarix.whenchat.activity.notice;

import com.android.volley.Response;
import com.ixdarix.whenchat.c.notice.NoticeFriendReqDb;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.notice.NoticeItem;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import protocol.acceptfriend.AcceptResponse;

class FriendAcceptResponseListener implements Response.Listener<byte[]> {
    private final FriendReqActivity activity;
    private final NoticeItem notice;

    FriendAcceptResponseListener(FriendReqActivity aThis, NoticeItem notice) {
        activity = aThis;
        this.notice = notice;
    }

    @Override
    public void onResponse(byte[] response) {
        // A true result means the reply was already dealt with inside ResponseHandler, so no
        // parsing is tried.
        if (ResponseHandler.handleResponse(activity.context, response, "15_107")) {
            notice.read = false;
            activity.friendRequestAdapter.notifyItemChanged(activity.friendRequestAdapter.getData().indexOf(notice));
            return;
        }
        try {
            AcceptResponse respObj = AcceptResponse.parseFrom(response);
            AppLogger.info(respObj.toString());
            // 100 means accepted, and agreeState becomes 0. Codes 201, 202 and 204 show a dialog. 205
            // sets agreeState to 2. Any other code shows a toast.
            switch (respObj.getCode()) {
                case 100:
                    notice.agreeState = 0;
                    // The state is written to the database under memberId as well as to the item
                    // in memory, so the stored record matches what the row shows.
                    NoticeFriendReqDb.getInstance(activity.context)
                            .updateReqAgreeState(notice.memberId, notice.agreeState);
                    break;
                case 201:
                case 202:
                case 204:
                    // Codes 201, 202 and 204 leave agreeState as it was and only show the server's
                    // message.
                    activity.showTipDialog(respObj.getMessage());
                    break;
                case 205:
                    notice.agreeState = 2;
                    NoticeFriendReqDb.getInstance(activity.context)
                            .updateReqAgreeState(notice.memberId, notice.agreeState);
                    activity.friendRequestAdapter.notifyItemChanged(activity.friendRequestAdapter.getData().indexOf(notice));
                    break;
                default:
                    ToastUtils.show(activity.context, respObj.getMessage());
                    break;
            }
        } catch (Exception e) {
            // A parse failure, or any exception thrown by the database update or the dialog, ends
            // up here and shows the generic parse-error toast under the same tag.
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "15_107");
        }
        // Runs after either the switch or the catch, undoing the read flag that the accept click
        // set before the request went out.
        notice.read = false;
        activity.friendRequestAdapter.notifyItemChanged(activity.friendRequestAdapter.getData().indexOf(notice));
    }
}
