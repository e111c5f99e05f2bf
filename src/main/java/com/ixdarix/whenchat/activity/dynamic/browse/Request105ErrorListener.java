package com.ixdarix.whenchat.activity.dynamic.browse;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * On a Volley failure for the "18_105" request, switches the detail screen to the load-failure
 * view, hides the deleted view and the content scroll view, and then shows the error.
 */
class Request105ErrorListener implements Response.ErrorListener {
    final DynamicDetailActivity activity;

    Request105ErrorListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        //显示获取失败的视图
        activity.failEmptyView.setVisibility(View.VISIBLE);
        activity.deleteEmptyView.setVisibility(View.GONE);
        activity.scrollView.setVisibility(View.GONE);
        ResponseHandler.showVolleyError(activity.context, "18_105", error);
    }
}
