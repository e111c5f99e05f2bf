/*
 * Carries a social notice (body type 0) read from and written back to a protobuf SocialBody with
 * user id, nickname, text, icon link, detail and four extra strings. Its text field is used for
 * both display and summary.
 */
package com.ixdarix.whenchat.entity.notice;

import android.content.Context;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import proto.NoticeProtos;

public class SocialNoticeBody extends NoticeBody {
    public String userId = "";
    public String nickName = "";
    public String text = "";
    public String iconUrl = "";
    public String detail = "";

    public String extra1 = "";
    public String extra2 = "";
    public String extra3 = "";
    public String extra4 = "";

    public SocialNoticeBody(ByteString payload){
        // Matches the case in NoticeBody.create that builds this class.
        this.type = 0;
        try {
            // On a parse failure all nine strings keep their empty defaults.
            NoticeProtos.SocialBody message = NoticeProtos.SocialBody.parseFrom(payload);
            this.userId = message.getUserId();
            this.nickName = message.getNickName();
            this.text = message.getText();
            this.iconUrl = message.getIconUrl();
            this.detail = message.getDetail();
            this.extra1 = message.getExtra1();
            this.extra2 = message.getExtra2();
            this.extra3 = message.getExtra3();
            this.extra4 = message.getExtra4();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ByteString serialize(DataSource dataSrouce) {
        NoticeProtos.SocialBody.Builder builder = NoticeProtos.SocialBody.newBuilder();
        // Every field read in the constructor is written back, split over two builder calls.
        builder.setUserId(this.userId).setNickName(this.nickName).setText(this.text).setIconUrl(this.iconUrl);
        builder.setDetail(this.detail).setExtra1(this.extra1).setExtra2(this.extra2).setExtra3(this.extra3).setExtra4(this.extra4);
        return builder.build().toByteString();
    }

    @Override
    public String getDisplayText(Context context) {
        return this.text;
    }

    @Override
    public String getSummaryText(Context context) {
        return this.text;
    }
}
