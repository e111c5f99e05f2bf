/*
 * Runs on the main thread inside CallbackHandler and turns message codes back into
 * TranslateCallback calls. It casts obj to the type each code was posted with in SpeechTranslator,
 * and ignores codes it does not know.
 */
package com.ixdarix.whenchat.translate;

import android.os.Message;

import com.ixdarix.whenchat.translate.callback.TranslateCallback;
import com.ixdarix.whenchat.translate.entity.TranslateResult;

import javax.websocket.CloseReason;
import javax.websocket.Session;

class TranslateMessageDispatcher implements SpeechTranslator.CallbackHandler.MessageCallback {
    final SpeechTranslator translator;
    final TranslateCallback callback;

    TranslateMessageDispatcher(SpeechTranslator translator, TranslateCallback callback) {
        this.translator = translator;
        this.callback = callback;
    }

    @Override
    public void onMessage(Message msg) {
        // With no callback given to attach, every message is dropped. Each case returns at once,
        // so one message produces at most one callback.
        if (this.callback != null) {
            switch (msg.what) {
                case SpeechTranslator.MSG_SESSION:
                    this.callback.onSessionOpen((Session) msg.obj);
                    return;
                case SpeechTranslator.MSG_RESULT:
                    this.callback.onTranslateResult((TranslateResult) msg.obj);
                    return;
                case SpeechTranslator.MSG_BYTES:
                    this.callback.onAudioData((byte[]) msg.obj);
                    return;
                case SpeechTranslator.MSG_CLOSE:
                    this.callback.onSessionClose((CloseReason) msg.obj);
                    return;
                case SpeechTranslator.MSG_ERROR:
                    this.callback.onSessionError((Throwable) msg.obj);
                    return;
                default:
                    return;
            }
        }
    }
}
