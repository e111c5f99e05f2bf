package com.ixdarix.whenchat.activity.nimcall.video;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.notice.NoticeListInCallView;
import com.ixdarix.whenchat.utils.ToastUtils;

class NoticeListListener implements NoticeListInCallView.ActionListener {
    final VideoAcquireFragment owner;

    NoticeListListener(VideoAcquireFragment owner) {
        this.owner = owner;
    }

    /**
     * Accepting sets translateMode so the later onFriendAdded skips its duplicate toast and
     * result.
     */
    @Override
    public void onRequestAccepted() {
        owner.translateMode = true;
        if (owner.activity != null && owner.activity.callInfo != null) {
            // friendStatus 1 is passed to onAddFriendResult as well.
            owner.activity.callInfo.friendStatus = 1;
        }
        owner.onAddFriendResult(1);
    }

    @Override
    public void onFriendAdded() {
        if (owner.activity != null && owner.activity.callInfo != null) {
            owner.activity.callInfo.friendStatus = 1;
        }
        if (!owner.translateMode) {
            ToastUtils.show(owner.getActivity(), R.string.wc_friend_add_success);
            owner.onAddFriendResult(1);
        }
    }
}
