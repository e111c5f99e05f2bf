/*
 * Handles a failed invite-list request: it shows the Volley error under the code "14_144" and ends
 * the pull-to-refresh animation on the owning fragment.
 */
package com.ixdarix.whenchat.activity.mine.invite;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * 功能：邀请好友列表请求错误的监听事件
 */
class InviteListErrorListener implements Response.ErrorListener {

    final InviterListFragment fragment;

    InviteListErrorListener(InviterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(fragment.context, "14_144", error);
        // Ends the refresh on the error path too, so the list is not left in its refreshing state.
        fragment.refreshListView.onRefreshComplete();  // 刷新完毕
    }
}
