/*
 * Notice body for chat notices, built either from plain strings or by parsing a protobuf
 * NoticeProto. serialize turns it back into NoticeProto bytes and includes detailText and status
 * except when the target is the server. Display and summary text are both just content, and the
 * span fields hold cached rendered text behind weak references.
 */
package com.ixdarix.whenchat.entity.notice;

import android.content.Context;
import android.text.SpannableString;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.ixdarix.whenchat.utils.AppLogger;

import java.lang.ref.WeakReference;

public class ChatNoticeBody extends NoticeBody {

    /**
     * Type codes that are passed to the constructors and stored in the inherited type field.
     */
    public final static int TYPE_SERVER = 0;

    public final static int TYPE_CLIENT = 1;

    public String content = "";

    public String subtitle = "";

    public String sender = "";

    public String extra = "";

    public String detailText = "";

    public int status = 0;

    /**
     * The garbage collector may clear these at any time, so a reader must check get() for null and
     * rebuild the span.
     */
    public WeakReference<SpannableString> titleSpan;

    public WeakReference<SpannableString> bodySpan;

    public boolean highlighted;

    /**
     * visible and clickable start true, while highlighted starts false.
     */
    public boolean visible = true;

    public boolean clickable = true;

    /**
     * Only reachable through the public constructors, so every instance carries one of the type
     * codes; all other fields keep their declared defaults until set.
     */
    private ChatNoticeBody(int type) {
        this.type = type;
    }

    public ChatNoticeBody(int type, String content) {
        this(type);
        this.content = content;
    }

    public ChatNoticeBody(int type, String content, String subtitle, String sender, String extra) {
        this(type);
        this.content = content;
        this.subtitle = subtitle;
        this.sender = sender;
        this.extra = extra;
    }

    /**
     * A parse failure is logged and swallowed, leaving every field at its default ("" or 0) rather
     * than throwing.
     */
    public ChatNoticeBody(int type, ByteString data) {
        this(type);
        try {
            proto.NoticeProtos.NoticeProto body = proto.NoticeProtos.NoticeProto.parseFrom(data);
            AppLogger.info(body.toString());
            // Protobuf getters return "" or 0 for absent fields, so these copies never store null.
            this.content = body.getContent();
            this.subtitle = body.getSubtitle();
            this.sender = body.getSender();
            this.extra = body.getExtra();
            this.detailText = body.getDetailText();
            this.status = body.getStatus();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * SERVER output carries only content, subtitle, sender and extra; detailText and status are
     * written for every other source.
     */
    @Override
    public ByteString serialize(DataSource source) {
        proto.NoticeProtos.NoticeProto.Builder builder = proto.NoticeProtos.NoticeProto.newBuilder();
        // the server form leaves out the detail text and status
        if (source == DataSource.SERVER) {
            // Example: a body with status 3 serialized for SERVER gives bytes whose status reads
            // back as 0.
            builder.setContent(content).setSubtitle(subtitle).setSender(sender).setExtra(extra);
        } else {
            builder.setContent(content).setSubtitle(subtitle).setSender(sender).setExtra(extra)
                    .setDetailText(detailText).setStatus(status);
        }
        return builder.build().toByteString();
    }

    @Override
    public String getDisplayText(Context context) {
        // The context is not used, and both texts are the raw content.
        return content;
    }

    @Override
    public String getSummaryText(Context context) {
        return content;
    }
}
