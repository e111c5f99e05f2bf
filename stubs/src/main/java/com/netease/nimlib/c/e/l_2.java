/*
 * Stand-in for the NetEase IM SDK's team service (com.netease.nimlib.c.e.l_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.c.e;

/**
 * The team service: what its answer callbacks in this package finish with.
 */
public final class l_2 {

    /** Completes the callback with the team as this device knows it. */
    static void c(String teamId, com.netease.nimlib.i.j_2 callback) {
        callback.b(com.netease.nimlib.p.b_2.b(teamId)).b();
    }

    /** Completes the callback with the code and the team. */
    static void completeWithTeam(com.netease.nimlib.i.j_2 callback, int code, com.netease.nimlib.p.d_2 team) {
        callback.a(code).b(team).b();
    }

    /** The account left the team: it is marked out of it and the callback completes. */
    static void leaveTeam(String account, String teamId, com.netease.nimlib.i.j_2 callback) {
        com.netease.nimlib.p.f_2 member = com.netease.nimlib.p.b_2.a(teamId, account);
        java.util.List<com.netease.nimlib.p.f_2> members = new java.util.ArrayList<>();
        members.add(member);
        com.netease.nimlib.p.b_2.c(members);
        com.netease.nimlib.p.c_2.a(account, false, true);
        callback.b();
    }

    /** Completes the callback after the account's request. */
    void b(String account, com.netease.nimlib.i.j_2 callback) {
        callback.b();
    }
}
