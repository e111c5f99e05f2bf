package com.ixdarix.whenchat.activity.nimcall.video;

import com.ixdarix.whenchat.activity.notice.NoticeSender;
import com.ixdarix.whenchat.utils.StringUtils;

import notice.NoticeProtos;

/**
 * Follows a sent notice. When its peer id changes, it retargets the languages.
 */
class NoticeSelectListener2 implements NoticeSender.SendResultCallback {

    final VideoConsumeFragment owner;

    NoticeSelectListener2(VideoConsumeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onSendResult(int resultCode, NoticeProtos.NoticeMessage noticeMessage) {
        if (noticeMessage != null && StringUtils.isNotEmpty(noticeMessage.getPeerId())) {
            owner.noticeList.setHeadline(noticeMessage.getPeerId());
            // peerId must be non-null here.
            if (!owner.peerId.equals(noticeMessage.getPeerId())) {
                owner.peerId = noticeMessage.getPeerId();
                if (owner.activity != null) {
                    // Stores the peer id into localLanCode, as the code does.
                    owner.activity.callInfo.localLanCode = owner.peerId;
                }
                owner.loadLanguages();
            }
        }
    }

}
