/*
 * Stand-in for the app's server (not the real one, which is not available): a small HTTP server on
 * loopback, port chosen at start. The app POSTs protobuf bodies to
 * "gc/PortCall?Unid=..&Port=NAME&CheckCode=LOGINSTATE;1.4.0;android;4"; each port is registered with
 * the key its request class encrypts with, and answers from the state that the port classes keep.
 * Web pages (h5/...) are served as plain pages that carry their name as title; a registered name
 * (e.g. GetIP.aspx) answers from its handler instead. Stored files are served under files/.
 */
package standin.server;

import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.utils.CryptoUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppServer {

    /** How a port's request class encrypts its body (and reads the answer). */
    public enum Crypto {
        /** PlainByteRequest. */
        PLAIN,
        /** EncryptedByteRequest: AES with the key that the class names. */
        FIXED_KEY,
        /** ConfiguredByteRequest: AES with AppConfig.dbKeyAlt. */
        CONFIGURED_KEY
    }

    /** One request as the port sees it. */
    public static class Call {
        public final String port;
        /** The first field of CheckCode: the caller's login state (0 when signed out). */
        public final int loginState;
        public final Map<String, String> query;
        public final byte[] body;
        /** The caller's IP address. */
        public final String remoteAddress;

        Call(String port, int loginState, Map<String, String> query, byte[] body, String remoteAddress) {
            this.port = port;
            this.loginState = loginState;
            this.query = query;
            this.body = body;
            this.remoteAddress = remoteAddress;
        }
    }

    /** A port's handler: reads the request message and returns the answer's bytes. */
    public interface Port {
        byte[] handle(Call call) throws Exception;
    }

    /** The key that EncryptedByteRequest names for its bodies. */
    static final String FIXED_KEY = "AES_KEY_16_CHARS";

    private final HttpServer http;
    private final Map<String, Crypto> cryptos = new HashMap<>();
    private final Map<String, Port> ports = new HashMap<>();
    private final Map<String, Byte> statusReplies = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** The ports called, in order. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public CorePorts core;
    public AccountPorts accounts;
    public MainFramePorts mainFrame;
    public NoticePorts notices;
    public MinePorts mine;
    public CallPorts videoCalls;
    public DynamicPorts dynamic;
    public EarningsPorts earnings;
    public WalletPorts wallet;
    public VipPorts vip;
    public FriendCallPorts friendCalls;
    public PersonalPorts personal;
    public LanguagePorts languages;

    private AppServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    /** Starts a server on a free loopback port and points AppConfig at it. */
    public static AppServer start() throws IOException, InterruptedException {
        AppServer server = new AppServer();
        // Each area's port class registers its ports here.
        server.core = new CorePorts(server);
        server.accounts = new AccountPorts(server);
        server.mainFrame = new MainFramePorts(server);
        server.notices = new NoticePorts(server);
        server.mine = new MinePorts(server);
        server.videoCalls = new CallPorts(server);
        server.dynamic = new DynamicPorts(server);
        server.earnings = new EarningsPorts(server);
        server.wallet = new WalletPorts(server);
        server.vip = new VipPorts(server);
        server.friendCalls = new FriendCallPorts(server);
        server.personal = new PersonalPorts(server);
        server.languages = new LanguagePorts(server);
        server.http.start();
        AppConfig.setServer(server.url(), server.url() + "h5/");
        return server;
    }

    public void stop() {
        http.stop(0);
        languages.speech.end();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void register(String port, Crypto crypto, Port handler) {
        cryptos.put(port, crypto);
        ports.put(port, handler);
    }

    /**
     * Makes the port answer the one-byte status reply (an ASCII digit such as '5', or 60 + hours of
     * maintenance) instead of running its handler; null restores the handler.
     */
    public synchronized void setStatusReply(String port, Byte reply) {
        if (reply == null) {
            statusReplies.remove(port);
        } else {
            statusReplies.put(port, reply);
        }
    }

    private synchronized Byte statusReply(String port) {
        return statusReplies.get(port);
    }

    /** Keeps the bytes as a file served under files/ and returns its url. */
    public synchronized String storeFile(String name, byte[] data) {
        String stored = (files.size() + 1) + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(stored, data);
        return url() + "files/" + stored;
    }

    /** The bytes of a stored file, by its url; null if there is none. */
    public synchronized byte[] file(String url) {
        return files.get(url.substring(url.lastIndexOf('/') + 1));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        int status = 200;
        byte[] answer;
        String contentType = "application/octet-stream";
        String remoteAddress = exchange.getRemoteAddress().getAddress().getHostAddress();
        try {
            if (path.startsWith("/files/")) {
                answer = file(path);
                if (answer == null) {
                    status = 404;
                    answer = ("no file " + path).getBytes("UTF-8");
                } else {
                    String type = URLConnection.guessContentTypeFromName(path);
                    contentType = type == null ? contentType : type;
                }
            } else if (path.endsWith("/PortCall")) {
                String name = query.get("Port");
                calls.add(name);
                Port port = ports.get(name);
                Byte reply = statusReply(name);
                if (reply != null) {
                    answer = encrypt(cryptos.get(name), new byte[]{reply});
                } else if (port == null) {
                    status = 404;
                    answer = ("no port " + name).getBytes("UTF-8");
                } else {
                    String checkCode = query.get("CheckCode");
                    int loginState = checkCode == null ? 0 : Integer.parseInt(checkCode.split(";")[0]);
                    Crypto crypto = cryptos.get(name);
                    answer = port.handle(new Call(name, loginState, query, decrypt(crypto, body), remoteAddress));
                    answer = encrypt(crypto, answer);
                }
            } else {
                Port page = ports.get(path.substring(path.lastIndexOf('/') + 1));
                if (page != null) {
                    calls.add(path);
                    answer = page.handle(new Call(path, 0, query, body, remoteAddress));
                    contentType = "text/plain; charset=utf-8";
                } else {
                    String name = path.substring(path.lastIndexOf('/') + 1);
                    answer = ("<html><head><title>" + name + "</title></head><body><h1>" + name
                            + "</h1></body></html>").getBytes("UTF-8");
                    contentType = "text/html; charset=utf-8";
                }
            }
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e).getBytes("UTF-8");
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    private static byte[] decrypt(Crypto crypto, byte[] body) throws Exception {
        if (crypto == Crypto.PLAIN || body.length == 0) {
            return body;
        }
        return CryptoUtils.aesDecrypt(body, crypto == Crypto.FIXED_KEY ? FIXED_KEY : AppConfig.dbKeyAlt);
    }

    private static byte[] encrypt(Crypto crypto, byte[] answer) throws Exception {
        if (crypto == Crypto.PLAIN) {
            return answer;
        }
        return CryptoUtils.aesEncrypt(answer, crypto == Crypto.FIXED_KEY ? FIXED_KEY : AppConfig.dbKeyAlt);
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
