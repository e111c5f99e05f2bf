/*
 * Receives friend actions from the in-call notice list and updates the fragment. Both callbacks
 * set the call's friendState to 1 and animate the add-friend button with 1.
 */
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
     * Agreeing sets friendAgreed so the later onFriendNoticeReceived skips its duplicate toast and
     * result.
     */
    @Override
    public void onFriendAgreed() {
        owner.friendAgreed = true;
        // friendState is updated only when both the activity and its callInfo exist, but the
        // button animation runs in every case.
        if (owner.activity != null && owner.activity.callInfo != null) {
            // friendState 1 marks the other side as a friend.
            owner.activity.callInfo.friendState = 1;
        }
        owner.animateAddFriendButton(1);
    }

    @Override
    public void onFriendNoticeReceived() {
        if (owner.activity != null && owner.activity.callInfo != null) {
            owner.activity.callInfo.friendState = 1;
        }
        if (!owner.friendAgreed) {
            ToastUtils.show(owner.getActivity(), R.string.wc_friend_add_success);
            owner.animateAddFriendButton(1);
        }
    }
}
