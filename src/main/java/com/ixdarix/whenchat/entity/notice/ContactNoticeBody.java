/*
 * Carries a contact notice (body type 3) parsed from and written back to a protobuf ContactBody,
 * holding a relation code and four profile strings. It is built only from a payload here, and it
 * shows no text in lists.
 */
package com.ixdarix.whenchat.entity.notice;

import android.content.Context;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.ixdarix.whenchat.utils.AppLogger;

import proto.NoticeProtos;

public class ContactNoticeBody extends NoticeBody {
    public int relationType;
    public String nickName = "";
    public String avatarUrl = "";
    public String memoName = "";
    public String introduction = "";

    public ContactNoticeBody(ByteString payload){
        // Matches the case in NoticeBody.create that builds this class.
        type = 3;
        try {
            // On a malformed payload parseFrom throws and every field keeps its default, 0 or the
            // empty string.
            NoticeProtos.ContactBody message = NoticeProtos.ContactBody.parseFrom(payload);
            AppLogger.info(message.toString());
            relationType = message.getRelationType();
            nickName = message.getNickName();
            avatarUrl = message.getAvatarUrl();
            memoName = message.getMemoName();
            introduction = message.getIntroduction();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ByteString serialize(DataSource dataSrouce) {
        // The string fields start as empty strings and are only reassigned from parsed getters,
        // which return empty rather than null, so the setters receive non-null values.
        NoticeProtos.ContactBody.Builder builder = NoticeProtos.ContactBody.newBuilder();
        builder.setRelationType(this.relationType);
        builder.setNickName(this.nickName);
        builder.setAvatarUrl(this.avatarUrl);
        builder.setMemoName(this.memoName);
        builder.setIntroduction(this.introduction);
        return builder.build().toByteString();
    }

    @Override
    public String getDisplayText(Context context) {
        // Contact notices contribute empty display and summary text.
        return "";
    }

    @Override
    public String getSummaryText(Context context) {
        return "";
    }
}
