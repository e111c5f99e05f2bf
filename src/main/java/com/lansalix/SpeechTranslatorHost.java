/*
 * Singleton that drives one translation session at a time. start first tears down the previous
 * session through mute, then opens a websocket whose ResultHandler stores the new session here.
 * sendAudio queues audio chunks on a private handler thread, with firstChunkPending true only for
 * the first chunk after start. A closing SilenceSender is posted to the same thread, so chunks and
 * the closing silence run in the order they were posted.
 */
package com.lansalix;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;

import javax.websocket.Session;

/**
 * 言语转译器管理
 */
public class SpeechTranslatorHost {
    public static final String TAG="TranslatorRunable==";
    private static Context appContext=null;

    Session session;

    private boolean muted;

    private boolean firstChunkPending;

    private Handler handler = null;


    public interface StartCallback{
        void onError(String code);
        void onConnected(Session session);
    }

    public interface SpeechResultListener{
        void onResult(String result);
    }

    private SpeechTranslatorHost() {
        HandlerThread mThread = new HandlerThread("microsoft_filter");
        mThread.start();
        handler= new Handler(mThread.getLooper());
    }

    private static class InstanceHolder{
        public static final SpeechTranslatorHost INSTANCE=new SpeechTranslatorHost();
    }

    /**
     * Each call replaces the stored static context, although the instance itself is created only
     * once.
     */
    public static SpeechTranslatorHost getInstance(Context context){
        appContext=context;
        return InstanceHolder.INSTANCE;
    }

    public void sendAudio(byte[] audio,int sampleRate,SpeechResultListener resultListener){
        synchronized (SpeechTranslatorHost.this){
            // The flag is read and cleared under the lock, so two concurrent sendAudio calls
            // cannot both pass true. session and muted are captured as they are when the task is
            // posted.
            handler.post(new TranslatorSocketTask(audio,sampleRate,firstChunkPending,resultListener,session,muted));
            firstChunkPending=false;
        }
    }

    public void start(String subject,StartCallback callback){
        // mute runs first to close any open session. muted is then reset to false because mute has
        // just set it to true.
        mute(subject);
        muted=false;
        firstChunkPending=true;
        TranslateWebSocketTask task=new TranslateWebSocketTask(new ResultHandler(this,callback,subject));
        task.execute();
    }

    public void mute(String subject){
        muted=true;
        firstChunkPending=false;
        //关闭音频帧过滤
        AVChatManager.getInstance().setParameter(AVChatParameters.KEY_AUDIO_FRAME_FILTER, false);
        //取消静音远端音频
        AVChatManager.getInstance().muteRemoteAudio(subject,false);
        closeWithSilence();
    }

    /**
     * Sends a short silence on the open session, then closes the connection.
     */
    private void closeWithSilence(){
        // session is read here on the calling thread, and SilenceSender reads it again on the
        // handler thread when it runs.
        if (session!=null){
            handler.post(new SilenceSender(this));
        }
    }


}
