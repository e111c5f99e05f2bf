/*
 * The start task run on SpeechTranslator's executor thread. It hands the language pair to
 * SpeechConfigurator and creates the SpeechClient. Then it turns its thread into a Looper thread
 * that serves the translator's messages until release quits the loop.
 */
package com.ixdarix.whenchat.translate;

import android.os.Looper;

import com.ixdarix.whenchat.translate.callback.TranslateCallback;
import com.ixdarix.whenchat.translate.speech.SpeechClient;
import com.ixdarix.whenchat.translate.speech.SpeechConfigurator;

class TranslateStartTask implements Runnable {
    final SpeechTranslator translator;
    final TranslateCallback callback;

    TranslateStartTask(SpeechTranslator translator, TranslateCallback callback) {
        this.translator = translator;
        this.callback = callback;
    }

    @Override
    public void run() {
        SpeechConfigurator.setLanguagePair(this.translator.sourceLanguage, this.translator.targetLanguage);
        SpeechClient client = new SpeechClient(this.callback);
        // If a handler with a looper already exists, the task returns without looping, and the
        // earlier handler keeps serving messages.
        if (this.translator.handler == null || this.translator.handler.getLooper() == null) {
            Looper.prepare();
            // Publishing the handler releases callers waiting in sendAudioData. Looper.loop then
            // blocks this thread until the looper is quit.
            this.translator.handler = new TranslateWorkerHandler(this, Looper.myLooper(), client);
            Looper.loop();
        }
    }
}
