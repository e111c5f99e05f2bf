/*
 * Stand-in for the NetEase IM SDK's team member (com.netease.nimlib.p.f_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.p;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;

/**
 * A member of a team and the member's role.
 */
public class f_2 {

    final String teamId;
    final String account;
    TeamMemberType type = TeamMemberType.Normal;
    boolean valid = true;

    f_2(String teamId, String account) {
        this.teamId = teamId;
        this.account = account;
    }

    /** Sets the role. */
    public void a(TeamMemberType type) {
        this.type = type;
    }
}
