/*
 * Shows the network error for the browse-history request under the same code that the success
 * listener uses. It then ends the list refresh, so a failed request does not leave the indicator
 * running.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * 请求历史浏览记录信息错误监听.
 */
class BrowseErrorListener implements Response.ErrorListener {

    final ZbDetailBrowseActivity activity;

    BrowseErrorListener(ZbDetailBrowseActivity context) {
        this.activity = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "14_110", error);
        activity.listView.onRefreshComplete();
    }
}
