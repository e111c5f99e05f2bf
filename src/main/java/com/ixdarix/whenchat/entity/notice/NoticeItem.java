/*
 * Builds list entries for contact notices from either a NoticeMessage or a NoticeDetail, copying
 * the contact body fields and setting agreeState to 1. Entries order by their time string through
 * NoticeMessage.compareTimestamps and compare equal by memberId. A static, lazily built parser
 * reads timestamps written as yyyy-MM-dd HH:mm:ss in GMT+8. formatTime re-renders them in
 * DateUtils.DISPLAY_FORMAT, and isExpired reuses that round trip against the current clock.
 */
package com.ixdarix.whenchat.entity.notice;

import android.support.annotation.NonNull;

import com.ixdarix.whenchat.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class NoticeItem implements Comparable {

    private static SimpleDateFormat dateFormat;

    public int memberId;

    public int agreeState;

    public String noticeId;

    public String nickName;

    public String iconImage;

    public String countryFlagUrl;

    public String expirationTime;

    public String time;

    public boolean read;

    /**
     * Returns null unless the message body is a ContactNoticeBody, so callers have to check the
     * result; memberId takes the body's relationType.
     */
    public static NoticeItem fromRecord(NoticeMessage message) {
        NoticeItem item = null;
        if (message.body instanceof ContactNoticeBody) {
            item = new NoticeItem();
            item.noticeId = message.noticeId;
            item.time = message.createTime;
            ContactNoticeBody body = (ContactNoticeBody) message.body;
            item.memberId = body.relationType;
            item.nickName = body.nickName;
            item.iconImage = body.avatarUrl;
            item.countryFlagUrl = body.memoName;
            // expirationTime receives the introduction text, and isExpired later parses it as a
            // "yyyy-MM-dd HH:mm:ss" date.
            item.expirationTime = body.introduction;
            item.agreeState = 1;
        }
        return item;
    }

    /**
     * Same mapping as fromRecord, with the detail's sortKey in place of createTime; also null for
     * any other body type.
     */
    public static NoticeItem fromDetail(NoticeDetail detail) {
        NoticeItem item = null;
        if (detail.body instanceof ContactNoticeBody) {
            item = new NoticeItem();
            item.noticeId = detail.noticeId;
            item.time = detail.sortKey;
            ContactNoticeBody body = (ContactNoticeBody) detail.body;
            item.memberId = body.relationType;
            item.nickName = body.nickName;
            item.iconImage = body.avatarUrl;
            item.countryFlagUrl = body.memoName;
            item.expirationTime = body.introduction;
            item.agreeState = 1;
        }
        return item;
    }

    /**
     * Yields null when the text does not fit yyyy-MM-dd HH:mm:ss, after printing the stack trace,
     * so callers test for null rather than catch.
     */
    public static String formatTime(String string) {
        String result = null;
        try {
            Date date = getDateFormat().parse(string);
            result = DateUtils.DISPLAY_FORMAT.get().format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Created on first use and then shared by every call; the GMT+8 zone fixes how the wall-clock
     * text maps to an instant.
     */
    private static SimpleDateFormat getDateFormat() {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        }
        return dateFormat;
    }

    public boolean isExpired() {
        boolean aBoolean = false;
        // The formatted text is parsed back through DISPLAY_FORMAT to get milliseconds, and the
        // item is expired only when that instant lies strictly before now.
        String formatted = expirationTime == null ? null : formatTime(expirationTime);
        if (formatted == null) {
            return aBoolean;
        }
        try {
            // A null or bad expirationTime yields no formatted time, and the item then counts as not
            // expired.
            aBoolean = DateUtils.DISPLAY_FORMAT.get().parse(formatted).getTime() < System.currentTimeMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return aBoolean;
    }

    /**
     * Two items are equal whenever their memberId matches, whatever their other fields; hashCode is
     * not overridden to match.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof NoticeItem) {
            return this.memberId == ((NoticeItem) obj).memberId;
        }
        // For any other object this falls back to Object.equals, which compares identity.
        return super.equals(obj);
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // The cast throws ClassCastException when o is not a NoticeItem.
        return compareByTime((NoticeItem) o);
    }

    public int compareByTime(@NonNull NoticeItem o) {
        return NoticeMessage.compareTimestamps(time, o.time);
    }

    /**
     * Integer codes for the three notice categories.
     */
    public static class NoticeType {

        public static final int TYPE_DYNAMIC = 0;

        public static final int TYPE_SYSTEM = 1;

        public static final int TYPE_ACTIVITY = 2;

    }
}
