/*
 * Volley success handler for the evaluation-list request. It parses the raw body as an
 * EvaluateResponse, copies its items and options into the shared ServerDataManager caches, then
 * passes the parsed response to the callback.
 */
package com.ixdarix.whenchat.utils;

import com.android.volley.Response;

import java.util.List;

import app.profile.EvaluateProto;

class EvaluationListResponseListener implements Response.Listener<byte[]> {
    final ServerDataManager.ResponseCallback callback;
    final ServerDataManager serverDataManager;

    EvaluationListResponseListener(ServerDataManager serverDataManager, ServerDataManager.ResponseCallback callback) {
        this.serverDataManager = serverDataManager;
        this.callback = callback;
    }

    @Override
    public void onResponse(final byte[] bytes) {

        handleResponse(bytes);
    }

    public void handleResponse(byte[] responseData) {
        EvaluateProto.EvaluateResponse response = null;
        // Parse and cache failures are swallowed. The callback still runs once per response and
        // receives null only when parsing itself failed.
        try {
            response = EvaluateProto.EvaluateResponse.parseFrom(responseData);
            if (response != null) {
                List<EvaluateProto.EvaluateItem> evaluateList = response.getItemList();
                // Items are cached before options, and both go through setters that ignore empty
                // lists, so an empty reply keeps the earlier cache.
                serverDataManager.setEvaluationList(evaluateList);
                List<EvaluateProto.EvaluateItem> optionList = response.getOptionList();
                serverDataManager.setEvaluationOptions(optionList);
            }
        } catch (Exception ignored) {
        }
        if (callback != null) {
            callback.onResult(response);
        }
    }
}
