package com.lansalix;

import com.ixdarix.whenchat.utils.AppLogger;

import java.io.OutputStream;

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
            OutputStream target = manager.session.getBasicRemote().getSendStream();
            for (int i=0;i<10;i++) {
                byte[] chunk = new byte[32000];
                target.write(chunk);
                Thread.sleep(100);
            }
            target.flush();

            AppLogger.info(SpeechTranslatorHost.TAG,"----Closing connection.");

            // Clearing session makes later closeWithSilence calls skip; any exception leaves the
            // session in place.
            manager.session.close();
            manager.session=null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
