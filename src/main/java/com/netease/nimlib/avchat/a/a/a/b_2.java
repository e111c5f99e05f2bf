package com.netease.nimlib.avchat.a.a.a;

import com.netease.nimlib.avchat.a.c.a.l_2;
import com.netease.nimlib.avchat.e_2;
import com.netease.nimlib.avchat.j_2;
import com.netease.nimlib.c.b.i_2;

public final class b_2 extends i_2 {
    @Override
    public final void a(com.netease.nimlib.c.d.a_2 packet) {
        if (!packet.n()) {
            return;
        }
        l_2 record = (l_2) packet;
        // Builds a record from property 10 of the packet's record and passes it to e_2 after d().
        j_2 info = j_2.a(record.a().c(10));
        info.d();

        e_2.a(info);
    }
}
