/*
 * On a network failure while creating a custom label, hides the loading view and shows a fixed
 * network-anomaly toast; the Volley error itself is not read.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.ToastUtils;

/**
 * description: 创建标签错误监听器
 */
class LabelAddErrorListener implements Response.ErrorListener {

    final LabelsModifyActivity activity;

    LabelAddErrorListener(LabelsModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingView.setVisibility(View.GONE);
        ToastUtils.show(activity.context, R.string.wc_create_labels_network_anomaly);
    }

}
