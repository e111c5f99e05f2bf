/*
 * Handles the offline-catch reply. It stamps the throttle time and lets the shared handler act on
 * codes it handles. Otherwise it parses the notice list and feeds each notice through
 * NoticeManager.onNoticeReceived, as if it had arrived live.
 */
package com.ixdarix.whenchat.activity.notice;

import android.content.Context;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;

import noticeproto.OfflineCatchProto;
import proto.NoticeProtos;

/**
 * <p>补捞离线消息响应监听器</p>
 *
 */
final class NoticeOfflineCatchListener implements Response.Listener<byte[]> {

    final Context context;

    NoticeOfflineCatchListener(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onResponse(byte[] response) {
        handleOfflineResponse(response);
    }

    public void handleOfflineResponse(byte[] response) {
        // 记录请求时间
        NoticeRequestThrottle.lastRequestTime = System.currentTimeMillis();
        // 响应处理
        boolean handled = ResponseHandler.handleResponse(context, response, "15_102");
        if (handled) return;
        // 其它相应码结果
        try {
            OfflineCatchProto.OfflineCatchResponse offlineCatchResponse = OfflineCatchProto.OfflineCatchResponse.parseFrom(response);
            for (NoticeProtos.Notice notice : offlineCatchResponse.getNoticesList()) {
                // Each notice is turned back into bytes because onNoticeReceived parses from
                // bytes; its type routing and duplicate checks then apply.
                NoticeManager.getInstance(context).onNoticeReceived(notice.toByteArray());
            }
        } catch (Exception ex) {
            // A parse failure is only printed. Notices already handed over before it stay
            // processed.
            ex.printStackTrace();
        }
    }
}
