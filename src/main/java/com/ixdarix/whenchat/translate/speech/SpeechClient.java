/*
 * Wraps a WebSocket session to the speech translation service. connect() opens it with the URL and
 * header built by SpeechConfigurator, and the annotated handlers pass parsed text results, audio
 * frames, errors and close events to the TranslateCallback given at construction. The send methods
 * write binary data only while a session exists and connected is true, and a failed write
 * disconnects. The handlers, connect and disconnect all update the shared session and connected
 * state.
 */
package com.ixdarix.whenchat.translate.speech;

import com.ixdarix.whenchat.translate.callback.TranslateCallback;
import com.ixdarix.whenchat.translate.entity.TranslateResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;

import javax.websocket.ClientEndpoint;
import javax.websocket.CloseReason;
import javax.websocket.ContainerProvider;
import javax.websocket.DeploymentException;
import javax.websocket.OnClose;
import javax.websocket.OnError;
import javax.websocket.OnMessage;
import javax.websocket.OnOpen;
import javax.websocket.Session;

import org.json.JSONObject;

/**
 * 语音翻译 WebSocket 客户端
 */
@ClientEndpoint(configurator = SpeechConfigurator.class)
public class SpeechClient {
    private TranslateCallback listener;
    private Session session;

    /**
     * Set true only after connectToServer returns. It is cleared by onClose, disconnect, a failed
     * send, or any send attempted without a session.
     */
    private boolean connected = false;

    public SpeechClient(TranslateCallback listener) {
        this.listener = listener;
    }

    @OnOpen
    public void onOpen(Session session) {
        this.session = session;
        listener.onSessionOpen(session);
    }

    @OnMessage
    public void onTextMessage(String message, Session session) {
        // Missing keys become empty strings through optString, and malformed JSON is dropped
        // silently. Only results that are not empty reach the listener.
        try {
            JSONObject obj = new JSONObject(message);
            TranslateResult result = new TranslateResult();
            result.setId(obj.optString("id"));
            result.setType(obj.optString("type"));
            result.setRecognition(obj.optString("recognition"));
            result.setTranslation(obj.optString("translation"));
            if (null != result && !result.isEmpty()) listener.onTranslateResult(result);
        } catch (Exception e) {
        }
    }

    @OnMessage
    public void onBinaryMessage(byte[] data, Session session) {
        listener.onAudioData(data);
    }

    @OnError
    public void onError(Session session, Throwable thr) {
        // The client disconnects before the listener is told, so isConnected() is already false
        // inside onSessionError.
        disconnect();
        listener.onSessionError(thr);
    }

    @OnClose
    public void onClose(CloseReason closeReason) {
        // The server ended the session, so it is dropped without calling close, and later sends do
        // nothing.
        this.session = null;
        this.connected = false;
        listener.onSessionClose(closeReason);
    }

    public void sendFile(String filePath) {
        boolean ready = session != null && connected;
        if (ready) {
            File file = new File(filePath);
            // A missing file, a directory or an open failure all return silently with nothing
            // sent.
            boolean exist = file.isFile() && file.exists();
            if (exist) {
                try {
                    streamAudio(new FileInputStream(file));
                } catch (FileNotFoundException e) {
                }
            }
        }
    }

    public void streamAudio(InputStream stream) {
        boolean ready = this.session != null && this.connected;
        if (ready) {
            try {
                // Reads only as many bytes as available() reports, in a single read call, then
                // sends the silence burst. When not ready, the stream is left open for the caller.
                byte[] data = new byte[stream.available()];
                stream.read(data);
                stream.close();

                sendBytes(data);
                sendSilence();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        } else {
            this.connected = false;
        }
    }

    public void sendBytes(byte[] data) {
        boolean ready = false;
        try {
            ready = (this.session != null) && this.connected;
            if (ready) {
                // Each call writes through the session's send stream. Any exception, including one
                // from a closed session, tears the connection down through disconnect.
                OutputStream stream = session.getBasicRemote().getSendStream();
                stream.write(data);
                stream.flush();
            } else {
                this.connected = false;
            }
        } catch (Exception e) {
            disconnect();
        }
    }

    public void sendSilence() {
        boolean ready = false;
        try {
            ready = (this.session != null) && this.connected;
            if (ready) {
                OutputStream stream = session.getBasicRemote().getSendStream();
                // Ten zero-filled 32000-byte chunks, 100 ms apart, send 320000 bytes and block the
                // calling thread for about one second. An interrupt lands in the catch and
                // disconnects.
                byte[] data = new byte[32000];
                for (int i = 0; i < 10; i++) {
                    stream.write(data);
                    stream.flush();
                    Thread.sleep(100);
                }
            } else {
                this.connected = false;
            }
        } catch (Exception e) {
            disconnect();
        }
    }

    public void sendWavHeader(int serverSamplingRateHertz) {
        boolean ready = (this.session != null) && this.connected;
        if (ready) {
            // Only the sampling rate is computed here: it and twice its value are each written low
            // byte first. So 16000 (0x3E80) gives 128, 62, 0, 0 and 32000 (0x7D00) gives 0, 125,
            // 0, 0.
            byte[] header = new byte[]{82, 73, 70, 70, 0, 0, 0, 0, 87, 65, 86, 69, 102, 109, 116, 32, 16, 0, 0, 0, 1, 0, 1, 0, (byte) ((serverSamplingRateHertz >> 0) & 255), (byte)
                    ((serverSamplingRateHertz >> 8) & 255), (byte) ((serverSamplingRateHertz >> 16) & 255), (byte)
                    ((serverSamplingRateHertz >> 24) & 255), (byte) (((serverSamplingRateHertz * 2) >> 0) & 255),
                    (byte) (((serverSamplingRateHertz * 2) >> 8) & 255), (byte) (((serverSamplingRateHertz * 2) >> 16) & 255), (byte)
                    (((serverSamplingRateHertz * 2) >> 24) & 255), (byte) 2, (byte) 0, 16, (byte) 0, (byte) 100, (byte) 97,
                    (byte) 116, (byte) 97, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
            sendBytes(header);
        } else {
            this.connected = false;
        }
    }

    public void connect() throws URISyntaxException, IOException, DeploymentException {
        // The URL is taken from SpeechConfigurator's static state at this moment, so the language
        // pair, features and key must be set first. If connectToServer throws, connected stays
        // false.
        ContainerProvider.getWebSocketContainer().connectToServer(this, new URI(SpeechConfigurator.buildUrl()));
        this.connected = true;
    }

    public void disconnect() {
        try {
            // Once session is null, repeated calls only reset the flag. If close throws, both
            // fields are still cleared.
            if (this.session != null) {
                this.session.close();
                this.session = null;
            }
            this.connected = false;
        } catch (Exception e) {
            this.session = null;
            this.connected = false;
        }
    }

    public boolean isConnected() {
        return this.connected;
    }
}
