/*
 * When loading labels from the server fails at the network level, the activity falls back to the
 * labels stored locally.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * description: 标签加载错误监听器
 */
class LabelsLoadErrorListener implements Response.ErrorListener {

    final LabelsModifyActivity activity;

    LabelsLoadErrorListener(LabelsModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadLocalLabels();
    }
}
