package com.netease.nimlib.avchat.a.a.a;

import com.netease.nimlib.avchat.a.c.a.j_2;
import com.netease.nimlib.c.b.i_2;

public final class a_2 extends i_2 {
    @Override
    public final void a(com.netease.nimlib.c.d.a_2 packet) {
        // Failed packets are ignored.
        if (!packet.n()) {
            return;
        }
        switch (packet.q()) {
            // Only sub-type 12 carries channel info; others are dropped.
            case 12:
                j_2 channelInfoPacket = (j_2) packet;
                com.netease.nimlib.avchat.i_2.a(channelInfoPacket.a(), channelInfoPacket.d(),
                        channelInfoPacket.b(), channelInfoPacket.c());
                break;
        }
    }
}
