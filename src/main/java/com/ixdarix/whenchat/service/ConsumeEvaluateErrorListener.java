package com.ixdarix.whenchat.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.ToastUtils;

class ConsumeEvaluateErrorListener implements Response.ErrorListener {
    final ChatCallUploadTask task;

    ConsumeEvaluateErrorListener(ChatCallUploadTask task) {
        this.task = task;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.show(task.context, R.string.wc_submit_fail_tips);
    }
}
