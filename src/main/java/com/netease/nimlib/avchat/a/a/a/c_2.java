package com.netease.nimlib.avchat.a.a.a;

import com.netease.nimlib.avchat.a.c.a.m_2;
import com.netease.nimlib.avchat.e_2;
import com.netease.nimlib.avchat.j_2;
import com.netease.nimlib.c.b.i_2;

import java.util.ArrayList;
import java.util.List;

public final class c_2 extends i_2 {
    @Override
    public final void a(com.netease.nimlib.c.d.a_2 packet) {
        if (!packet.n()) {
            return;
        }
        m_2 ack_list = (m_2) packet;
        // Server IDs from property 12 are collected to acknowledge all the records in one request.
        List<Long> s_ids = new ArrayList<>(ack_list.a().size());
        for (com.netease.nimlib.m.d.b.c_2 record : ack_list.a()) {
            j_2 info = j_2.a(record.c(10));
            e_2.c(info);
            s_ids.add(record.e(12));
        }
        // Nothing is sent when the list is empty.
        if (!s_ids.isEmpty()) {
            com.netease.nimlib.c.c.d.a_2 offlineReq = new com.netease.nimlib.c.c.d.a_2();
            // Request codes 9 and 11 are given as they stand.
            offlineReq.a((byte) 9);
            offlineReq.b((byte) 11);
            offlineReq.a(s_ids);
            com.netease.nimlib.c.e_2.a().a(offlineReq, com.netease.nimlib.c.f.a_2.d);
        }
    }
}
