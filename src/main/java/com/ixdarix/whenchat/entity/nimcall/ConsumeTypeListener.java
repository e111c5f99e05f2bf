/*
 * Handles the byte reply to ConsumeFilterType.fetchTypes. It parses the reply as a
 * ConsumeTypeListResponse and rebuilds the shared allTypes list from its items, one
 * ConsumeFilterType per item in the order received.
 */
package com.ixdarix.whenchat.entity.nimcall;

import java.util.List;

import app.profile.ChatProtos;

final class ConsumeTypeListener implements com.android.volley.Response.Listener<byte[]> {

    @Override
    public void onResponse(byte[] response) {

        parseTypes(response);
    }

    public void parseTypes(byte[] response) {

        try {
            ChatProtos.ConsumeTypeListResponse consumeListResponse = ChatProtos.ConsumeTypeListResponse.parseFrom(response);
            // The clear runs only after parseFrom succeeds, so malformed bytes throw first and
            // leave the old list intact. A valid reply with no items leaves the list empty.
            ConsumeFilterType.allTypes.clear();

            List<ChatProtos.ConsumeTypeItem> typeItemArrayList = consumeListResponse.getTypeItemsList();
            if (typeItemArrayList != null && typeItemArrayList.size() > 0) {
                for (int i = 0; i < typeItemArrayList.size(); i++) {
                    // selected is never set from the reply, so every rebuilt type starts
                    // unselected, and selections made earlier are lost.
                    ConsumeFilterType consumeType = new ConsumeFilterType();
                    ChatProtos.ConsumeTypeItem typeItem = typeItemArrayList.get(i);
                    consumeType.setTypeId(typeItem.getTypeId());
                    consumeType.setTypeTag(typeItem.getTypeTag());
                    consumeType.setTypeName(typeItem.getTypeName());
                    consumeType.setTypeIcon(typeItem.getTypeIcon());

                    ConsumeFilterType.allTypes.add(consumeType);
                }
            }
        } catch (Exception e) {
            // Any parse failure is only printed. The caller gets no signal, and allTypes keeps its
            // previous contents.
            e.printStackTrace();
        }
    }

}
