/*
 * A Volley error callback for the icon and text request of the paid-call waiting screen. It only
 * logs.
 */
package com.ixdarix.whenchat.utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The waiting screen keeps the icons and texts it has.
 */
class ConsumeChatIconsErrorListener implements Response.ErrorListener {

    final ServerDataManager serverDataManager;

    ConsumeChatIconsErrorListener(ServerDataManager serverDataManager) {
        this.serverDataManager = serverDataManager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The icon and text lists of ServerDataManager keep their previous contents.
        AppLogger.info("ConsumeChatCallIconAndShowTextBrowse: ", error);
    }
}
