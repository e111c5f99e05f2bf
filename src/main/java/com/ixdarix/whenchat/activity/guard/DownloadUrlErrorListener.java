/*
 * Handles a network failure of the download-address query on the login screen. It shows the Volley
 * error under tag 11_110, then frees the screen by hiding the loading view.
 */
package com.ixdarix.whenchat.activity.guard;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * 下载地址查询错误回调
 */
class DownloadUrlErrorListener implements Response.ErrorListener {

    /**
     * Gives the context for the error display and the loading view to hide.
     */
    final LoginActivity activity;

    DownloadUrlErrorListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // The loading view is hidden after the shared network error handling for tag 11_110.
        ResponseHandler.showVolleyError(activity.context, "11_110", volleyError);
        activity.loadingView.setVisibility(View.GONE);
    }

}
