/*
 * Handles each page of the blacklist query. After ResponseHandler, the bytes are parsed as
 * BlackListQuery.ResponsePack. On code 100 the page cursor is saved and the page's users are
 * appended to the activity's list; an empty page turns pulling off. Every path ends the pull with
 * onRefreshComplete, or the refresh indicator would stay.
 */
package com.ixdarix.whenchat.activity.mine.setup;

import android.view.View;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.notice.UserSummary;
import com.ixdarix.whenchat.utils.ToastUtils;

import proto.BlackListQuery;

import java.util.List;

class LoadBlacklistListener implements Response.Listener<byte[]> {
    final BlackListActivity  activity;

    LoadBlacklistListener(BlackListActivity blackListActivity) {
        activity = blackListActivity;
    }

    /*加载黑名单回调*/
    @Override
    public void onResponse(byte[] response) {
        handleBlacklistResponse(response);
    }

    public void handleBlacklistResponse(final byte[] response){

        // A true result means ResponseHandler has dealt with the response, so only the pull is
        // ended.
        boolean handleResponse = ResponseHandler.handleResponse(activity.context, response, "14_136");
        if (handleResponse){
            activity.pullToRefreshListView.onRefreshComplete();//刷新完成
            return;
        }
        try {
            BlackListQuery.ResponsePack blacklistResponse = BlackListQuery.ResponsePack.parseFrom(response);
            int returnCode = blacklistResponse.getReturnCode();
            if(100 == returnCode) {
                // The next page is saved first, so the next pull continues after this page.
                activity.blacklistQuery.page = blacklistResponse.getPageCursor();
                List<UserSummary> users = UserSummary.fromProtoList(blacklistResponse.getUserList());
                // Example: a first page of 20 users shows 20 rows, and a next page of 15 brings
                // the list to 35.
                if(users.size() != 0){
                    activity.blacklist.addAll(users);
                    activity.adapter.notifyDataSetChanged();
                }else {
                    // An empty page stops further requests by disabling the pull; if nothing was
                    // ever loaded, the empty tip appears instead of a blank list.
                    activity.pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    if(activity.blacklist.size() == 0){
                        activity.emptyTipsView.setVisibility(View.VISIBLE);
                    }
                }
            }else ToastUtils.show(activity.context, blacklistResponse.getReturnText());
        } catch (Exception e) {
            // Parse failures and exceptions from the list update land here, and the pull is still
            // ended below.
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "14_136");
        }
        activity.pullToRefreshListView.onRefreshComplete();//刷新完成
    }
}
