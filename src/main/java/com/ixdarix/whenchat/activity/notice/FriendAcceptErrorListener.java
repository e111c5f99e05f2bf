/*
 * Handles a failed accept-friend request: it shows the Volley error, then clears the item's read
 * flag and redraws that row.
 */
package com.ixdarix.whenchat.activity.notice;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.notice.NoticeItem;

class FriendAcceptErrorListener implements Response.ErrorListener {
    final FriendReqActivity activity;
    final NoticeItem notice;

    FriendAcceptErrorListener(FriendReqActivity aThis, NoticeItem notice) {
        activity = aThis;
        this.notice = notice;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "15_107", error);
        // The accept click set read to true before sending; clearing it here undoes that once the
        // request has failed.
        notice.read = false;
        activity.friendRequestAdapter.notifyItemChanged(activity.friendRequestAdapter.getData().indexOf(notice));
    }
}
