package com.ixdarix.whenchat.activity.nimcall.video;

import com.ixdarix.whenchat.activity.notice.NoticeSender;
import com.ixdarix.whenchat.utils.StringUtils;

import noticeproto.NoticeProtos.PeerInfo;

/**
 * Updates the in-call notice target when a send result names a peer account.
 */
class NoticeChangeListener implements NoticeSender.SendResultCallback {

    final VideoAcquireFragment owner;

    NoticeChangeListener(VideoAcquireFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onSendResult(int resultCode, PeerInfo peerInfo) {
        // A null peer or blank account leaves the headline and current peer untouched.
        if (peerInfo != null && StringUtils.isNotBlank(peerInfo.getAccount())) {
            owner.noticeListView.setHeadline(peerInfo.getAccount());
            // Languages are reloaded only when the account really changes, so repeated results for
            // the same peer cost nothing.
            if (!owner.peerAccount.equals(peerInfo.getAccount())) {
                owner.peerAccount = peerInfo.getAccount();
                if (owner.activity != null) {
                    // Keeps the activity's call info in step with the fragment's peer account.
                    owner.activity.callInfo.peerAccount = owner.peerAccount;
                }
                owner.loadLanguages();
            }
        }
    }
}
