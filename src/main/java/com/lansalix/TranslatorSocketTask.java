/*
 * Streams one buffer of audio over a WebSocket session that the caller has already opened, and
 * reacts to what the server sends back. run calls streamAudio, which calls sendAudioChunk to write
 * an optional 44-byte header and then the raw bytes through the session's send stream. Text
 * replies go to the listener, and any binary reply closes the session. Exceptions at each step are
 * printed and swallowed, so run never reports a failure to its caller.
 */
package com.lansalix;

import com.ixdarix.whenchat.utils.AppLogger;

import java.io.OutputStream;

import javax.websocket.ClientEndpoint;
import javax.websocket.CloseReason;
import javax.websocket.OnClose;
import javax.websocket.OnError;
import javax.websocket.OnMessage;
import javax.websocket.Session;

@ClientEndpoint(configurator = SubscriptionKeyConfigurator.class)
public class TranslatorSocketTask implements Runnable {

    private final String LOG_TAG="TranslatorRunable==";

    /**
     * These URL parts are static and not final. FULL_URL is concatenated once, when the class is
     * initialized, so later changes to HOST, PATH or QUERY do not alter it.
     */
    static String HOST = "wss://dev.microsofttranslator.com";
    static String PATH = "/speech/translate";
    static String QUERY = "?api-version=1.0&from=en-US&to=it-IT&features=texttospeech&voice=it-IT-Elsa";
    static String FULL_URL = HOST+PATH+QUERY;
    private byte[] audioData;
    private int sampleRate;
    private boolean withHeader;

    //registord speech result
    private SpeechTranslatorHost.SpeechResultListener listener = null;

    //current session
    private Session session = null;

    private boolean closeOnFinish;

    /**
     * The caller supplies the session, which must be open before run. A null session makes
     * sendAudioChunk fail with a NullPointerException that is only printed.
     */
    public TranslatorSocketTask(byte[] audioData, int sampleRate, boolean withHeader, SpeechTranslatorHost.SpeechResultListener listener, Session session, boolean closeOnFinish) {
        this.audioData = audioData;
        this.sampleRate = sampleRate;
        this.withHeader = withHeader;
        this.listener = listener;
        this.session = session;
        this.closeOnFinish = closeOnFinish;
    }

    @Override
    public void run() {
        try {
            streamAudio();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @OnMessage
    public void onTextMessage(String text, Session session) {
        AppLogger.info(LOG_TAG,"Text message received.");
        AppLogger.info(LOG_TAG,text);
        // With no listener, a reply is logged and then dropped.
        if (listener != null){
            listener.onResult(text);
        }
    }

    @OnMessage
    public void onBinaryMessage(byte[] message, Session session) {
        try {
            AppLogger.info(LOG_TAG,"Binary message received.");
            AppLogger.info(LOG_TAG,"Message contents written to file.");
            // Any binary frame ends the exchange by closing the session.
            closeConnection();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @OnError
    public void onError(Session session, Throwable throwable) {
        AppLogger.info(LOG_TAG,"Error message received: " + throwable.getMessage());
    }

    @OnClose
    public void onClose(CloseReason reason) {
        AppLogger.info(LOG_TAG,"Close message received: " + reason.getReasonPhrase());
    }

    public void streamAudio() {
        try {
            sendAudioChunk(audioData);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void sendAudioChunk(byte[] audioData) {
        try {
            OutputStream os = session.getBasicRemote().getSendStream();
            // When requested, the header goes into the same send stream ahead of the audio, so
            // both travel in one binary message.
            if (withHeader)
                os.write(buildWavHeader());
            AppLogger.info(LOG_TAG,"Sending audio.");
            os.write(audioData);
            os.flush();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private byte[] buildWavHeader() {
        AppLogger.info(LOG_TAG,"Pack audio header.");
        // Only the rate fields vary. Bytes 24 to 27 hold sampleRate and bytes 28 to 31 hold
        // sampleRate * 2, each little-endian. For 16000 (0x3E80) they are 80 3E 00 00, and for
        // 32000 (0x7D00) they are 00 7D 00 00.
        byte[] header = {(byte) 0x52, (byte) 0x49, (byte) 0x46, (byte) 0x46,
                (byte) 0, (byte) 0, (byte) 0, (byte) 0,
                (byte) 0x57, (byte) 0x41, (byte) 0x56, (byte) 0x45,
                (byte) 0x66, (byte) 0x6d, (byte) 0x74, (byte) 0x20,
                (byte) 16, (byte) 0, (byte) 0, (byte) 0,
                (byte) 1, (byte) 0, (byte) 1, (byte) 0,
                (byte) ((sampleRate >> 0) & 0xff), (byte) ((sampleRate >> 8) & 0xff),
                (byte) ((sampleRate >> 16) & 0xff), (byte) ((sampleRate >> 24) & 0xff),
                (byte) (((sampleRate * 2) >> 0) & 0xff), (byte) (((sampleRate * 2) >> 8) & 0xff),
                (byte) (((sampleRate * 2) >> 16) & 0xff), (byte) (((sampleRate * 2) >> 24) & 0xff),
                (byte) 2, (byte) 0,
                (byte) 16, (byte) 0,
                (byte) 0x64, (byte) 0x61, (byte) 0x74, (byte) 0x61,
                (byte) 0, (byte) 0, (byte) 0, (byte) 0};

        return header;
    }

    public void closeConnection() throws Exception {
        try{
            // Closing is skipped when there is no session or it is already closed. Close errors
            // are printed, so callers such as onBinaryMessage see no exception from here.
            if (session != null && session.isOpen()){
                AppLogger.info(LOG_TAG,"Closing connection.");
                session.close();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
