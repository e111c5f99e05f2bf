/*
 * Carries a notice about a like or share (body type 14), parsed from and written back to a
 * protobuf DynamicBody with a target name and icon, an action code and extra text and link. Both
 * display and summary text come from describeAction, which maps the action code to a string
 * resource.
 */
package com.ixdarix.whenchat.entity.notice;

import android.content.Context;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.ixdarix.whenchat.R;

import proto.NoticeProtos;

public class DynamicNoticeBody extends NoticeBody {

    public int noticeType;
    public String targetName = "";
    public String targetIcon = "";
    public int action;
    public String extraText = "";
    public String extraUrl = "";

    public DynamicNoticeBody(ByteString payload){
        // Matches the case in NoticeBody.create that builds this class.
        type = 14;
        try {
            // If parsing throws, noticeType and action stay 0 and the strings stay empty.
            NoticeProtos.DynamicBody message = NoticeProtos.DynamicBody.parseFrom(payload);
            noticeType = message.getNoticeType();
            targetName = message.getTargetName();
            targetIcon = message.getTargetIcon();
            action = message.getAction();
            extraText = message.getExtraText();
            extraUrl = message.getExtraUrl();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ByteString serialize(NoticeBody.DataSource dataSrouce) {
        NoticeProtos.DynamicBody.Builder builder = NoticeProtos.DynamicBody.newBuilder();
        // Protobuf setters throw on null, so all string fields must be set; a failed parse leaves
        // them at their empty defaults.
        builder.setNoticeType(noticeType).setTargetName(targetName).setTargetIcon(targetIcon).setAction(action).setExtraText(extraText)
                .setExtraUrl(extraUrl);
        return builder.build().toByteString();
    }

    @Override
    public String getDisplayText(Context context) {
        return describeAction(context);
    }

    @Override
    public String getSummaryText(Context context) {
        return describeAction(context);
    }

    /**
     * Action 1 gives the like text and 2 the share text; any other code, including 0 after a
     * failed parse, returns null, as does any exception thrown while reading the resource.
     */
    private String describeAction(Context context){
        String desc = null;

        try {
            if (action == 1) {
                desc = context.getResources().getString(R.string.wc_dynamic_notice_like);
            } else if (action == 2) {
                desc = context.getResources().getString(R.string.wc_dynamic_notice_share);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return desc;
    }
}
