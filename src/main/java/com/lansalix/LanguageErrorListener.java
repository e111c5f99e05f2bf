/*
 * Reports a failed language fetch by passing null to the callback given to fetchLanguages. The
 * repository's list and language codes are left unchanged.
 */
package com.lansalix;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LanguageErrorListener implements Response.ErrorListener {
    final LanguageRepository owner;
    final LanguageRepository.FetchCallback callback;

    LanguageErrorListener(LanguageRepository owner,LanguageRepository.FetchCallback callback) {
        this.owner = owner;
        this.callback=callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A null callback is allowed, and the error is then dropped.
        if(callback!=null){
            callback.onResult(null);
        }
    }
}
