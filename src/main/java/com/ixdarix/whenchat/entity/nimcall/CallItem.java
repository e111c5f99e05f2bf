/*
 * Turns protobuf CallItemMessage entries into plain CallItem objects, copying type, texts and
 * count, and treats two items as equal when their itemType matches.
 */
package com.ixdarix.whenchat.entity.nimcall;

import java.util.ArrayList;
import java.util.List;

import app.profile.CallItemProtos;

public class CallItem {

    public int itemType;
    public String title = "", subtitle = "", content = "";
    public int count;

    public CallItem(int itemType) {

        this.itemType = itemType;
    }

    private CallItem(CallItemProtos.CallItemMessage message) {

        itemType = message.getItemType();
        title = message.getTitle();
        subtitle = message.getSubtitle();
        content = message.getContent();
        count = message.getCount();
    }

    @Override
    public boolean equals(Object o) {

        return (o instanceof CallItem) && itemType == ((CallItem) o).itemType;
    }

    /**
     * Converts each message in order and returns a new ArrayList. An empty input gives an empty
     * list, and a null input throws NullPointerException in the loop.
     */
    public static ArrayList<CallItem> fromList(List<CallItemProtos.CallItemMessage> messageList) {

        ArrayList<CallItem> callItems = new ArrayList<>();
        CallItem callItem;
        for (CallItemProtos.CallItemMessage message : messageList) {
            callItem = new CallItem(message);
            callItems.add(callItem);
        }
        return callItems;
    }
}
