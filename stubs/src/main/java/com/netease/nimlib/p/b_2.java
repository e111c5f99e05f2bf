/*
 * Stand-in for the NetEase IM SDK's team store (com.netease.nimlib.p.b_2, a shrunk name of that SDK),
 * which is not available: the teams and members this device knows, in memory.
 */
package com.netease.nimlib.p;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The teams and their members.
 */
public final class b_2 {

    static final Map<String, d_2> teams = new ConcurrentHashMap<>();
    static final Map<String, Map<String, f_2>> members = new ConcurrentHashMap<>();

    private b_2() {
    }

    /** The member of the team, made when unknown. */
    public static f_2 a(String teamId, String account) {
        Map<String, f_2> team = members.get(teamId);
        if (team == null) {
            team = new ConcurrentHashMap<>();
            members.put(teamId, team);
        }
        f_2 member = team.get(account);
        return member != null ? member : new f_2(teamId, account);
    }

    /** The team, or null. */
    public static d_2 b(String teamId) {
        return teams.get(teamId);
    }

    /** Keeps the members. */
    public static void c(List<f_2> list) {
        for (f_2 member : list) {
            a(member.teamId, member.account);
            members.get(member.teamId).put(member.account, member);
        }
    }

    /** Forgets the team and its members. */
    public static void a(String teamId) {
        teams.remove(teamId);
        members.remove(teamId);
    }
}
