package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the crash-log collector (not part of this project) that the crash-log library (nelo/*,
 * com/naver/nelo/*, behind the com.navercorp.nelo2.android.NeloLog stand-in) posts to: the viewer's report server
 * https://log-collector.example/_store, and the player's, which its native key store names. A POST carries one
 * JSON event or an array of them, gzip-compressed when Content-Encoding says so; each event is stored as received
 * and readable through {@link #events()}. An empty or unreadable body is refused with 400.
 */
public final class LogCollectorServer implements HttpHandler {
    private static final List<JsonObject> EVENTS = Collections.synchronizedList(new ArrayList<>());
    private static final List<String> POSTS = Collections.synchronizedList(new ArrayList<>());
    private static volatile long delayMs;

    /** Answers each later request only after ms (0: at once), as a collector behind a slow network does. */
    public static void setDelay(long ms) {
        delayMs = ms;
    }

    /** Every event stored so far, oldest first. */
    public static List<JsonObject> events() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    /** Every request so far ("METHOD host/path body", the body gzip-decoded). */
    public static List<String> posts() {
        synchronized (POSTS) {
            return new ArrayList<>(POSTS);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        byte[] body = StubServers.readBody(ex);
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding")) && body.length > 0) {
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
                body = in.readAllBytes();
            }
        }
        if (delayMs > 0) {
            try {
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        String text = new String(body, StandardCharsets.UTF_8);
        POSTS.add(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI().getPath() + " " + text);
        if (!"POST".equals(ex.getRequestMethod())) {
            StubServers.sendJson(ex, 405, "{\"error\":\"POST only\"}");
            return;
        }
        List<JsonObject> received = new ArrayList<>();
        try {
            JsonElement json = JsonParser.parseString(text);
            if (json.isJsonArray()) {
                for (JsonElement e : json.getAsJsonArray()) received.add(e.getAsJsonObject());
            } else {
                received.add(json.getAsJsonObject());
            }
        } catch (JsonParseException | IllegalStateException e) {
            StubServers.sendJson(ex, 400, "{\"error\":\"not a JSON event or list of events\"}");
            return;
        }
        if (received.isEmpty()) {
            StubServers.sendJson(ex, 400, "{\"error\":\"no events\"}");
            return;
        }
        EVENTS.addAll(received);
        StubServers.sendJson(ex, 200, "{\"result\":\"ok\",\"count\":" + received.size() + "}");
    }
}
