/*
 * On a network failure of the icon change request, shows the Volley error tagged "14_106" and
 * hides the activity's loading view, leaving the activity open.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * description: 头像修改错误监听器
 */
class IconModifyErrorListener implements Response.ErrorListener {

    final UserIconModifyActivity activity;

    IconModifyErrorListener(UserIconModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "14_106", error);
        activity.loadingView.setVisibility(View.GONE);
    }
}
