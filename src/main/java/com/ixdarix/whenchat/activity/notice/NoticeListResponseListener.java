/*
 * Handles an AcceptResponse reply for the in-call view. ResponseHandler gets the raw bytes first,
 * and when it returns true nothing else runs. Otherwise the bytes are parsed, and the reply code
 * leads to one of three outcomes: the peer is marked agreed, an info dialog shows the server
 * message, or a toast shows it.
 */
package com.ixdarix.whenchat.activity.notice;

import com.android.volley.Response;
import com.ixdarix.whenchat.c.notice.NoticeFriendReqDb;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import protocol.acceptfriend.AcceptResponse;

class NoticeListResponseListener implements Response.Listener<byte[]> {
    final NoticeListInCallView view;

    NoticeListResponseListener(NoticeListInCallView view) {
        this.view = view;
    }

    @Override
    public void onResponse(byte[] response) {
        if (ResponseHandler.handleResponse(view.context, response, "15_107")) return;

        try {
            AcceptResponse apiResponse = AcceptResponse.parseFrom(response);
            AppLogger.info(apiResponse.toString());

            int errCode = apiResponse.getCode();
            // Code 100 means agreed: the view's friendState becomes 1 and the stored request state
            // is updated.
            if (100 == errCode) {
                // friendState is set before onFriendAgreed runs, so the listener already sees the
                // new state.
                view.friendState = 1;

                if (view.actionListener != null) {
                    view.actionListener.onFriendAgreed();
                }

                NoticeFriendReqDb.getInstance(view.context).updateReqAgreeState(view.peerId, 0);
            } else if (201 == errCode || 202 == errCode || 204 == errCode) {
                view.showInfoDialog(apiResponse.getMessage());
            } else {
                ToastUtils.show(view.context, apiResponse.getMessage());
            }
        } catch (Exception exc) {
            exc.printStackTrace();
            ResponseHandler.showParseErrorToast(view.context, "15_107");
        }
    }
}
