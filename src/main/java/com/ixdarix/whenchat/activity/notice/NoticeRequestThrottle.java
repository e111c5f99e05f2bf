/*
 * Rate-limits and sends the request for notices missed while offline. requestOfflineNotices checks
 * the chosen interval against the shared lastRequestTime, then posts a protobuf request with the
 * user id and stored OfficialID through the Volley queue. lastRequestTime is written here before
 * sending and again by both response listeners, so each attempt, whether or not it succeeds,
 * restarts the wait.
 */
package com.ixdarix.whenchat.activity.notice;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.c.notice.MemberConfigDatabase;

import noticeproto.OfflineCatchProto;

/**
 * <p>消息请求限流器</p>
 */
@SuppressWarnings("WeakerAccess")
public class NoticeRequestThrottle {

    /** 避免过于频繁补捞消息的间隔时长 */
    private final static long THROTTLE_INTERVAL_SHORT_MS = 40000L;
    /**
     * 1800000 ms is 30 minutes; the short interval of 40000 ms is 40 seconds.
     */
    private final static long THROTTLE_INTERVAL_LONG_MS  = 1800000L;
    public enum ThrottleInterval{
        /** 无需间隔 */
        INSTANT(0),
        /** 短时长间隔 */
        SHORT (1),
        /** 长时间隔 */
        LONG  (2);

        /**
         * The throttle check compares the enum constants themselves and never reads value.
         */
        public final int value;

        ThrottleInterval(int value) {
            this.value = value;
        }
    }

    /** 上次请求补捞的时间 */
    static long lastRequestTime = 0L;

    /**
     * <p>补捞离线消息
     */
    public static void requestOfflineNotices(Context context, ThrottleInterval timeInterval) {
        // No request is made without a context or when loginState is 100000 or below.
        if (context == null || AppConfig.loginState <= 100000) return;

        long timeCur = System.currentTimeMillis();

        // INSTANT always passes, SHORT needs 40 s since the last stamp, and LONG needs 30 min.
        // Example: with a stamp at 0, a SHORT call at 25 s returns, one at 41 s proceeds, and a
        // LONG call at 41 s still returns.
        if ((timeInterval != ThrottleInterval.SHORT || timeCur - lastRequestTime >= THROTTLE_INTERVAL_SHORT_MS)
                && (timeInterval != ThrottleInterval.LONG || timeCur - lastRequestTime >= THROTTLE_INTERVAL_LONG_MS)) {
            // Stamped before sending, so other calls made while this request is in flight are
            // throttled against it.
            lastRequestTime = timeCur;
        } else {
            return;
        }

        OfflineCatchProto.OfflineCatchRequest.Builder builder = OfflineCatchProto.OfflineCatchRequest.newBuilder();
        MemberConfigDatabase configDb = MemberConfigDatabase.getInstance(context);
        // This is the value NoticeManager.updateOfficialId stores from profile notices.
        String officialId = configDb.getValue("OfficialID");
        builder.setUserId(AppConfig.loginState).setOfficialId(officialId);
        OfflineCatchProto.OfflineCatchRequest request = builder.build();

        ConfiguredByteRequest configRequest = new ConfiguredByteRequest(
                Request.Method.POST, BaseRequest.buildUrl("NoticeOfflineCatch"),
                new NoticeOfflineCatchListener(context),
                new NoticeOfflineCatchErrorListener(), null);
        configRequest.setBody(request.toByteArray());
        RequestQueue queue = RequestManager.getInstance(context).getRequestQueue();
        // The reply arrives later through NoticeOfflineCatchListener or
        // NoticeOfflineCatchErrorListener, and both stamp lastRequestTime again.
        queue.add(configRequest);
    }
}
