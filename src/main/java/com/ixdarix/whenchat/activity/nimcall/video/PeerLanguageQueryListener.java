/*
 * Handles the server's reply when a VideoConsumeFragment asks which language the other party
 * speaks. Its code goes to peerLanguageCode and the notice headline, and its name, looked up
 * through LanguageRepository, goes into the target-language view.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import com.android.volley.Response;
import com.lansalix.LanguageRepository;

import proto.LanguageProtos;
import language.QueryLanguageProto;

/**
 * Handles the reply to a language query for the other party and shows that language in the owner's
 * header and target-language view.
 */
class PeerLanguageQueryListener implements Response.Listener<byte[]> {
    final VideoConsumeFragment owner;

    PeerLanguageQueryListener(VideoConsumeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(byte[] response) {
        applyQueryResult(response);
    }

    public void applyQueryResult(byte[] response) {
        try {
            QueryLanguageProto.QueryLanguageResponse entity = QueryLanguageProto.QueryLanguageResponse.parseFrom(response);
            // Only a result code of 100 updates the owner; any other code or a parse failure
            // leaves the views unchanged.
            if (entity != null && 100 == entity.getResult()) {
                // Steps run in order, so if a later lookup throws, peerLanguageCode and the
                // headline are already updated while toLanguageView keeps its old text.
                owner.peerLanguageCode = entity.getLanguageCode();
                owner.noticeList.setHeadline(owner.peerLanguageCode);
                LanguageProtos.LanguageItem peerLanguage = LanguageRepository.getInstance().findLanguageByCode(entity.getLanguageCode());
                // The name is given in the fragment's languageType, so the same code can show
                // different names for different display languages.
                owner.toLanguageView.setText(LanguageRepository.getInstance().getLanguageName(peerLanguage, owner.languageType));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
