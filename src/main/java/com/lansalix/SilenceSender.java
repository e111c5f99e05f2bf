package com.lansalix;

import com.ixdarix.whenchat.utils.AppLogger;

import java.io.OutputStream;

import javax.websocket.Session;

/**
 * 关闭时发送静音
 */
class SilenceSender implements Runnable{

    final SpeechTranslatorHost manager;
    SilenceSender(SpeechTranslatorHost manager){
        this.manager=manager;
    }
    @Override
    public void run() {
        try {
            AppLogger.info(SpeechTranslatorHost.TAG,"----Sending silence.");

            // Ten zero-filled 32000-byte chunks, 100 ms apart: 320000 bytes over about one second
            // before the close.
            Session sending = manager.session;
            OutputStream target = sending.getBasicRemote().getSendStream();
            for (int i=0;i<10;i++) {
                byte[] chunk = new byte[32000];
                target.write(chunk);
                Thread.sleep(100);
            }
            target.flush();

            AppLogger.info(SpeechTranslatorHost.TAG,"----Closing connection.");

            // Clearing session makes later closeWithSilence calls skip; any exception leaves the
            // session in place. A session opened meanwhile by start() stays open and stored.
            sending.close();
            if (manager.session == sending) {
                manager.session=null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
