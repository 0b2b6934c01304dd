package stubs;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the live-shopping partner API (real-external-api.io.naver.com) that the app's native
 * live screens call: a channel's broadcasts (ShoppingLiveFragment) and a channel's products
 * (NativeShoppingProductFragment). Its channels, broadcasts and products are read from
 * stubs/data/live/channels.json; each answer is a page of them cut from the request's channel id,
 * page number or cursor, and size, a broadcast's start date taken from its offset to now. Channel 1001
 * (the app's channel_id) opens with the broadcasts and products the viewer stand-in holds
 * (stubs/data/viewer). An unknown or empty channel gets the error body
 * (code, message, statusCode, path) that the app shows. /images/... gives a plain PNG for the
 * image URLs of that data.
 */
public final class ChannelApiServer implements HttpHandler {
    private static final int BROADCAST_PAGE_SIZE = 10;
    private static final int PRODUCT_LIMIT = 20;
    private static final DateTimeFormatter START_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");

    private final Map<String, JsonObject> channels = new LinkedHashMap<>();

    public ChannelApiServer() throws IOException {
        this(Paths.get("stubs", "data", "live", "channels.json"));
    }

    ChannelApiServer(Path data) throws IOException {
        try (Reader in = Files.newBufferedReader(data, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(in).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("channels").entrySet()) {
                channels.put(e.getKey(), e.getValue().getAsJsonObject());
            }
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = StubServers.params(exchange);
        if (path.startsWith("/images/")) {
            image(exchange, path);
            return;
        }
        if (!"GET".equals(exchange.getRequestMethod())) {
            error(exchange, 405, "METHOD_NOT_ALLOWED", "only GET is served", path);
            return;
        }
        switch (path) {
            case "/v1/adnetwork/broadcasts/channel-broadcasts":
                broadcasts(exchange, path, params);
                break;
            case "/v2/adnetwork/products/channel/shopping-products":
                products(exchange, path, params);
                break;
            default:
                error(exchange, 404, "NOT_FOUND", "unknown endpoint " + path, path);
        }
    }

    /** One page (pageNum from 1, default 1; size default 10) of the channel's broadcasts and the page count. */
    private void broadcasts(HttpExchange exchange, String path, Map<String, String> params) throws IOException {
        JsonObject channel = channel(exchange, path, params);
        if (channel == null) return;
        JsonArray all = channel.getAsJsonArray("broadcasts");
        if (all.size() == 0) {
            error(exchange, 404, "BROADCAST_NOT_FOUND", "no broadcasts in channel " + params.get("channelId"), path);
            return;
        }
        int size = number(params.get("size"), BROADCAST_PAGE_SIZE);
        int page = number(params.get("pageNum"), 1);
        if (size < 1 || page < 1) {
            error(exchange, 400, "INVALID_PARAMETER", "pageNum and size must be at least 1", path);
            return;
        }
        int totalPage = (all.size() + size - 1) / size;
        JsonArray items = new JsonArray();
        LocalDateTime now = LocalDateTime.now();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            JsonObject item = all.get(i).getAsJsonObject().deepCopy();
            JsonElement offset = item.remove("startOffsetMinutes");
            if (offset != null) {
                item.addProperty("expectedStartDate", now.plusMinutes(offset.getAsLong()).format(START_DATE));
            }
            items.add(item);
        }
        JsonObject out = new JsonObject();
        out.addProperty("totalCount", all.size());
        out.addProperty("totalPage", totalPage);
        out.addProperty("pageNum", page);
        out.addProperty("size", size);
        out.add("items", items);
        StubServers.sendJson(exchange, 200, out.toString());
    }

    /** limit products (default 20) from the cursor next (an offset; none = the start), and the next cursor. */
    private void products(HttpExchange exchange, String path, Map<String, String> params) throws IOException {
        JsonObject channel = channel(exchange, path, params);
        if (channel == null) return;
        JsonArray all = channel.getAsJsonArray("products");
        if (all.size() == 0) {
            error(exchange, 404, "PRODUCT_NOT_FOUND", "no products in channel " + params.get("channelId"), path);
            return;
        }
        int limit = number(params.get("limit"), PRODUCT_LIMIT);
        String next = params.getOrDefault("next", "");
        int from = next.isEmpty() ? 0 : number(next, -1);
        if (limit < 1 || from < 0 || from > all.size()) {
            error(exchange, 400, "INVALID_PARAMETER", "bad limit or next: " + limit + ", " + next, path);
            return;
        }
        int to = Math.min(all.size(), from + limit);
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) list.add(all.get(i));
        JsonObject out = new JsonObject();
        out.addProperty("count", all.size());
        out.add("list", list);
        if (to < all.size()) out.addProperty("next", String.valueOf(to));
        else out.add("next", null);
        StubServers.sendJson(exchange, 200, new GsonBuilder().serializeNulls().create().toJson(out));
    }

    private JsonObject channel(HttpExchange exchange, String path, Map<String, String> params) throws IOException {
        String id = params.getOrDefault("channelId", "").trim();
        if (id.isEmpty()) {
            error(exchange, 400, "INVALID_PARAMETER", "channelId is required", path);
            return null;
        }
        JsonObject channel = channels.get(id);
        if (channel == null) {
            error(exchange, 404, "CHANNEL_NOT_FOUND", "channel " + id + " does not exist", path);
        }
        return channel;
    }

    private static int number(String value, int fallback) {
        if (value == null || value.isEmpty()) return fallback;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static void error(HttpExchange exchange, int status, String code, String message, String path) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        out.addProperty("reason", status == 404 ? "Not Found" : status == 405 ? "Method Not Allowed" : "Bad Request");
        out.addProperty("statusCode", status);
        out.addProperty("path", path);
        out.addProperty("applicationName", "adnetwork-api");
        StubServers.sendJson(exchange, status, out.toString());
    }

    /** A 240x240 PNG of one colour taken from the image's name, so each product and broadcast looks apart. */
    private static void image(HttpExchange exchange, String path) throws IOException {
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 240, 240);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        StubServers.send(exchange, 200, "image/png", png.toByteArray());
    }
}
