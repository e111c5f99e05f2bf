package com.syvalio.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * The attachment of a notice sent as an IM custom message: the notice pack as text (Base64 of
 * the pack's bytes, see NoticeSender and codec.pack.PackDecoder).
 */
public class NoticeAttachment implements MsgAttachment {

    private String noticePack;

    public String getNoticePack() {
        return noticePack;
    }

    public void setNoticePack(String noticePack) {
        this.noticePack = noticePack;
    }
}
