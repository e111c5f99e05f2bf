package com.ixdarix.whenchat.entity.notice;

import android.content.Context;
import android.support.annotation.IntRange;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.DateUtils;

public class NoticeDisplay {

    public int noticeId;

    public int fromSelf;

    public int callType = -1;

    public String label = "";

    public String subLabel = "";

    public String title = "";

    public String time = "";

    public String body = "";

    public int mode;

    public NoticeDisplay() {
    }

    /**
     * Format 3 takes its ids and labels from the detail and ignores the label arguments.
     */
    public NoticeDisplay(Context context, NoticeDetail detail) {
        this(context, detail, null, null, 3);
    }

    /**
     * Format 3 uses detail.type, content and title with fromSelf 1; formats 0 to 2 use subType and
     * the given labels with fromSelf 0.
     */
    public NoticeDisplay(Context context, NoticeDetail detail, String labels, String labelLong,
                         @IntRange(from = 0, to = 3) int format) {
        if (format == 3) {
            this.noticeId = detail.type;
            this.label = detail.content;
            this.subLabel = detail.title;
            this.fromSelf = 1;
        } else {
            this.noticeId = detail.subType;
            this.label = labelLong;
            this.subLabel = labels;
            this.fromSelf = 0;
        }
        this.title = detail.noticeId;
        this.time = detail.sortKey;
        // A null body becomes a localized parse-error string instead of null.
        this.body = bodyText(context, detail.body);
        this.mode = format;
    }

    public NoticeDisplay(Context context, NoticeMessage message) {
        this(context, message, null, null, 3);
    }

    /**
     * Mirrors the detail constructor: format 3 uses category and receiver/sender ids, others use
     * subCategory and the given labels.
     */
    public NoticeDisplay(Context context, NoticeMessage message, String labels, String labelLong,
                         @IntRange(from = 0, to = 3) int format) {
        if (format == 3) {
            this.noticeId = message.category;
            this.label = message.receiverId;
            this.subLabel = message.senderId;
            this.fromSelf = 1;
        } else {
            this.noticeId = message.subCategory;
            this.label = labelLong;
            this.subLabel = labels;
            this.fromSelf = 0;
        }
        this.title = message.noticeId;
        this.time = message.createTime;
        this.body = bodyText(context, message.body);
        this.mode = format;
    }

    private String bodyText(Context context, NoticeBody body) {
        return body != null ? body.getDisplayText(context)
                : context.getString(R.string.wc_noticebody_parse_error);
    }

    /**
     * Equality compares only noticeId, which holds type or subType depending on the format;
     * hashCode is not overridden.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof NoticeDisplay && this.noticeId == ((NoticeDisplay) obj).noticeId;
    }

    public String formatTime(Context context, long now) {
        return DateUtils.formatTime(context, time, now);
    }
}
