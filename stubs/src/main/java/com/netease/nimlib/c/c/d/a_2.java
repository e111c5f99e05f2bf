/*
 * Stand-in for the NetEase IM SDK's acknowledgement request (com.netease.nimlib.c.c.d.a_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.c.c.d;

import java.util.ArrayList;
import java.util.List;

/**
 * Acknowledges the server ids of received items to a service and command.
 */
public class a_2 extends com.netease.nimlib.c.c.a_2 {

    byte service;
    byte command;
    final List<Long> ids = new ArrayList<>();

    public void a(byte service) {
        this.service = service;
    }

    public void b(byte command) {
        this.command = command;
    }

    public void a(List<Long> ids) {
        this.ids.clear();
        this.ids.addAll(ids);
    }
}
