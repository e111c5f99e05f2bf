package com.netease.nimlib.avchat.a.a.a;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.avchat.AVChatObserver;
import com.netease.nimlib.avchat.a.c.a.f_2;
import com.netease.nimlib.avchat.a.c.a.k_2;
import com.netease.nimlib.avchat.g_2;
import com.netease.nimlib.avchat.j_2;
import com.netease.nimlib.c.b.i_2;
import com.netease.nimlib.c.e_2;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * AVChat通用响应回的包处理
 */
public final class d_2 extends i_2 {
    @Override
    public final void a(com.netease.nimlib.c.d.a_2 packet) {
        // Stays null unless a successful branch fills it, and is then passed with the packet to
        // the base handler.
        Serializable incomingData = null;
        switch (packet.q()) {
            case 1:
                com.netease.nimlib.avchat.a.c.a.n_2 resultPackage = (com.netease.nimlib.avchat.a.c.a.n_2) packet;
                com.netease.nimlib.avchat.a.b.a.h_2 response = (com.netease.nimlib.avchat.a.b.a.h_2) b(resultPackage);

                j_2 info = new j_2();
                info.a(AVChatType.typeOfValue(response.e()));
                List<String> participants = new ArrayList();
                // The local account comes first, then the others returned by the server.
                participants.add(com.netease.nimlib.c_2.k());
                participants.addAll(response.d());
                info.a(participants);
                info.b(System.currentTimeMillis());
                // Recorded as Missed until an ack later marks Success or Rejected.
                info.a(AVChatRecordState.Missed);

                if (resultPackage.n()) {
                    // When g() is true, a request built from resultPackage.b() is sent instead of
                    // returning call data, and the record keeps no channel.
                    if (response.g()) {
                        e_2.a().a(
                                new com.netease.nimlib.avchat.a.b.a.d_2(
                                        resultPackage.b()));
                    } else {
                        com.netease.nimlib.avchat.c_2 callData = new com.netease.nimlib.avchat.c_2();
                        callData.b(resultPackage.a());
                        callData.c(resultPackage.d());
                        callData.a(resultPackage.b());
                        callData.c(resultPackage.g());
                        callData.a(resultPackage.c());
                        callData.a(resultPackage.e());
                        callData.b(resultPackage.f());
                        callData.a(false);
                        callData.b(false);
                        incomingData = callData;

                        info.b(resultPackage.a());
                        info.c(resultPackage.b());
                    }
                }

                a(resultPackage, incomingData);

                com.netease.nimlib.avchat.e_2.a(info);
                break;
            case 2: // 呼入
                com.netease.nimlib.avchat.a.c.a.b_2 incomingNotification = (com.netease.nimlib.avchat.a.c.a.b_2) packet;
                // If feature 14 is off, the call is answered with a request built from the channel
                // and nothing is recorded.
                if (!com.netease.nimlib.avchat.b.b_2.a(14)) {
                    e_2.a().a(new com.netease.nimlib.avchat.a.b.a.d_2(incomingNotification.d()));
                    break;
                }
                final com.netease.nimlib.avchat.c_2 incomingCall = new com.netease.nimlib.avchat.c_2();
                incomingCall.b(incomingNotification.e());
                incomingCall.a(AVChatType.typeOfValue(incomingNotification.c()));
                incomingCall.a(incomingNotification.d());
                incomingCall.a(incomingNotification.b());
                incomingCall.c(incomingNotification.f());
                incomingCall.c(incomingNotification.a());
                incomingCall.a(incomingNotification.g());
                incomingCall.b(incomingNotification.h());
                incomingCall.a(incomingNotification.i());
                incomingCall.a(true);
                incomingCall.b(false);

                // 只有是在线消息，才抛对象出去
                if (!incomingNotification.o()) {
                    new Handler(Looper.getMainLooper())
                            .post(new Runnable() {
                                @Override
                                public void run() {
                                    com.netease.nimlib.avchat.h_2.a_2.a.a(incomingCall);
                                }
                            });
                    com.netease.nimlib.j.b_2.c("AVChatResponseHandler", "receive an online incoming call");
                }

                info = new j_2();
                info.a(AVChatRecordState.Missed);
                info.a(AVChatType.typeOfValue(incomingNotification.c()));
                info.c(incomingNotification.d());
                info.b(incomingNotification.e());
                participants = new ArrayList();
                // Here the caller comes first and the local account second.
                participants.add(incomingNotification.b());
                participants.add(com.netease.nimlib.c_2.k());
                info.a(participants);

                com.netease.nimlib.avchat.e_2.a(info);
                break;
            case 3:
                com.netease.nimlib.avchat.a.c.a.i_2 channelEstablishmentResult = (com.netease.nimlib.avchat.a.c.a.i_2) packet;
                a(channelEstablishmentResult, channelEstablishmentResult
                        .n() ? new g_2(channelEstablishmentResult.a()) : null);
                break;
            case 4:
            case 6:
            case 8:
            case 10:
                // These responses carry no payload for the waiting request.
                a((com.netease.nimlib.avchat.a.c.a.d_2) packet, null);
                break;
            case 5:
                // 被叫方应答，主叫据此回调
                com.netease.nimlib.avchat.a.c.a.c_2 work = (com.netease.nimlib.avchat.a.c.a.c_2) packet;
                AVChatCalleeAckEvent ack = new AVChatCalleeAckEvent(
                        work.d() ? AVChatEventType.CALLEE_ACK_AGREE : AVChatEventType.CALLEE_ACK_REJECT,
                        new com.netease.nimlib.avchat.c_2(work.c(), work.a(), AVChatType.typeOfValue(work.b())));
                com.netease.nimlib.i.a_2.a(AVChatObserver.class.getSimpleName() + "/observeCalleeAckNotification", ack);

                // Only a call already tracked by channel gets its record updated.
                info = com.netease.nimlib.avchat.d_2.a(work.c());
                if (info != null) {
                    if (work.d()) {
                        info.a(AVChatRecordState.Success);
                        // The answer time is stored here; the hang-up handler later uses c() as
                        // the start time to compute the duration.
                        info.d(System.currentTimeMillis());
                    } else {
                        info.a(AVChatRecordState.Rejected);
                    }
                    com.netease.nimlib.avchat.e_2.a(info);
                }

                break;
            case 7:
                // 通话终止，回调通知
                com.netease.nimlib.avchat.a.c.a.g_2 hang_up = (com.netease.nimlib.avchat.a.c.a.g_2) packet;
                AVChatCommonEvent commonEvent = new AVChatCommonEvent(AVChatEventType.PEER_HANG_UP,
                        new com.netease.nimlib.avchat.c_2(hang_up.b(), hang_up.a(), AVChatType.UNKNOWN, hang_up.c()));
                com.netease.nimlib.i.a_2.a(AVChatObserver.class.getSimpleName() + "/observeHangUpNotification", commonEvent);

                info = com.netease.nimlib.avchat.d_2.a(hang_up.b());
                // Duration 0 means not yet set, so a repeated hang-up does not overwrite it.
                if (info != null && info.getDuration() == 0) {
                    if (!info.e()) {
                        if (info.c() > 0) {
                            // Milliseconds to seconds; for example, a start at 1000 and an end at
                            // 61000 gives 60.
                            info.a((int) ((hang_up.c() - info.c()) / 1000L));
                        }
                    }
                    com.netease.nimlib.avchat.e_2.a(info);

                    com.netease.nimlib.avchat.e_2.b(info);
                }

                break;
            case 9:
                // 控制通知，回调给app
                com.netease.nimlib.avchat.a.c.a.e_2 control = (com.netease.nimlib.avchat.a.c.a.e_2) packet;

                AVChatControlEvent controlEvent = new AVChatControlEvent(AVChatEventType.CONTROL_NOTIFICATION,
                        new com.netease.nimlib.avchat.c_2(control.c(), control.a(), AVChatType.UNKNOWN), control.b());
                com.netease.nimlib.i.a_2.a(AVChatObserver.class.getSimpleName() + "/observeControlNotification", controlEvent);
                break;
            case 12:
                // 被叫在线客户端应答，回调通知
                k_2 r = (k_2) packet;
                AVChatOnlineAckEvent onlineAckEvent = new AVChatOnlineAckEvent(
                        r.d() ? AVChatEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE : AVChatEventType.CALLEE_ONLINE_CLIENT_ACK_REJECT,
                        new com.netease.nimlib.avchat.c_2(r.b(), null, AVChatType.typeOfValue(r.c()), r.a()), r.e());
                com.netease.nimlib.i.a_2.a(AVChatObserver.class.getSimpleName() + "/observeOnlineAckNotification", onlineAckEvent);

                info = com.netease.nimlib.avchat.d_2.a(r.b());
                if (info != null) {
                    if (r.d()) {
                        info.a(AVChatRecordState.Success);
                        info.d(System.currentTimeMillis());
                    } else {
                        info.a(AVChatRecordState.Rejected);
                    }
                    com.netease.nimlib.avchat.e_2.a(info);
                }
                break;
            case 13:
                f_2 infoPacket = (f_2) packet;

                com.netease.nimlib.avchat.b_2 info1 = new com.netease.nimlib.avchat.b_2();
                info1.a(infoPacket.a());

                a(infoPacket, info1);
                break;
            case 14:
                com.netease.nimlib.avchat.a.c.a.h_2 notifyPacket = (com.netease.nimlib.avchat.a.c.a.h_2) packet;
                com.netease.nimlib.avchat.a.b.a.e_2 response1 = (com.netease.nimlib.avchat.a.b.a.e_2) b(notifyPacket);

                if (notifyPacket.n() && !response1.e()) {
                    com.netease.nimlib.avchat.c_2 callingData = new com.netease.nimlib.avchat.c_2();
                    callingData.b(notifyPacket.a());
                    // Unboxing throws if the map has no entry for the local account.
                    callingData.c(((Long) notifyPacket.c().get(com.netease.nimlib.c_2.k())).longValue());
                    callingData.a(notifyPacket.b());
                    callingData.c(notifyPacket.d());
                    callingData.a(notifyPacket.c());
                    callingData.b(notifyPacket.e());
                    callingData.c(notifyPacket.d());
                    callingData.e(notifyPacket.f());
                    callingData.a(false);
                    callingData.b(true);

                    incomingData = callingData;
                }

                a(notifyPacket, incomingData);
                break;
            case 15:
                // 账号和Uid的对应关系通知
                com.netease.nimlib.avchat.a.c.a.a_2 response2 = (com.netease.nimlib.avchat.a.c.a.a_2) packet;
                // The raw map is passed to observers unchanged.
                Map account2UidMap = response2.a();
                com.netease.nimlib.i.a_2.a(AVChatObserver.class.getSimpleName() + "/observeUserAccountUidMappingNotification", account2UidMap);
                break;
        }

    }
}
