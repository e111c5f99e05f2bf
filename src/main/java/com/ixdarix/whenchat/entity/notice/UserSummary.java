/*
 * Holds the id, nickname and avatar URL of a user in the black list, converted from
 * BlackListBrowseProto entries by fromProtoList in the proto list's order. Equality uses the id
 * alone, so two summaries of one user compare equal even if their names differ.
 */
package com.ixdarix.whenchat.entity.notice;

import java.util.ArrayList;
import java.util.List;

import blacklistproto.BlackListBrowseProto;

public class UserSummary {

    public int id;
    public String nickname = "";
    public String avatarUrl = "";

    public UserSummary(int id) {
        this.id = id;
    }

    private UserSummary(BlackListBrowseProto.BlackListEntry entry) {
        id = entry.getUserId();
        nickname = entry.getNickname();
        avatarUrl = entry.getAvatarUrl();
    }

    public static ArrayList<UserSummary> fromProtoList(List<BlackListBrowseProto.BlackListEntry> protoList) {
        ArrayList<UserSummary> list = new ArrayList<>();
        for (BlackListBrowseProto.BlackListEntry entry : protoList) {
            list.add(new UserSummary(entry));
        }
        return list;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UserSummary && id == ((UserSummary) o).id;
    }
}
