/*
 * Carries a member notice (body type 13) parsed from and written back to a protobuf MemberBody
 * with a member code, name, avatar link and text. The text field is what lists show.
 */
package com.ixdarix.whenchat.entity.notice;

import android.content.Context;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import proto.NoticeProtos;

public class MemberNoticeBody extends NoticeBody {

    public int memberType;
    public String name = "";
    public String avatarUrl = "";
    public String text = "";

    public MemberNoticeBody(ByteString payload){
        // Matches the case in NoticeBody.create that builds this class.
        this.type = 13;
        try {
            // If parsing fails, memberType stays 0 and all strings stay empty.
            NoticeProtos.MemberBody message = NoticeProtos.MemberBody.parseFrom(payload);
            memberType = message.getMemberType();
            name = message.getName();
            avatarUrl = message.getAvatarUrl();
            text = message.getText();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ByteString serialize(NoticeBody.DataSource dataSrouce) {
        NoticeProtos.MemberBody.Builder builder = NoticeProtos.MemberBody.newBuilder();
        builder.setMemberType(this.memberType).setName(this.name).setAvatarUrl(this.avatarUrl).setText(this.text);
        return builder.build().toByteString();
    }


    @Override
    public String getDisplayText(Context context) {
        // Display and summary both return the raw text field.
        return text;
    }

    @Override
    public String getSummaryText(Context context) {
        return text;
    }
}
