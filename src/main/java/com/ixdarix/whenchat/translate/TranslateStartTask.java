package com.ixdarix.whenchat.translate;

import android.os.Looper;

import com.ixdarix.whenchat.translate.callback.TranslateCallback;
import com.ixdarix.whenchat.translate.socket.SpeechConfig;
import com.ixdarix.whenchat.translate.socket.SpeechSocketClient;

class TranslateStartTask implements Runnable {
    final SpeechTranslator translator;
    final TranslateCallback callback;

    TranslateStartTask(SpeechTranslator translator, TranslateCallback callback) {
        this.translator = translator;
        this.callback = callback;
    }

    @Override
    public void run() {
        SpeechConfig.setLanguages(this.translator.sourceLanguage, this.translator.targetLanguage);
        SpeechSocketClient client = new SpeechSocketClient(this.callback);
        if (this.translator.handler == null || this.translator.handler.getLooper() == null) {
            Looper.prepare();
            this.translator.handler = new TranslateWorkerHandler(this, Looper.myLooper(), client);
            Looper.loop();
        }
    }
}
