/*
 * Volley success callback for one text translation request. It parses the reply as
 * NoticeItemUpdate.Result and reports either an error or the translated content to the
 * translator's TranslateListener. A success counts only if no newer request has replaced this one.
 */
package com.ixdarix.whenchat.translate;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;

import noticeproto.NoticeItemUpdate;

class TranslateResponseListener implements Response.Listener<byte[]> {
    final SpeechTranslator translator;
    /** The id of the request this reply answers. */
    final String requestId;

    TranslateResponseListener(SpeechTranslator translator, String requestId) {
        this.translator = translator;
        this.requestId = requestId;
    }

    @Override
    public void onResponse(byte[] obj) {
        handleResponse(obj);
    }

    public void handleResponse(byte[] response) {
        try {
            // An empty or missing body is reported as an error before any parsing.
            if (response == null || response.length <= 0) {
                this.translator.listener.onError("response is null!");
                return;
            }
            NoticeItemUpdate.Result translateResponse = NoticeItemUpdate.Result.parseFrom(response);
            // A non-OK code is reported even when the reply belongs to an older request. Only a
            // successful reply is checked against the latest id.
            if (ResponseHandler.STATUS_OK != translateResponse.getCode()) {
                this.translator.listener.onError(translateResponse.getMessage());
            } else if (this.translator.requestId.equals(this.requestId)) {
                this.translator.listener.onResult(translateResponse.getContent());
            }
        } catch (Exception e) {
            // Parse failures and listener exceptions both end up in onError.
            e.printStackTrace();
            this.translator.listener.onError(e.getMessage());
        }
    }
}
