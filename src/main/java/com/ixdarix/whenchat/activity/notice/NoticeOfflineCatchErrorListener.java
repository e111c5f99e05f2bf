/*
 * Error callback for the offline-catch request. A failure still stamps the throttle time, so SHORT
 * and LONG calls wait their full interval again.
 */
package com.ixdarix.whenchat.activity.notice;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * <p>补捞消息错误响应监听器</p>
 *
 */
final class NoticeOfflineCatchErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        // 记录最近补捞的时间, 以避免过于频繁的补捞
        NoticeRequestThrottle.lastRequestTime = System.currentTimeMillis();
    }
}
