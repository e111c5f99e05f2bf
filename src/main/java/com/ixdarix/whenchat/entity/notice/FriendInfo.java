/*
 * Holds one friend's profile fields and starts two network calls that fill the local
 * FriendDatabase. pullFriends posts the logged-in user's id to "FriendPull" and lets
 * FriendPullListener save the whole list; queryFriendDetails first saves a local record from
 * values the caller already has, then posts to "FriendDetailsQuery" so FriendDetailsListener can
 * overwrite it with the server's values. fromProtoList converts pulled protobuf entries into this
 * type, and identity is the user id alone.
 */
package com.ixdarix.whenchat.entity.notice;

import android.content.Context;

import com.android.volley.Request;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.c.notice.FriendDatabase;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.network.RetryPolicyConfig;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import friendproto.FriendDetailsQueryProto;
import friendproto.FriendPullProto;

public class FriendInfo {

    public int userId;
    public String nickname = "";
    public String avatarUrl = "";
    public String remark = "";
    public String signature = "";
    public String updateTime = "";

    public FriendInfo(int uId) {
        userId = uId;
    }

    /**
     * Copies every field of a pulled entry, unlike the public constructor, which leaves everything
     * but the id at "".
     */
    private FriendInfo(FriendPullProto.FriendEntry friend) {
        userId = friend.getUserId();
        nickname = friend.getNickname();
        avatarUrl = friend.getAvatarUrl();
        remark = friend.getRemark();
        signature = friend.getSignature();
        updateTime = friend.getUpdateTime();
    }

    @Override
    public boolean equals(Object o) {
        // Only userId decides equality, so two records of one friend with different names compare
        // equal.
        return o instanceof FriendInfo && userId == ((FriendInfo) o).userId;
    }

    public static ArrayList<FriendInfo> fromProtoList(List<FriendPullProto.FriendEntry> protoList) {
        ArrayList<FriendInfo> list = new ArrayList<>();
        for (FriendPullProto.FriendEntry entry : protoList) {
            list.add(new FriendInfo(entry));
        }
        return list;
    }

    public static void pullFriends(Context context) {
        FriendPullProto.Request.Builder builder = FriendPullProto.Request.newBuilder();
        builder.setUserId(AppConfig.loginState);
        FriendPullProto.Request message = builder.build();

        // Listeners keep the application context, so a pending request does not hold on to the
        // caller's context, such as an Activity.
        Context appContext = context.getApplicationContext();
        ConfiguredByteRequest request = new ConfiguredByteRequest(Request.Method.POST
                , BaseRequest.buildUrl("FriendPull")
                , new FriendPullListener(appContext)
                , new FriendPullErrorListener()
                , new RetryPolicyConfig(20 * 1000, 0, 1));
        AppLogger.info(message.toString());
        request.setBody(message.toByteArray());
        // Queued on the shared RequestManager; the reply arrives later in FriendPullListener, so
        // this method returns before anything is saved.
        RequestManager.getInstance(appContext).addRequest(request);
    }

    public static void queryFriendDetails(Context context
            , int userId, String nickname, String avatarUrl) {

        FriendInfo friend = new FriendInfo(userId);
        friend.nickname = nickname;
        friend.avatarUrl = avatarUrl;
        // The timestamp is taken in the GMT+8 zone and formatted with the shared
        // DateUtils.dateFormat.
        Calendar nowCal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        friend.updateTime = DateUtils.dateFormat.get().format(nowCal.getTime());
        // Saving before the request means the friend exists locally even if the query fails; the
        // listener later saves a record with the server's nickname, avatar URL and remark.
        FriendDatabase.getInstance(context).saveFriend(friend);

        FriendDetailsQueryProto.Request.Builder builder = FriendDetailsQueryProto.Request.newBuilder();
        // The sender is the logged-in user and the friend id is the user being looked up.
        builder.setUserId(AppConfig.loginState).setFriendId(userId);
        FriendDetailsQueryProto.Request message = builder.build();

        Context appContext = context.getApplicationContext();
        ConfiguredByteRequest request = new ConfiguredByteRequest(Request.Method.POST
                , BaseRequest.buildUrl("FriendDetailsQuery")
                , new FriendDetailsListener(userId, appContext)
                , new FriendDetailsErrorListener()
                , new RetryPolicyConfig(20 * 1000, 0, 1));
        AppLogger.info(message.toString());
        request.setBody(message.toByteArray());
        RequestManager.getInstance(appContext).addRequest(request);
    }
}
