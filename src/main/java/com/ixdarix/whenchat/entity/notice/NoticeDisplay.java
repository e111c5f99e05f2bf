package com.ixdarix.whenchat.entity.notice;

import android.content.Context;
import android.support.annotation.IntRange;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.DateUtils;

public class NoticeDisplay {

    public int memberId;

    public int unreadCount;

    public int memberType = -1;

    public String iconImage = "";

    public String nickName = "";

    public String noticeId = "";

    public String time = "";

    public String body = "";

    public int sendState;

    public NoticeDisplay() {
    }

    /**
     * Format 3 takes its ids and labels from the detail and ignores the nickName and iconImage arguments.
     */
    public NoticeDisplay(Context context, NoticeDetail detail) {
        this(context, detail, null, null, 3);
    }

    /**
     * Format 3 uses detail.type, content and title with unreadCount 1; formats 0 to 2 use subType and
     * the given nickName and iconImage with unreadCount 0.
     */
    public NoticeDisplay(Context context, NoticeDetail detail, String nickName, String iconImage,
                         @IntRange(from = 0, to = 3) int format) {
        if (format == 3) {
            this.memberId = detail.type;
            this.iconImage = detail.content;
            this.nickName = detail.title;
            this.unreadCount = 1;
        } else {
            this.memberId = detail.subType;
            this.iconImage = iconImage;
            this.nickName = nickName;
            this.unreadCount = 0;
        }
        this.noticeId = detail.noticeId;
        this.time = detail.sortKey;
        // A null body becomes a localized parse-error string instead of null.
        this.body = bodyText(context, detail.body);
        this.sendState = format;
    }

    public NoticeDisplay(Context context, NoticeMessage message) {
        this(context, message, null, null, 3);
    }

    /**
     * Mirrors the detail constructor: format 3 uses category and receiver/sender ids, others use
     * subCategory and the given nickName and iconImage.
     */
    public NoticeDisplay(Context context, NoticeMessage message, String nickName, String iconImage,
                         @IntRange(from = 0, to = 3) int format) {
        if (format == 3) {
            this.memberId = message.category;
            this.iconImage = message.receiverId;
            this.nickName = message.senderId;
            this.unreadCount = 1;
        } else {
            this.memberId = message.subCategory;
            this.iconImage = iconImage;
            this.nickName = nickName;
            this.unreadCount = 0;
        }
        this.noticeId = message.noticeId;
        this.time = message.createTime;
        this.body = bodyText(context, message.body);
        this.sendState = format;
    }

    private String bodyText(Context context, NoticeBody body) {
        return body != null ? body.getDisplayText(context)
                : context.getString(R.string.wc_noticebody_parse_error);
    }

    /**
     * Equality compares only memberId, which holds type or subType depending on the format;
     * hashCode is not overridden.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof NoticeDisplay && this.memberId == ((NoticeDisplay) obj).memberId;
    }

    public String formatTime(Context context, long now) {
        return DateUtils.formatTime(context, time, now);
    }
}
