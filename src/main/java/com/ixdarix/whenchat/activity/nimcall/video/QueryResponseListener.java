/*
 * Parses a language-query reply. When its result is 100, it adopts the returned code as the peer's
 * language, uses it as the notice list headline, and shows its display name in languageType form
 * on toLanguageView. A reply with any other result changes nothing, and exceptions are only
 * printed.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import com.android.volley.Response;
import com.lansalix.LanguageRepository;

import language.QueryLanguageProto.QueryLanguageResponse;
import proto.LanguageProtos;

/**
 * Fills in the peer's language from a query response.
 */
class QueryResponseListener implements Response.Listener<byte[]> {

    final VideoAcquireFragment owner;

    QueryResponseListener(VideoAcquireFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onResponse(byte[] response) {
        parseQueryResponse(response);
    }

    public void parseQueryResponse(byte[] response) {
        try {
            QueryLanguageResponse queryResponse = QueryLanguageResponse.parseFrom(response);
            if (queryResponse != null && 100 == queryResponse.getResult()) {
                owner.peerLanguageCode = queryResponse.getLanguageCode();
                owner.noticeListView.setHeadline(owner.peerLanguageCode);
                // The code is resolved through LanguageRepository only to get a display name; the
                // stored peerLanguageCode stays the raw code.
                LanguageProtos.LanguageItem peerLanguage = LanguageRepository.getInstance().findLanguageByCode(queryResponse.getLanguageCode());
                owner.toLanguageView.setText(LanguageRepository.getInstance().getLanguageName(peerLanguage, owner.languageType));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
