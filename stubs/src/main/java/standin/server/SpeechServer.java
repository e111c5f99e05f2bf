/*
 * Stand-in for the speech translation service (not available): a small websocket server on
 * loopback, port chosen at start, in the place of its "speech/translate" endpoint. The app's speech
 * client (translate.speech.SpeechClient over the Tyrus client) streams a WAV header and 16-bit PCM as
 * one binary message in fragments, with the languages in the url (from, to) and the key in the
 * Ocp-Apim-Subscription-Key header. The stand-in recognises no speech: for each utterance (sound
 * followed by half a second of silence) it answers one final result, in the JSON that the client
 * parses, whose recognition and translation say what it received: the bytes of audio, their length
 * at the header's rate, and the languages.
 */
package standin.server;

import org.java_websocket.WebSocket;
import org.java_websocket.WebSocketImpl;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.enums.Opcode;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class SpeechServer extends WebSocketServer {

    /** A sample quieter than this counts as silence. */
    private static final int QUIET = 256;

    /** One audio stream (one connection) as the stand-in heard it. */
    public static class Stream {
        public final String from;
        public final String to;
        /** The subscription key the client sent ("" when none). */
        public final String key;
        public int sampleRate;
        /** Bytes of audio after the WAV header. */
        public long heard;
        /** The results answered, as sent. */
        public final List<String> answers = Collections.synchronizedList(new ArrayList<String>());
        public volatile boolean closed;

        private int headerBytes;
        private int lowByte = -1;
        private boolean speaking;
        private int utteranceBytes;
        private int quietSamples;

        Stream(String from, String to, String key) {
            this.from = from;
            this.to = to;
            this.key = key;
        }

        /** Takes a fragment of the stream; returns the utterances it ended, in bytes of audio. */
        synchronized List<Integer> hear(ByteBuffer data) {
            List<Integer> ended = new ArrayList<>();
            while (data.hasRemaining()) {
                int b = data.get() & 0xff;
                if (headerBytes < 44) {
                    // The rate is the little-endian int at offset 24 of the header.
                    if (headerBytes >= 24 && headerBytes < 28) {
                        sampleRate |= b << (8 * (headerBytes - 24));
                    }
                    headerBytes++;
                    continue;
                }
                heard++;
                if (lowByte < 0) {
                    lowByte = b;
                    continue;
                }
                int sample = (short) (lowByte | (b << 8));
                lowByte = -1;
                if (Math.abs(sample) >= QUIET) {
                    speaking = true;
                    quietSamples = 0;
                } else if (speaking) {
                    quietSamples++;
                }
                if (speaking) {
                    utteranceBytes += 2;
                    if (quietSamples >= sampleRate / 2) {
                        ended.add(utteranceBytes - quietSamples * 2);
                        speaking = false;
                        utteranceBytes = 0;
                        quietSamples = 0;
                    }
                }
            }
            return ended;
        }
    }

    /** The streams received, oldest first. */
    public final List<Stream> streams = Collections.synchronizedList(new ArrayList<Stream>());
    private final CountDownLatch started = new CountDownLatch(1);

    private SpeechServer() {
        super(new InetSocketAddress("127.0.0.1", 0), Collections.<Draft>singletonList(new AudioDraft()));
    }

    /** Starts a server on a free loopback port. */
    static SpeechServer begin() throws InterruptedException {
        SpeechServer server = new SpeechServer();
        server.setConnectionLostTimeout(0);
        server.start();
        server.started.await();
        return server;
    }

    /** The address the app's client takes, with the api version of the service. */
    public String url() {
        return "ws://127.0.0.1:" + getPort() + "/speech/translate?api-version=1.0";
    }

    public void end() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * A draft that hands the audio fragments to the stream as they come, where the plain one would
     * wait for the end of the message (which the client never sends).
     */
    private static class AudioDraft extends Draft_6455 {
        @Override
        public void processFrame(WebSocketImpl connection, Framedata frame) throws InvalidDataException {
            if (frame.getOpcode() != Opcode.BINARY && frame.getOpcode() != Opcode.CONTINUOUS) {
                super.processFrame(connection, frame);
                return;
            }
            Stream stream = connection.getAttachment();
            for (int bytes : stream.hear(frame.getPayloadData())) {
                connection.send(answer(stream, bytes));
            }
        }

        @Override
        public Draft copyInstance() {
            return new AudioDraft();
        }
    }

    private static String answer(Stream stream, int bytes) {
        String audio = String.format(Locale.ROOT, "%d bytes of audio, %.2f s at %d Hz", bytes,
                bytes / 2.0 / stream.sampleRate, stream.sampleRate);
        try {
            String text = new JSONObject().put("type", "final").put("id", "" + (stream.answers.size() + 1))
                    .put("recognition", stream.from + ": " + audio)
                    .put("translation", stream.to + " from " + stream.from + ": " + audio).toString();
            stream.answers.add(text);
            return text;
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket connection, ClientHandshake handshake) {
        Map<String, String> query = new HashMap<>();
        String raw = URI.create(handshake.getResourceDescriptor()).getQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        String key = handshake.getFieldValue("Ocp-Apim-Subscription-Key");
        Stream stream = new Stream(String.valueOf(query.get("from")), String.valueOf(query.get("to")), key);
        connection.setAttachment(stream);
        streams.add(stream);
    }

    @Override
    public void onClose(WebSocket connection, int code, String reason, boolean remote) {
        Stream stream = connection.getAttachment();
        if (stream != null) {
            stream.closed = true;
        }
    }

    @Override
    public void onMessage(WebSocket connection, String message) {
    }

    @Override
    public void onError(WebSocket connection, Exception error) {
        error.printStackTrace();
    }
}
