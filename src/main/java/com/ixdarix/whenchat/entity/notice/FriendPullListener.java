/*
 * Handles the reply to FriendInfo.pullFriends: on STATUS_OK it saves the returned friend list
 * through FriendDatabase, subscribes OnlineStateManager to those friends' ids, and then sends a
 * local "WCActionFriendsUpdate" broadcast so listening screens can reload. A parse failure or a
 * non-OK code does none of these.
 */
package com.ixdarix.whenchat.entity.notice;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.syvalio.OnlineStateManager;
import com.ixdarix.whenchat.c.notice.FriendDatabase;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;

import java.util.ArrayList;

import friendproto.FriendPullProto;

final class FriendPullListener implements Response.Listener<byte[]> {

    /**
     * The application context passed in by pullFriends.
     */
    final Context context;

    FriendPullListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(byte[] response) {
        handlePullResponse(response);
    }

    public void handlePullResponse(byte[] response) {
        FriendPullProto.Response serverRes;
        try {
            serverRes = FriendPullProto.Response.parseFrom(response);
            if (ResponseHandler.STATUS_OK == serverRes.getResultCode()) {
                AppLogger.info(serverRes.toString());
                FriendDatabase.getInstance(context).saveFriends(serverRes.getFriendsList());
                // Ids are passed as decimal strings, e.g. user 42 becomes "42".
                ArrayList<String> friendIds = new ArrayList<>();
                for (FriendPullProto.FriendEntry friend : serverRes.getFriendsList()) {
                    friendIds.add("" + friend.getUserId());
                }
                OnlineStateManager.subscribe(friendIds);
                // Sent last, after the save and the subscription, so receivers reading the
                // database see the new list; an exception in an earlier step skips the broadcast.
                LocalBroadcastManager.getInstance(context)
                        .sendBroadcast(new Intent("WCActionFriendsUpdate"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
