/*
 * Receives the outcome of a TranslateWebSocketTask connection. On "200" it notifies the caller,
 * stores the session on SpeechTranslatorHost, enables audio frame filtering and mutes the
 * subject's remote audio. Any other code is forwarded as an error.
 */
package com.lansalix;

import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;

import javax.websocket.Session;

class ResultHandler implements TranslateWebSocketTask.ResultCallback{
    final SpeechTranslatorHost manager;
    final SpeechTranslatorHost.StartCallback callback;
    final String subject;
    ResultHandler(SpeechTranslatorHost manager,SpeechTranslatorHost.StartCallback callback,String subject){
        this.manager=manager;
        this.callback=callback;
        this.subject=subject;
    }
    @Override
    public void onResult(String code,Session session) {
        if("200".equals(code)){
            // The callback runs before the session is stored, so sendAudio calls made inside
            // onConnected still pick up the previous session.
            callback.onConnected(session);
            //连接成功后保存会话
            manager.session=session;
            //开启音频帧过滤
            AVChatManager.getInstance().setParameter(AVChatParameters.KEY_AUDIO_FRAME_FILTER, true);
            //设置静默远程接收音频
            AVChatManager.getInstance().muteRemoteAudio(subject,true);
        }else{
            // The code is an exception message here, and it may be null.
            callback.onError(code);
        }
    }
}
