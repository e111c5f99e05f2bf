/*
 * Stand-in for the NetEase IM SDK's team (com.netease.nimlib.p.d_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.p;

/**
 * One team: its id, its owner and whether this account is still in it (1) or not (0).
 */
public class d_2 {

    String id = "";
    String owner = "";
    int valid = 1;

    /** The team of a server record (tag 1 the id, tag 2 the owner). */
    public static d_2 a(com.netease.nimlib.m.d.b.c_2 record) {
        d_2 team = new d_2();
        team.id = record.c(1);
        team.owner = record.c(2);
        return team;
    }

    public void f(int valid) {
        this.valid = valid;
    }

    /** Sets the owner. */
    public void c(String owner) {
        this.owner = owner;
    }

    public String getId() {
        return id;
    }
}
