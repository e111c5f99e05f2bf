/*
 * Volley error callback for text translation; it passes the error's message, which may be null, to
 * the translator's TranslateListener.onError.
 */
package com.ixdarix.whenchat.translate;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TranslateErrorListener implements Response.ErrorListener {
    final SpeechTranslator translator;

    TranslateErrorListener(SpeechTranslator translator) {
        this.translator = translator;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.translator.listener.onError(error.getMessage());
    }
}
