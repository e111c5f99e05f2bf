/*
 * Carries a single text string in a protobuf StringBody, with the type number given by the caller;
 * NoticeBody.create uses it for types 11 and 12.
 */
package com.ixdarix.whenchat.entity.notice;

import android.content.Context;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import proto.NoticeProtos;

public class StringNoticeBody extends NoticeBody {
    public String text = "";

    public StringNoticeBody(int bodyType, ByteString payload){
        this.type = bodyType;
        try {
            NoticeProtos.StringBody message = NoticeProtos.StringBody.parseFrom(payload);
            this.text = message.getText();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ByteString serialize(DataSource dataSrouce) {
        NoticeProtos.StringBody.Builder builder = NoticeProtos.StringBody.newBuilder();
        builder.setText(this.text);
        return builder.build().toByteString();
    }

    @Override
    public String getDisplayText(Context context) {
        // Returns null rather than text, so callers must handle null for these body types.
        return null;
    }

    @Override
    public String getSummaryText(Context context) {
        return null;
    }
}
