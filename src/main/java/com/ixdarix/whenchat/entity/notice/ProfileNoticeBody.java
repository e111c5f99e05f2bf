/*
 * Carries a profile notice (body type 1) of eleven string fields, read from and written back to a
 * protobuf ProfileBody. Every field defaults to the empty string, which is what stays when parsing
 * fails, so serialize never passes null to a setter unless a caller assigns one. The title field
 * supplies both display and summary text.
 */
package com.ixdarix.whenchat.entity.notice;

import android.content.Context;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import proto.NoticeProtos;

public class ProfileNoticeBody extends NoticeBody {
    public String personId = "";
    public String title = "";
    public String subject = "";
    public String summary = "";
    public String sender = "";
    public String receiver = "";
    public String location = "";
    public String startTime = "";
    public String endTime = "";
    public String remark = "";
    public String extra = "";

    public ProfileNoticeBody(ByteString payload){
        // Matches the case in NoticeBody.create that builds this class.
        this.type = 1;
        try {
            // parseFrom throws on a malformed payload, leaving all eleven fields empty.
            NoticeProtos.ProfileBody message = NoticeProtos.ProfileBody.parseFrom(payload);
            this.personId = message.getPersonId();
            this.title = message.getTitle();
            this.subject = message.getSubject();
            this.summary = message.getSummary();
            this.sender = message.getSender();
            this.receiver = message.getReceiver();
            this.location = message.getLocation();
            this.startTime = message.getStartTime();
            this.endTime = message.getEndTime();
            this.remark = message.getRemark();
            this.extra = message.getExtra();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ByteString serialize(DataSource dataSrouce) {
        NoticeProtos.ProfileBody.Builder builder = NoticeProtos.ProfileBody.newBuilder();
        // All eleven fields are written; any field dropped here would arrive empty at the
        // receiver.
        builder.setPersonId(this.personId).setTitle(this.title).setSubject(this.subject).setSummary(this.summary)
                .setSender(this.sender).setReceiver(this.receiver).setLocation(this.location).setStartTime(this.startTime)
                .setEndTime(this.endTime).setRemark(this.remark).setExtra(this.extra);
        return builder.build().toByteString();
    }

    @Override
    public String getDisplayText(Context context) {
        // Display and summary both return the title, empty when the payload could not be parsed.
        return this.title;
    }

    @Override
    public String getSummaryText(Context context) {
        return this.title;
    }
}
