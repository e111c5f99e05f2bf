package com.ixdarix.whenchat.service;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.syvalio.msg.NoticeAttachment;
import com.ixdarix.whenchat.activity.notice.NoticeManager;
import com.ixdarix.whenchat.utils.AppLogger;

import java.util.Date;
import java.util.List;

import codec.pack.PackDecoder;

/**
 * 云信消息观察者
 */
class NimMessageObserver implements Observer<List<IMMessage>> {


    final NimMsgService service;

    NimMessageObserver(NimMsgService service) {
        this.service = service;
    }

    @Override
    public void onEvent(List<IMMessage> messages) {
        handleMessages(messages);
    }

    public void handleMessages(List<IMMessage> messages) {

        AppLogger.info("Observer IMMessage onEvent");

        if (messages == null || messages.isEmpty()) {
            return;
        }
        AppLogger.info("messages.size=" + messages.size());

        for (IMMessage msg : messages) {

            AppLogger.info("Observer Uuid=" + msg.getUuid() + ", " +  "SessionId=" + msg.getSessionId() + ", "
                    + "SessionType=" + msg.getSessionType() + ", " +  "MsgDirection=" + msg.getDirect() + ", " + "MsgType=" + msg.getMsgType()
                    + ", " + "Time=" + new Date(msg.getTime()).toString());

            // 只处理收到的点对点自定义通知消息
            if (msg.getSessionType() == SessionTypeEnum.P2P
                    && msg.getDirect() == MsgDirectionEnum.In
                    && msg.getMsgType() == MsgTypeEnum.custom) {
                MsgAttachment attachment = msg.getAttachment();
                if (attachment instanceof NoticeAttachment) {
                    try {
                        AppLogger.info("attachment.NoticePack=" + ((NoticeAttachment) attachment).getNoticePack());
                        byte[] noticePack = new PackDecoder().decode(((NoticeAttachment) attachment).getNoticePack());
                        NoticeManager.getInstance(service).onNoticeReceived(noticePack);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
