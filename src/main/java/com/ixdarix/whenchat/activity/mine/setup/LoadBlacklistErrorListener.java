package com.ixdarix.whenchat.activity.mine.setup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * Shows the load error and ends the pull. Page and list stay unchanged, so the next pull
 * retries the same page.
 */
class LoadBlacklistErrorListener implements Response.ErrorListener {
    final BlackListActivity activity;

    LoadBlacklistErrorListener(BlackListActivity blackListActivity) {
        activity = blackListActivity;
    }

    /*加载黑名单出错回调*/
    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "14_136", error);
        activity.pullToRefreshListView.onRefreshComplete();//刷新完成
    }
}
