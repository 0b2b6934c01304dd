package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad server (not part of this project), https://ad.prismplayer-api.example, from the stored ads of
 * stubs/data/ad/ads.json (each: id, the content vids it runs with, its tracking events and their offsets in seconds):
 * <ul>
 * <li>GET vod/ads?vid={vid}: the tracking beacons of the ads running with that content, as a play info's
 * "trackings" ({"default": [{event, offset, url}]}); each url is this server's track/{adId}/{event}?vid={vid};</li>
 * <li>GET track/{adId}/{event}: a beacon the player sends; 204, or 404 for an ad or event not stored.</li>
 * </ul>
 * Every request is recorded ("host/path?query") and readable through {@link #received(String)}.
 */
public final class AdServer implements HttpHandler {
    static final String BASE = "https://ad.prismplayer-api.example/";
    private static final List<String> RECEIVED = Collections.synchronizedList(new ArrayList<>());
    private final JsonArray ads;

    AdServer() throws IOException {
        Path data = Paths.get(System.getProperty("stubs.data", "stubs/data"), "ad", "ads.json");
        ads = JsonParser.parseString(new String(Files.readAllBytes(data), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("ads");
    }

    /** The requests received so far whose "host/path?query" contains [part] (all for null), oldest first. */
    public static List<String> received(String part) {
        List<String> out = new ArrayList<>();
        synchronized (RECEIVED) {
            for (String r : RECEIVED) if (part == null || r.contains(part)) out.add(r);
        }
        return out;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/", "");
        String query = ex.getRequestURI().getRawQuery();
        RECEIVED.add(ex.getRequestHeaders().getFirst("Host") + "/" + path + (query == null ? "" : "?" + query));
        Map<String, String> params = StubServers.params(ex);
        String[] parts = path.split("/");
        if (path.equals("vod/ads") && "GET".equals(ex.getRequestMethod())) {
            String vid = params.get("vid");
            JsonArray trackings = new JsonArray();
            for (JsonElement e : ads) {
                JsonObject ad = e.getAsJsonObject();
                if (vid == null || !targets(ad, vid)) continue;
                for (JsonElement t : ad.getAsJsonArray("trackings")) {
                    JsonObject tracking = t.getAsJsonObject();
                    String event = tracking.get("event").getAsString();
                    JsonObject entry = new JsonObject();
                    entry.addProperty("event", event);
                    entry.addProperty("offset", tracking.get("offset").getAsLong());
                    entry.addProperty("url", BASE + "track/" + ad.get("id").getAsString() + "/" + event + "?vid=" + vid);
                    trackings.add(entry);
                }
            }
            JsonObject out = new JsonObject();
            out.add("default", trackings);
            StubServers.sendJson(ex, 200, out.toString());
        } else if (parts.length == 3 && parts[0].equals("track")) {
            JsonObject ad = ad(parts[1]);
            boolean known = false;
            if (ad != null) {
                for (JsonElement t : ad.getAsJsonArray("trackings")) known |= t.getAsJsonObject().get("event").getAsString().equals(parts[2]);
            }
            StubServers.send(ex, known ? 204 : 404, "text/plain", new byte[0]);
        } else {
            StubServers.sendJson(ex, 404, "{\"error\":\"no such ad API: " + path + "\"}");
        }
    }

    private static boolean targets(JsonObject ad, String vid) {
        for (JsonElement v : ad.getAsJsonArray("targets")) if (v.getAsString().equals(vid)) return true;
        return false;
    }

    private JsonObject ad(String id) {
        for (JsonElement e : ads) if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }
}
