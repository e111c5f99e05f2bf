/*
 * Last step of the friend-call permission chain, which receives the audio permission result
 * requested after a camera grant. On grant it starts FriendDialerActivity with the back-call type
 * and currentFriend's id, nickname and avatar, then applies a fade transition. On denial it shows
 * the RECORD_AUDIO tips.
 */
package com.ixdarix.whenchat.activity.notice;

import android.Manifest;

import com.ixdarix.whenchat.activity.nimcall.CallType;
import com.ixdarix.whenchat.activity.nimcall.friendcall.FriendDialerActivity;

class FriendListAudioPermissionConsumer implements io.reactivex.functions.Consumer<Boolean> {
    private final FriendListActivity activity;

    FriendListAudioPermissionConsumer(FriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean granted) throws Exception {
        if (granted) {
            FriendDialerActivity.start(activity.context, CallType.BACK_CALL.getValue(), activity.currentFriend.userId,
                    activity.currentFriend.nickname, activity.currentFriend.avatarUrl);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            activity.showPermissionTips(Manifest.permission.RECORD_AUDIO);
        }
    }
}
