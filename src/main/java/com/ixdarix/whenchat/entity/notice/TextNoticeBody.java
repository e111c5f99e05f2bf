/*
 * Carries plain text (body type 4) in a protobuf TextBody; the same text is used for display and
 * summary.
 */
package com.ixdarix.whenchat.entity.notice;

import android.content.Context;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.ixdarix.whenchat.utils.AppLogger;

import proto.NoticeProtos;

public class TextNoticeBody extends NoticeBody {
    public String text = "";

    public TextNoticeBody(ByteString payload) {
        // Matches the case in NoticeBody.create that builds this class.
        this.type = 4;
        try {
            // A malformed payload leaves text empty.
            NoticeProtos.TextBody message = NoticeProtos.TextBody.parseFrom(payload);
            AppLogger.info(message.toString());
            this.text = message.getText();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ByteString serialize(DataSource dataSrouce) {
        NoticeProtos.TextBody.Builder builder = NoticeProtos.TextBody.newBuilder();
        builder.setText(this.text);
        return builder.build().toByteString();
    }

    @Override
    public String getDisplayText(Context context) {
        return text;
    }

    @Override
    public String getSummaryText(Context context) {
        return text;
    }
}
