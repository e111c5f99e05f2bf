package com.ixdarix.whenchat.activity.guard;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * 登录验证错误回调
 */
class LoginError implements Response.ErrorListener {

    final LoginActivity activity;

    LoginError(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // The loading view is hidden after the shared network error handling for tag 11_110.
        ResponseHandler.showVolleyError(activity.context, "11_110", volleyError);
        activity.loadingView.setVisibility(View.GONE);
    }

}
