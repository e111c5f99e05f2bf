package com.ixdarix.whenchat.activity.mine.personal;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.ToastUtils;

/**
 * This is to handle the error message for saving a user's labels to the network.
 */
class LabelSaveErrorListener implements Response.ErrorListener {
    final LabelsModifyActivity activity;

    LabelSaveErrorListener(LabelsModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A save failure shows a fixed network message rather than the Volley error details, and
        // the loading view is hidden afterwards.
        ToastUtils.show(activity.context, R.string.wc_save_labels_network_anomaly);
        activity.loadingView.setVisibility(View.GONE);
    }
}
