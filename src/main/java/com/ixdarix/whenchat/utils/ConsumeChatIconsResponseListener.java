/*
 * A Volley success callback: it parses the protobuf answer and replaces the icon and text lists of
 * ServerDataManager in place.
 */
package com.ixdarix.whenchat.utils;

import android.content.Context;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;

import proto.ConsumeChatProto;

/**
 * Keeps the icons and texts that the waiting screen of a paid call shows.
 */
class ConsumeChatIconsResponseListener implements Response.Listener<byte[]> {

    final ServerDataManager serverDataManager;
    final Context context;

    ConsumeChatIconsResponseListener(ServerDataManager serverDataManager, Context context) {
        this.serverDataManager = serverDataManager;
        this.context = context;
    }

    @Override
    public void onResponse(byte[] bytes) {
        // When ResponseHandler.handleResponse returns true, the bytes are not parsed and both
        // lists keep their old contents.
        if (ResponseHandler.handleResponse(context, bytes, "ConsumeChatCallIconAndShowTextBrowse")) {
            return;
        }
        try {
            // Parsing comes before clearing, so a malformed answer throws here and leaves both
            // lists unchanged.
            ConsumeChatProto.ConsumeChatIconResponse response = ConsumeChatProto.ConsumeChatIconResponse.parseFrom(bytes);
            // The lists are cleared and refilled, not reassigned, so anything holding these same
            // list objects sees the new items.
            serverDataManager.consumeChatIcons.clear();
            serverDataManager.consumeChatIcons.addAll(response.getIconList());
            serverDataManager.consumeChatTexts.clear();
            serverDataManager.consumeChatTexts.addAll(response.getTextList());
        } catch (Exception e) {
            AppLogger.info(e, "ConsumeChatCallIconAndShowTextBrowse");
        }
    }
}
