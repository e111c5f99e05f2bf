/*
 * Handles a network failure of the gender change request: shows the Volley error tagged with the
 * request code "14_107" and hides the dialog's loading view.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * description: 性别修改错误监听器
 */
class GenderModifyErrorListener implements Response.ErrorListener {

    final GenderModifyDialog dialog;

    GenderModifyErrorListener(GenderModifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(dialog.context, "14_107", error);
        dialog.loadingView.setVisibility(View.GONE);
    }
}
