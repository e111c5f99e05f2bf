/*
 * Copies inviter records from protobuf InviterListProto.Inviter messages into plain objects with
 * public fields, one object per message, through fromList.
 */
package com.ixdarix.whenchat.entity.api;

import invite.InviterListProto;

import java.util.ArrayList;
import java.util.List;

public class InviterInfo {
    public int id;
    public String nickname = "";
    public String avatar = "";
    public String city = "";
    public String time = "";

    private InviterInfo(InviterListProto.Inviter inviter) {
        id = inviter.getId();
        nickname = inviter.getNickname();
        avatar = inviter.getAvatar();
        city = inviter.getCity();
        time = inviter.getTime();
    }

    /**
     * Keeps the input order and returns a new list on each call; an empty input gives an empty
     * ArrayList.
     */
    public static ArrayList<InviterInfo> fromList(List<InviterListProto.Inviter> list) {
        ArrayList<InviterInfo> data = new ArrayList<>();
        for (InviterListProto.Inviter inviter : list) {
            data.add(new InviterInfo(inviter));
        }
        return data;
    }
}
