/*
 * Handles the reply to the friend-details query sent by FriendInfo.queryFriendDetails. The raw
 * bytes are parsed as a FriendDetailsQueryProto response and, on STATUS_OK, a FriendInfo carrying
 * the requested user id and the returned nickname, avatar URL and remark is saved through
 * FriendDatabase.
 */
package com.ixdarix.whenchat.entity.notice;

import android.content.Context;

import com.android.volley.Response;
import com.ixdarix.whenchat.c.notice.FriendDatabase;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;

import friendproto.FriendDetailsQueryProto;

final class FriendDetailsListener implements Response.Listener<byte[]> {

    /**
     * Taken from the request, since the handler reads no user id from the reply.
     */
    final int userId;
    final Context context;

    FriendDetailsListener(int userId, Context context) {
        this.userId = userId;
        this.context = context;
    }

    @Override
    public void onResponse(byte[] response) {
        handleDetailsResponse(response);
    }

    public void handleDetailsResponse(byte[] response) {
        FriendDetailsQueryProto.Response serverRes;
        try {
            serverRes = FriendDetailsQueryProto.Response.parseFrom(response);
            if (ResponseHandler.STATUS_OK == serverRes.getResultCode()) {
                AppLogger.info(serverRes.toString());
                // Signature and update time stay at their "" defaults in this object.
                FriendInfo friend = new FriendInfo(userId);
                friend.nickname = serverRes.getNickname();
                friend.avatarUrl = serverRes.getAvatarUrl();
                friend.remark = serverRes.getRemark();
                FriendDatabase.getInstance(context).saveFriend(friend);
            }

        } catch (Exception e) {
            // A parse error or a non-OK code leaves in place the record that queryFriendDetails
            // saved before sending.
            e.printStackTrace();
        }
    }
}
