/*
 * A Volley error callback for the guide text request. It only logs.
 */
package com.ixdarix.whenchat.utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The call screens keep the guide texts they have.
 */
class GuideTextsErrorListener implements Response.ErrorListener {

    final ServerDataManager serverDataManager;

    GuideTextsErrorListener(ServerDataManager serverDataManager) {
        this.serverDataManager = serverDataManager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // guideTexts, pendingStrings and recentStrings keep their previous contents.
        AppLogger.info("GuideTextBrowse: ", error);
    }
}
