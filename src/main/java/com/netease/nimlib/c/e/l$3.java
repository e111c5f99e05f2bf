/*
 * A RequestCallbackWrapper that, whatever result, value or error it receives, calls the static
 * l_2.c with the stored team id and callback, chaining that step after an earlier request.
 */
package com.netease.nimlib.c.e;

import com.netease.nimlib.sdk.RequestCallbackWrapper;

final class l$3 extends RequestCallbackWrapper {
    final l_2 c;
    final String a;
    final com.netease.nimlib.i.j_2 b;

    l$3(l_2 owner, String val$teamId, com.netease.nimlib.i.j_2 val$callback) {
        this.c = owner;
        this.a = val$teamId;
        this.b = val$callback;
    }

    @Override
    public final void onResult(int i, Object obj, Throwable throwable) {
        l_2.c(this.a, this.b);
    }
}
