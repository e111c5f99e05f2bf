/*
 * Handles the server reply to a delete-friend request. Unless ResponseHandler takes the reply
 * itself, the bytes are parsed as a FriendReport.Result. Code 100 drops the friend from the
 * activity's list and redraws the list, and any other code shows the server's message. Every path
 * ends by hiding the loading view.
 */
package com.ixdarix.whenchat.activity.notice;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.notice.FriendInfo;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import friendproto.FriendReport;

class FriendDeleteResponseListener implements Response.Listener<byte[]> {
    private final FriendListActivity activity;
    private final FriendInfo friend;

    FriendDeleteResponseListener(FriendListActivity aThis, FriendInfo friend) {
        activity = aThis;
        this.friend = friend;
    }

    @Override
    public void onResponse(byte[] response) {
        if (ResponseHandler.handleResponse(activity.context, response, "15_108")) {
            activity.loadingView.setVisibility(View.GONE);
            return;
        }
        try {
            FriendReport.Result respObj = FriendReport.Result.parseFrom(response);
            AppLogger.info(respObj.toString());
            if (100 == respObj.getCode()) {
                // List.remove finds the entry through FriendInfo equality and does nothing if the
                // entry is already gone.
                activity.friends.remove(friend);
                activity.adapter.notifyDataSetChanged();
            } else {
                ToastUtils.show(activity.context, respObj.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "15_108");
        }
        activity.loadingView.setVisibility(View.GONE);
    }
}
