package com.ixdarix.whenchat.translate;

import com.android.volley.Response;

import translation.text.TextTranslateResponse;

class TranslateResponseListener implements Response.Listener<byte[]> {
    final SpeechTranslator translator;

    TranslateResponseListener(SpeechTranslator translator) {
        this.translator = translator;
    }

    @Override
    public void onResponse(byte[] obj) {
        handleResponse(obj);
    }

    public void handleResponse(byte[] response) {
        Exception e;
        try {
            if (response == null || response.length <= 0) {
                this.translator.listener.onError("response is null!");
                return;
            }
            TextTranslateResponse translateResponse = TextTranslateResponse.parseFrom(response);
            if (100 != translateResponse.getResultCode()) {
                this.translator.listener.onError(translateResponse.getErrorMessage());
            } else if (this.translator.requestId.equals(translateResponse.getRequestId())) {
                this.translator.listener.onResult(translateResponse.getTranslatedText());
            }
        } catch (Exception e2) {
            e = e2;
            e.printStackTrace();
        }
    }
}
