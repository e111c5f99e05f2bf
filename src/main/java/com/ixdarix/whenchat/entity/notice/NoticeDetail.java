/*
 * Holds one notice as shown in the notice list, built from a NoticeMessage or restored from a
 * Parcel, with its body kept both as a parsed NoticeBody and as raw bytes. setBodyBytes rebuilds
 * the body from bytes, and getBodyBytes serializes the body again whenever one exists, so a parcel
 * carries that re-serialized form. Sorting goes through compareSortKey, which compares sortKey
 * strings with NoticeMessage.compareTimestamps, and equality uses noticeId alone.
 */
package com.ixdarix.whenchat.entity.notice;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntRange;

import com.google.protobuf.ByteString;
import com.ixdarix.whenchat.R;

public class NoticeDetail implements Parcelable, Comparable {

    public String noticeId;
    public int type;
    public int subType;
    public int bodyType;
    public String title;
    public String content;
    public int priority;
    public String sortKey;
    /**
     * Returned by getBodyBytes only when body is null, e.g. after setBodyBytes if
     * NoticeBody.create gave null.
     */
    private ByteString bodyBytes;   // 通知包体字节流，通知包体实体的序列化数据
    public NoticeBody body;         // 通知包体实体
    public String extraInfo;
    public int extraCount;
    public int source;
    public int flag;

    @Override
    public int compareTo(Object another) {
        return compareSortKey((NoticeDetail) another);
    }

    public NoticeDetail() {
    }

    public NoticeDetail(String _noticeId) {
        noticeId = _noticeId;
    }

    /**
     * from is annotated to lie in 0..3 and is stored as source; 3 sets flag to 0, any other value
     * sets it to 1. Fields are copied as mapped here, e.g. title from senderId and sortKey from
     * createTime, while extraInfo and extraCount stay null and 0.
     */
    public NoticeDetail(NoticeMessage notice, @IntRange(from = 0L, to = 3L) int from) {
        if (null == notice) throw new NullPointerException("notice cannot be null");
        noticeId = notice.noticeId;
        type = notice.category;
        subType = notice.subCategory;
        bodyType = notice.bodyType;
        title = notice.senderId;
        content = notice.receiverId;
        priority = notice.sendStatus;
        sortKey = notice.createTime;
        // bodyBytes takes the whole message's byte form while body is taken already parsed;
        // getBodyBytes prefers body whenever it is non-null.
        bodyBytes = notice.toByteString();
        body = notice.body;
        source = from;
        if (3 == from) {
            flag = 0;
        } else {
            flag = 1;
        }
    }

    public void setBodyBytes(ByteString bytes) {
        bodyBytes = bytes;
        // Keeps body in step with the bytes; bodyType must already be set, which createFromParcel
        // ensures by reading it first.
        body = NoticeBody.create(bodyType, bodyBytes);
    }

    public ByteString getBodyBytes() {
        // Serializes with DataSource.LOCAL, so the result can differ from the bytes given to
        // setBodyBytes.
        return null != body ? body.serialize(NoticeBody.DataSource.LOCAL) : bodyBytes;
    }

    /**
     * Both text getters fall back to the same parse-error string when body is null; this one
     * returns the summary text, getRemoteBody the display text.
     */
    public String getLocalizedBody(Context context) {
        return null != body ? body.getSummaryText(context)
                : context.getString(R.string.wc_noticebody_parse_error);
    }

    public String getRemoteBody(Context context) {
        return null != body ? body.getDisplayText(context)
                : context.getString(R.string.wc_noticebody_parse_error);
    }

    public int compareSortKey(NoticeDetail comp) {
        return NoticeMessage.compareTimestamps(sortKey, comp.sortKey);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NoticeDetail && noticeId.equals(((NoticeDetail) o).noticeId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel field by field; inserting
        // or reordering on one side shifts every later value.
        dest.writeString(noticeId);
        dest.writeInt(type);
        dest.writeInt(subType);
        dest.writeInt(bodyType);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(priority);
        dest.writeString(sortKey);
        // The ByteString goes in as a Serializable and is null when both body and bodyBytes are
        // null.
        dest.writeSerializable(getBodyBytes());
        dest.writeString(extraInfo);
        dest.writeInt(extraCount);
        dest.writeInt(source);
        dest.writeInt(flag);
    }

    public static final Creator<NoticeDetail> CREATOR = new Creator<NoticeDetail>() {
        @Override
        public NoticeDetail createFromParcel(Parcel src) {
            NoticeDetail noticeDetail = new NoticeDetail();
            noticeDetail.noticeId = src.readString();
            noticeDetail.type = src.readInt();
            noticeDetail.subType = src.readInt();
            noticeDetail.bodyType = src.readInt();
            noticeDetail.title = src.readString();
            noticeDetail.content = src.readString();
            noticeDetail.priority = src.readInt();
            noticeDetail.sortKey = src.readString();
            // Goes through setBodyBytes instead of assigning the field, so body is rebuilt from
            // the parcelled bytes with the bodyType read just before.
            noticeDetail.setBodyBytes((ByteString) src.readSerializable());
            noticeDetail.extraInfo = src.readString();
            noticeDetail.extraCount = src.readInt();
            noticeDetail.source = src.readInt();
            noticeDetail.flag = src.readInt();
            return noticeDetail;
        }

        @Override
        public NoticeDetail[] newArray(int size) {
            return new NoticeDetail[size];
        }
    };
}
