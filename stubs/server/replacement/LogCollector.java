// A small working replacement of the analytics agent's log collector, for tests (see the class comment).
package replacement;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A small working replacement of the agent's log collector (https://log.collector.example), on
 * 127.0.0.1. It takes POSTs of gzip-compressed JSON: /intf/a/1/new gives each registering device a
 * new user id and answers {"success":true,"userId":...}; /intf/a/1/log keeps what each upload sends
 * and answers {"success":true}. A non-null {@link #set} adds a "set" list to the answers; with
 * {@link #fail} on it keeps nothing and answers {"success":false}.
 */
public class LogCollector {
    public final List<JSONObject> registrations = new CopyOnWriteArrayList<>();
    public final List<JSONObject> uploads = new CopyOnWriteArrayList<>();
    public final AtomicInteger requests = new AtomicInteger();
    public volatile boolean fail;
    public volatile String[] set;
    private final AtomicInteger lastUserId = new AtomicInteger();
    private final HttpServer server;

    public LogCollector() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/intf/a/1/new", exchange -> handle(exchange, registrations));
        server.createContext("/intf/a/1/log", exchange -> handle(exchange, uploads));
        server.start();
    }

    /** The full URL of a path on this collector. */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange, List<JSONObject> kept) throws IOException {
        JSONObject reply = new JSONObject();
        try {
            String body = new String(new GZIPInputStream(exchange.getRequestBody()).readAllBytes(),
                    StandardCharsets.UTF_8);
            if (!fail) {
                kept.add(new JSONObject(body));
                if (kept == registrations) {
                    reply.put("userId", "user-" + lastUserId.incrementAndGet());
                }
                if (set != null) {
                    reply.put("set", new JSONArray(set));
                }
            }
            reply.put("success", !fail);
        } catch (Exception e) {
            throw new IOException(e);
        }
        requests.incrementAndGet();
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
