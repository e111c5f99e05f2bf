/*
 * Handles the server's answer to removing one user from the blacklist. After ResponseHandler, the
 * bytes are parsed as BlackListRemove.ResponsePack. Code 100 drops the stored user from the
 * activity's list and refreshes the adapter; other codes show the return text. The loading view
 * shown by removeFromBlacklist is hidden on every path.
 */
package com.ixdarix.whenchat.activity.mine.setup;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.notice.UserSummary;
import com.ixdarix.whenchat.utils.ToastUtils;

import proto.BlackListRemove;

class RemoveBlacklistListener implements Response.Listener<byte[]> {
    final BlackListActivity activity;
    final UserSummary item;

    RemoveBlacklistListener(BlackListActivity blackListActivity, UserSummary userSummary) {
        activity = blackListActivity;
        item = userSummary;
    }

    @Override
    public void onResponse(byte[] response) {
        handleRemoveResponse(response);
    }

    public void handleRemoveResponse(final byte[] response){
        boolean handleResponse = ResponseHandler.handleResponse(activity.context, response, "14_137");
        if (handleResponse){
            activity.loadingView.setVisibility(View.GONE);
            return;
        }
        try {
            BlackListRemove.ResponsePack removeReponse = BlackListRemove.ResponsePack.parseFrom(response);
            int returnCode = removeReponse.getReturnCode();
            if(100 == returnCode){
                // item is the very object the row was bound from, so List.remove finds it in this
                // list.
                activity.blacklist.remove(item);
                activity.adapter.notifyDataSetChanged();
            }else ToastUtils.show(activity.context, removeReponse.getReturnText());
        }catch (Exception e){
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "14_137");
        }
        activity.loadingView.setVisibility(View.GONE);
    }
}
