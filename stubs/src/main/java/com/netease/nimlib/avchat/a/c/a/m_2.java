/*
 * Stand-in for the NetEase IM SDK's call service answer (com.netease.nimlib.avchat.a.c.a.m_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.avchat.a.c.a;

import java.util.List;

/**
 * The call records kept while this device was offline.
 */
public class m_2 extends com.netease.nimlib.c.d.a_2 {

    private List<com.netease.nimlib.m.d.b.c_2> records;

    public m_2(int command, boolean offline, List<com.netease.nimlib.m.d.b.c_2> records) {
        super(command, offline);
        this.records = records;
    }

    public List<com.netease.nimlib.m.d.b.c_2> a() {
        return records;
    }
}
