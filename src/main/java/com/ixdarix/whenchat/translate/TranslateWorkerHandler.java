/*
 * Worker-thread handler that carries SpeechTranslator's audio messages to the SpeechClient: it
 * writes the header at the start of a burst, sends resampled audio frames, sends silence, and
 * disconnects.
 */
package com.ixdarix.whenchat.translate;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.ixdarix.whenchat.translate.speech.SpeechClient;

class TranslateWorkerHandler extends Handler {
    final TranslateStartTask task;
    final SpeechClient client;

    TranslateWorkerHandler(TranslateStartTask task, Looper looper, SpeechClient client) {
        super(looper);
        this.task = task;
        this.client = client;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs before every message, including MSG_STOP, so a dropped connection is reopened
        // first. A failed connect is only printed, and the message is still handled.
        if (!this.client.isConnected()) {
            try {
                this.client.connect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        switch (msg.what) {
            case SpeechTranslator.MSG_START:
                // 16000 matches the rate resample produces, so header and audio data agree.
                this.client.sendWavHeader(16000);
                return;
            case SpeechTranslator.MSG_SEND_AUDIO:
                // Runs on this thread, so the resampler is used only from the worker here.
                byte[] sidAudioData = this.task.translator.resample((AVChatAudioFrame) msg.obj);
                this.client.sendBytes(sidAudioData);
                return;
            case SpeechTranslator.MSG_SILENCE:
                this.client.sendSilence();
                return;
            case SpeechTranslator.MSG_STOP:
                this.client.disconnect();
                return;
            default:
                return;
        }
    }
}
