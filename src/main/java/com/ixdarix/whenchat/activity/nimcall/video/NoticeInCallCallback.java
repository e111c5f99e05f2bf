package com.ixdarix.whenchat.activity.nimcall.video;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.notice.NoticeListInCallView;
import com.ixdarix.whenchat.utils.ToastUtils;

// 呼叫界面会话列表功能回调
class NoticeInCallCallback implements NoticeListInCallView.ActionListener {

    /**
     * friendAgreed separates a local add from a later confirmation.
     */
    final VideoConsumeFragment owner;

    NoticeInCallCallback(VideoConsumeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onFriendAgreed() {
        // Set before animating so that onFriendNoticeReceived skips a second toast and animation.
        owner.friendAgreed = true;
        owner.animateAddFriend(1);
    }

    @Override
    public void onFriendNoticeReceived() {
        if (!owner.friendAgreed) {
            ToastUtils.show(owner.getActivity(), R.string.wc_friend_add_success);
            owner.animateAddFriend(1);
        }
    }

}
