/*
 * Stand-in for the NetEase IM SDK's team writes (com.netease.nimlib.p.c_2, a shrunk name of that SDK),
 * which is not available: changes of the team store.
 */
package com.netease.nimlib.p;

import java.util.List;
import java.util.Map;

/**
 * Changes of the teams, their members and their messages.
 */
public final class c_2 {

    static final List<com.netease.nimlib.m.d.b.c_2> messages = new java.util.concurrent.CopyOnWriteArrayList<>();

    private c_2() {
    }

    /** Marks the member (in every team) as in or out of it. */
    public static void a(String account, boolean valid, boolean notify) {
        for (Map<String, f_2> team : b_2.members.values()) {
            f_2 member = team.get(account);
            if (member != null) {
                member.valid = valid;
            }
        }
    }

    /** Marks the members as in or out of their teams. */
    public static void a(List accounts, boolean valid, boolean notify) {
        for (Object account : accounts) {
            a(String.valueOf(account), valid, notify);
        }
    }

    /** Keeps a team message record. */
    public static void a(com.netease.nimlib.m.d.b.c_2 message) {
        messages.add(message);
    }

    /** Keeps the team. */
    public static void a(d_2 team) {
        b_2.teams.put(team.id, team);
    }
}
