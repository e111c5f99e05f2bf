/*
 * Pairs an optional protobuf message, null by default, with plain text.
 */
package com.ixdarix.whenchat.entity;

import message.MessageProtos;

public class MessageWrapper {

    public MessageProtos.Message message = null;
    public String text = "";

    public MessageWrapper() {
    }

    public MessageWrapper(String text) {
        this.text = text;
    }
}
