package com.ixdarix.whenchat.utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley error handler for the evaluation-list request. On any network or server error it reports
 * a null result to the callback if one was given, so callers must treat null as failure.
 */
class EvaluationListErrorListener implements Response.ErrorListener {
    final ServerDataManager.ResponseCallback callback;
    final ServerDataManager serverDataManager;

    EvaluationListErrorListener(ServerDataManager serverDataManager, ServerDataManager.ResponseCallback callback) {
        this.serverDataManager = serverDataManager;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        if (callback != null) {
            callback.onResult(null);
        }
    }
}
