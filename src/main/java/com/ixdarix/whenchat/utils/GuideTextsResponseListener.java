/*
 * Each request gets its own listener, with guideType fixed when the request is made. onResponse
 * parses the protobuf answer and refills the lists that match that type.
 */
package com.ixdarix.whenchat.utils;

import com.android.volley.Response;

import java.util.List;

import proto.ConsumeChatProto;
import proto.guide.GuideTextProto;

/**
 * Keeps the guide texts of a call: type 0 the texts shown while waiting for the other side
 * (guideTexts, and their words in pendingStrings), type 1 the tips shown during the call
 * (recentStrings).
 */
class GuideTextsResponseListener implements Response.Listener<byte[]> {

    final ServerDataManager serverDataManager;
    /**
     * 0 fills guideTexts and pendingStrings; any other value fills only recentStrings.
     */
    final int guideType;

    GuideTextsResponseListener(ServerDataManager serverDataManager, int guideType) {
        this.serverDataManager = serverDataManager;
        this.guideType = guideType;
    }

    @Override
    public void onResponse(byte[] bytes) {
        try {
            // Parsing happens before anything is cleared, so a malformed answer leaves every list
            // unchanged.
            List<ConsumeChatProto.ConsumeChatItem> texts = GuideTextProto.GuideTextResponse.parseFrom(bytes).getTextList();
            // pendingStrings and recentStrings are static on ServerDataManager, while guideTexts
            // belongs to the instance.
            List<String> words = guideType == 0 ? ServerDataManager.pendingStrings : ServerDataManager.recentStrings;
            if (guideType == 0) {
                serverDataManager.guideTexts.clear();
                serverDataManager.guideTexts.addAll(texts);
            }
            // The lists are cleared and refilled in place, so references held elsewhere see the
            // new texts. An answer with no texts empties them.
            words.clear();
            for (ConsumeChatProto.ConsumeChatItem text : texts) {
                words.add(text.getText());
            }
        } catch (Exception e) {
            AppLogger.info(e, "GuideTextBrowse");
        }
    }
}
