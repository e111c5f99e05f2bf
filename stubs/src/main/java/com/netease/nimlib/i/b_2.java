/*
 * Stand-in for the NetEase IM SDK's team notices (com.netease.nimlib.i.b_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.i;

/**
 * Tells the app about teams.
 */
public final class b_2 {

    private b_2() {
    }

    /** A team was removed. */
    public static void b(Object team) {
        a_2.a("TeamServiceObserver/observeTeamRemove", team);
    }
}
