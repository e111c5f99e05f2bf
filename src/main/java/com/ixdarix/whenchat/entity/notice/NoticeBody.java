/*
 * Defines the common shape of a notice body: a numeric type, a serialize method producing the
 * bytes sent in a notice, and display and summary text for the UI. create is the single entry
 * point that turns an incoming body type and payload into the matching subclass, and
 * NoticeMessage.fromBytes uses it for every received notice. Each subclass sets type in its
 * constructor so it matches the case that created it.
 */
package com.ixdarix.whenchat.entity.notice;

import android.content.Context;

import com.google.protobuf.ByteString;

/**
 * This class describe the notice body.
 */

public abstract class NoticeBody {

    /**
     * Holds -1 until a subclass constructor assigns the real body type.
     */
    public int type = -1;

    /**
     * Tells serialize who the bytes are for; code gives each value a fixed integer.
     */
    public enum DataSource {

        SERVER(0),
        LOCAL(1);

        public final int code;

        DataSource(int code) {
            this.code = code;
        }
    }

    public abstract ByteString serialize(DataSource dataSrouce);

    public abstract String getDisplayText(Context context);

    public abstract String getSummaryText(Context context);

    /**
     * Cases 8 to 10, 15 to 99 and anything above 101 or below 0 fall to default and return null,
     * so callers must handle a null body. Subclass constructors catch their own parse errors, so a
     * bad payload yields an object with default fields rather than an exception.
     */
    public static NoticeBody create(int bodyType, ByteString payload) {
        NoticeBody instance = null;
        switch (bodyType) {
            case 0:
                instance = new SocialNoticeBody(payload);
                break;
            case 1:
                instance = new ProfileNoticeBody(payload);
                break;
            case 2:
                // Types 2, 5 and 6 share ChatNoticeBody and keep the original type number.
                instance = new ChatNoticeBody(bodyType, payload);
                break;
            case 3:
                instance = new ContactNoticeBody(payload);
                break;
            case 4:
                instance = new TextNoticeBody(payload);
                break;
            case 5:
                instance = new ChatNoticeBody(bodyType, payload);
                break;
            case 6:
                instance = new ChatNoticeBody(bodyType, payload);
                break;
            case 7:
                instance = new ImageNoticeBody(bodyType, payload);
                break;
            case 11:
                instance = new StringNoticeBody(bodyType, payload);
                break;
            case 12:
                instance = new StringNoticeBody(bodyType, payload);
                break;
            case 13:
                instance = new MemberNoticeBody(payload);
                break;
            case 14:
                instance = new DynamicNoticeBody(payload);
                break;
            case 100:
                instance = new RemindNoticeBody(payload);
                break;
            case 101:
                instance = new CallNoticeBody(payload);
                break;
            default:
                break;
        }
        return instance;
    }

}
