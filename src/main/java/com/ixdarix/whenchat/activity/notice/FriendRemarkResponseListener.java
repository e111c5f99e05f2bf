/*
 * Handles the server reply to a remark-name change. The loading view is hidden first, so every
 * outcome clears it. If ResponseHandler does not take the reply, it is parsed as a
 * MemoName.Result. Code 100 writes the remark to the local database and to the matching friend in
 * memory, then redraws that row; any other code shows the server's message.
 */
package com.ixdarix.whenchat.activity.notice;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.c.notice.FriendDatabase;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.notice.FriendInfo;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import friendproto.MemoName;

class FriendRemarkResponseListener implements Response.Listener<byte[]> {
    private final FriendListActivity activity;
    private final int position;
    private final String remark;

    FriendRemarkResponseListener(FriendListActivity aThis, int position, String remark) {
        activity = aThis;
        this.position = position;
        this.remark = remark;
    }

    @Override
    public void onResponse(byte[] response) {
        activity.loadingView.setVisibility(View.GONE);
        if (ResponseHandler.handleResponse(activity.context, response, "15_109")) {
            return;
        }
        try {
            MemoName.Result respObj = MemoName.Result.parseFrom(response);
            AppLogger.info(respObj.toString());
            if (100 == respObj.getCode()) {
                //保存到本地数据库
                FriendDatabase.getInstance(activity.context).updateRemarkName(position, remark);
                // A FriendInfo built from position is matched through FriendInfo equality. If
                // nothing matches, indexOf returns -1, get throws, and the catch shows the
                // parse-error toast.
                int index = activity.friends.indexOf(new FriendInfo(position));
                FriendInfo friend = (FriendInfo) activity.friends.get(index);
                friend.remark = remark;
                // Adapter positions count header rows, so the header count is added to the list
                // index; with one header, list index 3 becomes adapter row 4.
                activity.adapter.notifyItemChanged(index + activity.adapter.getHeaderLayoutCount());
            } else {
                ToastUtils.show(activity.context, respObj.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "15_109");
        }
    }
}
