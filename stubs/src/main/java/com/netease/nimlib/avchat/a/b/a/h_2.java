/*
 * Stand-in for the NetEase IM SDK's call request (com.netease.nimlib.avchat.a.b.a.h_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.avchat.a.b.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Places a call to the accounts.
 */
public class h_2 extends com.netease.nimlib.c.c.a_2 {

    private final int type;
    private final List<String> accounts;
    private final boolean refuseWhenBusy;

    public h_2(int type, List<String> accounts, boolean refuseWhenBusy) {
        this.type = type;
        this.accounts = new ArrayList<>(accounts);
        this.refuseWhenBusy = refuseWhenBusy;
    }

    /** The call type's value. */
    public int e() {
        return type;
    }

    /** The called accounts. */
    public List<String> d() {
        return accounts;
    }

    /** Whether the call is refused at once when the place fails. */
    public boolean g() {
        return refuseWhenBusy;
    }
}
