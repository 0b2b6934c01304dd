package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the player's QoE service (not part of this project), on the host stubs/hosts names for it
 * (qoe.prismplayer-api.example):
 * <ul>
 * <li>GET .../policy[?stage=]: the QoE policy, {"qoePolicy":{"host","path","timeTable"}}: the time table and the report
 * path from stubs/data/player/qoe.json, the host the request was sent to (so reports come back here), the path
 * ending in the stage asked for (RELEASE when none; an unknown stage is refused with 400);</li>
 * <li>POST {reportPath}/{stage}: a QoE report (JSON; quality or error snapshot), stored as received and readable through
 * {@link #reports()}; a body that is not a JSON object is refused with 400.</li>
 * </ul>
 * Every request is recorded: {@link #received()}.
 */
public final class QoeServer implements HttpHandler {
    private static final List<String> RECEIVED = Collections.synchronizedList(new ArrayList<>());
    private static final List<JsonObject> REPORTS = Collections.synchronizedList(new ArrayList<>());

    private final JsonObject config;

    public QoeServer() throws IOException {
        config = JsonParser.parseString(Files.readString(Paths.get("stubs/data/player/qoe.json"))).getAsJsonObject();
    }

    /** Every request so far ("METHOD path?query body"), oldest first. */
    public static List<String> received() {
        synchronized (RECEIVED) {
            return new ArrayList<>(RECEIVED);
        }
    }

    /** Every report stored so far, oldest first. */
    public static List<JsonObject> reports() {
        synchronized (REPORTS) {
            return new ArrayList<>(REPORTS);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        byte[] body = StubServers.readBody(ex);
        RECEIVED.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query) + " " + new String(body, StandardCharsets.UTF_8));
        String reportPath = config.get("reportPath").getAsString();
        if ("GET".equals(ex.getRequestMethod()) && path.endsWith("/policy")) {
            Map<String, String> params = StubServers.params(ex);
            String stage = params.getOrDefault("stage", "RELEASE");
            if (!stages().contains(stage)) {
                StubServers.sendJson(ex, 400, "{\"error\":\"unknown stage " + stage + "\"}");
                return;
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            JsonObject policy = new JsonObject();
            policy.addProperty("host", host);
            policy.addProperty("path", reportPath + "/" + stage);
            policy.add("timeTable", config.getAsJsonArray("timeTable").deepCopy());
            JsonObject answer = new JsonObject();
            answer.add("qoePolicy", policy);
            StubServers.sendJson(ex, 200, answer.toString());
        } else if ("POST".equals(ex.getRequestMethod()) && path.startsWith(reportPath + "/")) {
            String stage = path.substring(reportPath.length() + 1);
            if (!stages().contains(stage)) {
                StubServers.sendJson(ex, 404, "{\"error\":\"no report path for stage " + stage + "\"}");
                return;
            }
            JsonObject report;
            try {
                JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                report = json.getAsJsonObject();
            } catch (JsonParseException | IllegalStateException e) {
                StubServers.sendJson(ex, 400, "{\"error\":\"not a JSON report\"}");
                return;
            }
            REPORTS.add(report);
            StubServers.sendJson(ex, 200, "{\"result\":\"ok\",\"received\":" + REPORTS.size() + "}");
        } else {
            StubServers.sendJson(ex, 404, "{\"error\":\"no QoE route " + ex.getRequestMethod() + " " + path + "\"}");
        }
    }

    private List<String> stages() {
        List<String> out = new ArrayList<>();
        JsonArray stages = config.getAsJsonArray("stages");
        for (JsonElement e : stages) out.add(e.getAsString());
        return out;
    }
}
