/*
 * Records every incoming request, then routes it by host and path. Media paths go to the pluggable
 * media handler, the image host gets a generated one-colour PNG, and the time endpoint returns the
 * clock. Any other path under the API prefix has its signature checked before being matched
 * against a route table built once in the constructor. Each route runs while holding the instance
 * lock, over in-memory maps seeded from JSON files at construction, and a thrown Fail becomes an
 * error JSON body with that status. A second embedded server accepts WebSocket joins carrying
 * tokens issued by the auth route, and push sends event messages to every socket joined to a
 * broadcast. The static control methods act on the most recently constructed instance, so one must
 * be constructed before any of them is called.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsExchange;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Base64;
import java.util.Properties;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the servers the viewer library (livecommerceviewer) calls at the REAL phase: the live-commerce
 * API on apis.naver.com (paths selectiveApp/live_commerce/ and shoppinglive_app_sdk/live_commerce/), the log
 * collectors lcs.naver.com, ace.naver.com and groostar-collector.io.naver.com, and the notification-setting
 * domain m.notify.naver.com, and the image host img-cdn-a.example (a plain solid-colour PNG for any image path). State (broadcasts, short clips, products, coupons, chats, likes, subscriptions, Naver Pay terms agreements,
 * tokens, ...) is kept in memory, seeded from stubs/data/viewer/*.json; every answer is computed from that
 * state and the request. Play-info answers point at media under {@link #MEDIA_BASE}, served by the handler
 * put in {@link #media}. Every request received is recorded and readable through {@link #received(String)}.
 * Paths follow the viewer's Retrofit interfaces and log lines (the product detail's option-select, cart, purchase
 * and gift calls under v1/products: ShoppingLiveViewerProductDetailApi). A broadcast whose data names a live
 * session ("session": true) is joined as a WebSocket (okhttp's MockWebServer, on the address apis.naver.com resolves
 * to) with the token its auth gave: the session sends {"event", "data"} messages (likes, notices, new chats, the broadcaster's replies to
 * chats, status, promotions and their draws, share rebates).
 * As the API gateway in front of that API, it answers the server time (global.apis.gateway.example/currentTime) and
 * refuses (401) a signed request whose msgpad (time) or md (HMAC) does not check out with the gateway key of this
 * machine (stubs/gateway/NHNAPIGatewayKey.properties on the class path), as api/signing/Signer computes it.
 */
public final class ViewerServer implements HttpHandler {
    /** Media (HLS playlists and segments) for live and VOD play info; answered by {@link #media} once set. */
    public static final String MEDIA_BASE = "https://apis.naver.com/stub-media/";
    public static volatile HttpHandler media;

    private static final List<String> RECEIVED = Collections.synchronizedList(new ArrayList<>());
    private static final Gson GSON = new GsonBuilder().create();
    private static final Pattern API = Pattern.compile("^/(selectiveApp|shoppinglive_app_sdk)/live_commerce/(.*)$");
    /** The signature Signer appends to a URL's query: the time signed (msgpad) and the URL-encoded HMAC (md). */
    private static final Pattern SIGNED = Pattern.compile("(^|&)msgpad=(\\d+)&md=([^&]*)$");

    private final Map<Long, JsonObject> broadcasts = new LinkedHashMap<>();
    private final Map<Long, JsonObject> clips = new LinkedHashMap<>();
    private final Map<Long, JsonObject> groups = new LinkedHashMap<>();       // broadcast groups: title, link
    private final Map<String, JsonObject> products = new LinkedHashMap<>();
    private final Map<String, JsonObject> coupons = new LinkedHashMap<>();
    private final Map<Long, List<JsonObject>> chats = new HashMap<>();
    private final JsonObject service;
    private final Map<String, JsonObject> tokens = new HashMap<>();      // access token -> user
    private final Map<String, JsonObject> refreshTokens = new HashMap<>();
    private final Set<String> issued = new HashSet<>();                  // user|couponPublicationNo
    private final Set<String> subscribed = new HashSet<>();              // user|channelId
    private final Set<String> naverPayAgreed = new HashSet<>();          // users who agreed to Naver Pay's terms
    private final Set<String> reported = new HashSet<>();                // user|broadcastId
    private final Set<String> agreed = new HashSet<>();                  // user|type
    private final Set<String> rewarded = new HashSet<>();                // user|shortclipId|action, user|broadcastId|policyId
    private final Map<String, JsonArray> carts = new HashMap<>();
    private final Map<String, String> notifySettings = new HashMap<>();     // path -> last setting sent
    private final Map<String, Boolean> nightPush = new HashMap<>();
    private long sequence = 5000;
    private final List<Route> routes = new ArrayList<>();
    private final MockWebServer session = new MockWebServer();
    private final Map<String, Long> sessionTokens = new HashMap<>();            // token -> broadcast
    private final Map<Long, List<WebSocket>> sessions = new HashMap<>();        // broadcast -> joined viewers
    private static volatile ViewerServer instance;

    public ViewerServer() throws IOException {
        Path dir = Paths.get(System.getProperty("stubs.data", "stubs/data"), "viewer");
        long now = System.currentTimeMillis();
        for (JsonElement e : read(dir.resolve("products.json")).getAsJsonArray()) products.put(str(e, "key"), e.getAsJsonObject());
        for (JsonElement e : read(dir.resolve("coupons.json")).getAsJsonArray()) coupons.put(str(e, "couponPublicationNo"), e.getAsJsonObject());
        JsonObject seedChats = read(dir.resolve("chats.json")).getAsJsonObject();
        for (JsonElement e : read(dir.resolve("broadcasts.json")).getAsJsonArray()) {
            JsonObject b = e.getAsJsonObject();
            long id = b.get("id").getAsLong();
            b.addProperty("startAt", now + b.get("startOffsetMinutes").getAsLong() * 60_000L);
            for (JsonElement n : arr(b, "notices")) n.getAsJsonObject().addProperty("createdAtMilli", now - 600_000L);
            broadcasts.put(id, b);
            List<JsonObject> list = new ArrayList<>();
            JsonArray seeds = seedChats.has(String.valueOf(id)) ? seedChats.getAsJsonArray(String.valueOf(id)) : new JsonArray();
            for (int i = 0; i < seeds.size(); i++) {
                JsonObject c = seeds.get(i).getAsJsonObject().deepCopy();
                c.addProperty("commentNo", ++sequence);
                // replay chats carry their position in the video; live chats the time they were written
                c.addProperty("createdAtMilli", c.has("atSec") ? c.remove("atSec").getAsLong() * 1000L : now - (seeds.size() - i) * 60_000L);
                list.add(c);
            }
            chats.put(id, list);
        }
        for (JsonElement e : read(dir.resolve("groups.json")).getAsJsonArray()) groups.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        for (JsonElement e : read(dir.resolve("shortclips.json")).getAsJsonArray()) clips.put(e.getAsJsonObject().get("shortclipId").getAsLong(), e.getAsJsonObject());
        service = read(dir.resolve("service.json")).getAsJsonObject();
        JsonObject cookieUsers = service.getAsJsonObject("cookieUsers");
        for (String name : cookieUsers.keySet())
            if (cookieUsers.getAsJsonObject(name).get("naverPayTermsAgreed").getAsBoolean()) naverPayAgreed.add(str(cookieUsers.get(name), "userId"));
        routes();
        session.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) { return joinSession(request); }
        });
        session.start(InetAddress.getByName("apis.naver.com"), 0);
        instance = this;
    }

    /** The broadcaster changes a broadcast's status (ONAIR, END, ...); returns the one it had. */
    public static String setStatus(long broadcastId, String status) {
        ViewerServer server = instance;
        synchronized (server) {
            JsonObject b = server.broadcasts.get(broadcastId);
            String before = str(b, "status");
            b.addProperty("status", status);
            server.push(broadcastId, "broadcast", o("broadcastId", broadcastId, "status", server.status(b), "title", str(b, "title")));
            return before;
        }
    }

    /** The broadcaster posts a notice (CHAT, FIXED_CHAT, ...) on a broadcast. */
    public static void notice(long broadcastId, String type, String message) {
        ViewerServer server = instance;
        synchronized (server) {
            server.addNotice(server.broadcast(broadcastId), type, message);
        }
    }

    /**
     * The broadcaster draws a promotion's winners among the chatters: the live session announces the draw (UNABLE when
     * nobody was drawn) with the giveaway and the page where a winner enters the shipping address.
     */
    public static void draw(long broadcastId, String promotionId, String name, List<String> chatWinners, String giveawayName, String giveawayImageUrl) {
        instance.push(broadcastId, "promotionWinner", o("id", promotionId, "name", name, "winningStatus", chatWinners.isEmpty() ? "UNABLE" : "DRAWN",
                "chatWinnerIdNos", chatWinners, "reward", o("giveawayName", giveawayName, "giveawayImageUrl", giveawayImageUrl,
                        "shipmentInputUrl", "https://app.shoppinglive.naver.com/lives/" + broadcastId + "/promotion-winner/" + promotionId)));
    }

    /**
     * The broadcaster starts one of a broadcast's planned promotions (its data's plannedPromotions) or changes the status of a
     * listed one: v1/promotions lists it from then on, and the live session pushes it as it now is.
     */
    public static void promotion(long broadcastId, long promotionId, String status) {
        ViewerServer server = instance;
        synchronized (server) {
            JsonObject b = server.broadcast(broadcastId);
            JsonArray listed = arr(b, "promotions"), planned = arr(b, "plannedPromotions");
            for (int i = planned.size() - 1; i >= 0; i--) if (planned.get(i).getAsJsonObject().get("id").getAsLong() == promotionId) listed.add(planned.remove(i));
            if (!b.has("promotions")) b.add("promotions", listed);
            for (JsonElement p : listed) {
                if (p.getAsJsonObject().get("id").getAsLong() != promotionId) continue;
                p.getAsJsonObject().addProperty("status", status);
                JsonObject pushed = p.getAsJsonObject().deepCopy();
                pushed.addProperty("deleted", false);
                server.push(broadcastId, "promotion", pushed);
            }
        }
    }

    /** An order came through a viewer's shared link of a broadcast with a share rebate: its live session tells who earns the rebate. */
    public static void shareRebate(long broadcastId, String userId) {
        ViewerServer server = instance;
        synchronized (server) {
            JsonObject b = server.broadcast(broadcastId);
            if (!b.has("shareRebate")) throw new IllegalStateException("broadcast " + broadcastId + " has no share rebate");
            JsonObject users = server.service.getAsJsonObject("cookieUsers");
            for (String name : users.keySet()) {
                if (!userId.equals(str(users.get(name), "userId"))) continue;
                String nickname = str(users.get(name), "nickName");
                String message = nickname + " earns a rebate for sharing " + str(b, "title");
                server.push(broadcastId, "rebateNotice", o("nickname", nickname, "message", message, "headsUpMessage", message));
            }
        }
    }

    /** The shop's stock of a product (its data's key) changes, as sales elsewhere take it; returns the stock it had. */
    public static int setStock(String key, int stock) {
        ViewerServer server = instance;
        synchronized (server) {
            JsonObject p = server.products.get(key);
            int before = p.get("stock").getAsInt();
            p.addProperty("stock", stock);
            return before;
        }
    }

    /** The user agrees to Naver Pay's terms on their page (Naver Pay's own, which the viewer opens and this stand-in does not serve). */
    public static void agreeNaverPayTerms(String userId) {
        ViewerServer server = instance;
        synchronized (server) {
            server.naverPayAgreed.add(userId);
        }
    }

    /** Every request received so far ("METHOD host/path?query body"), those containing {@code part}. */
    public static List<String> received(String part) {
        List<String> out = new ArrayList<>();
        synchronized (RECEIVED) {
            for (String r : RECEIVED) if (part == null || r.contains(part)) out.add(r);
        }
        return out;
    }

    // ---------------------------------------------------------------------------------------- dispatch

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":.*", "");
        String path = ex.getRequestURI().getPath();
        byte[] body = StubServers.readBody(ex);
        String query = ex.getRequestURI().getRawQuery();
        RECEIVED.add(ex.getRequestMethod() + " " + host + path + (query == null ? "" : "?" + query)
                + (body.length == 0 ? "" : " " + new String(body, StandardCharsets.UTF_8)));
        if (path.startsWith("/stub-media/")) {
            HttpHandler m = media;
            if (m != null) m.handle(ex); else StubServers.send(ex, 404, "text/plain", "no media stand-in".getBytes());
            return;
        }
        if (host.equals("img-cdn-a.example")) {
            StubServers.send(ex, 200, "image/png", png(path.hashCode()));
            return;
        }
        if (host.equals("global.apis.gateway.example") && path.equals("/currentTime")) {
            StubServers.send(ex, 200, "text/plain", String.valueOf(System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Matcher api = API.matcher(path);
        String refused = api.matches() ? badSignature(ex, host, query) : null;
        if (refused != null) {
            StubServers.sendJson(ex, 401, GSON.toJson(o("code", "401", "message", refused)));
            return;
        }
        if (!host.equals("apis.naver.com") || !api.matches()) {
            // log collectors and the notification-setting domain: what they receive is recorded above
            if (host.equals("m.notify.naver.com") && body.length > 0) {
                synchronized (this) { notifySettings.put(path, new String(body, StandardCharsets.UTF_8)); }
            }
            StubServers.send(ex, 200, "application/json", new byte[0]);
            return;
        }
        Req r = new Req(ex, api.group(2), body);
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(r.path);
            if (!route.method.equals(r.method) || !m.matches()) continue;
            for (int i = 0; i < route.names.size(); i++) r.vars.put(route.names.get(i), m.group(i + 1));
            Object answer;
            try {
                synchronized (this) {
                    answer = route.action.apply(r);
                }
            } catch (Fail f) {
                StubServers.sendJson(ex, f.status, GSON.toJson(o("code", f.code, "message", f.getMessage())));
                return;
            }
            if (answer == null) StubServers.send(ex, 200, "application/json", new byte[0]);
            else StubServers.sendJson(ex, 200, GSON.toJson(answer instanceof JsonElement ? answer : GSON.toJsonTree(answer)));
            return;
        }
        StubServers.sendJson(ex, 404, GSON.toJson(o("code", "404", "message", "unknown endpoint " + r.method + " " + r.path)));
    }

    /**
     * Why the gateway refuses a signed request (null for an unsigned one or a good signature): md must be the
     * HMAC-SHA1 (Base64) of the URL's first 255 characters before the signature followed by msgpad, and msgpad
     * within ten minutes of the gateway's time.
     */
    private static String badSignature(HttpExchange ex, String host, String query) {
        Matcher s = SIGNED.matcher(query == null ? "" : query);
        if (!s.find()) return null;
        String url = (ex instanceof HttpsExchange ? "https://" : "http://") + host + ex.getRequestURI().getRawPath()
                + (s.start() > 0 ? "?" + query.substring(0, s.start()) : "");
        long time = Long.parseLong(s.group(2));
        if (Math.abs(System.currentTimeMillis() - time) > 600_000L) return "msgpad is out of time: " + time;
        try (java.io.InputStream in = ViewerServer.class.getResourceAsStream("/NHNAPIGatewayKey.properties")) {
            Properties keys = new Properties();
            keys.load(in);
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(keys.getProperty("gatewayKey").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String md = Base64.getEncoder().encodeToString(mac.doFinal((url.substring(0, Math.min(255, url.length())) + time).getBytes(StandardCharsets.UTF_8)));
            return md.equals(URLDecoder.decode(s.group(3), StandardCharsets.UTF_8)) ? null : "md does not match " + url;
        } catch (Exception e) {
            return "no gateway key: " + e;
        }
    }

    private void on(String method, String template, Function<Req, Object> action) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
        while (m.find()) names.add(m.group(1));
        routes.add(new Route(method, Pattern.compile(template.replaceAll("\\{\\w+}", "([^/]+)")), names, action));
    }

    // ---------------------------------------------------------------------------------------- routing table

    private void routes() {
        // configuration, users, tokens, agreement
        on("GET", "v5/configurations/init-config", this::initConfig);
        on("GET", "v1/users", r -> userResult(r));
        on("GET", "token/live-solution/externals/create-token", this::createToken);
        on("GET", "token/live-solution/externals/renew-access-token", this::renewToken);
        on("GET", "v1/configurations/external-link-track", r -> o("isValid", r.q("fm") != null || r.q("slCtx") != null,
                "slCtx", r.q("slCtx") != null ? r.q("slCtx") : "fm=" + r.q("fm") + "&sn=" + r.q("sn") + "&ea=" + r.q("ea")));
        on("GET", "v2/user/agreement/is-accepted", this::agreements);
        on("POST", "v2/user/agreement", r -> { for (String t : r.all("types")) agreed.add(r.login() + "|" + t); return null; });
        // live
        on("GET", "v1/broadcast/{id}", r -> liveInfo(broadcast(r), r));
        on("GET", "v2/broadcast/{id}/play-info", r -> o("playback", playbackOf(broadcast(r), true)));
        on("GET", "v2/video/hls-url", r -> o("playback", vodByVid(r.q("vid"))));
        on("GET", "v3/broadcast/{id}/extras", this::extras);
        on("GET", "v1/broadcast/{id}/recent-comments", this::recentComments);
        on("POST", "v1/broadcast/{id}/comment", this::writeComment);
        on("POST", "v1/broadcast/{id}/comment-report", this::reportComment);
        on("POST", "v1/broadcast/{id}/like", r -> {
            JsonObject b = broadcast(r);
            b.addProperty("likeCount", b.get("likeCount").getAsLong() + Math.max(0, r.json().has("count") ? r.json().get("count").getAsInt() : 1));
            push(r.id(), "likeCount", o("likeCount", b.get("likeCount").getAsLong()));
            return o("totalLikeCount", b.get("likeCount").getAsLong(), "likeCount", b.get("likeCount").getAsLong());
        });
        on("GET", "v1/broadcast/{id}/events/view", r -> { broadcast(r).addProperty("viewerCount", broadcast(r).get("viewerCount").getAsLong() + 1); return null; });
        on("GET", "v1/broadcast/{id}/events/duration-time", this::durationTime);
        on("POST", "v1/broadcast/{id}/watched", r -> { broadcast(r); return null; });
        on("GET", "v1/broadcast/{id}/auth", r -> {
            if (!broadcast(r).has("session")) throw new Fail(404, "broadcast " + r.id() + " has no live session");
            String token = UUID.randomUUID().toString();
            sessionTokens.put(token, r.id());
            return o("broadcastId", r.id(), "token", token, "url", "ws://apis.naver.com:" + session.getPort() + "/session/" + r.id(),
                    "statUniqueId", r.q("statUniqueId"));
        });
        on("GET", "v1/broadcast/{id}/auth/connected", r -> { broadcast(r); return null; });
        on("GET", "v1/broadcast/{id}/share-rebate-url", r -> o("shareUrl", "https://shoppinglive.naver.com/lives/" + broadcast(r).get("id").getAsLong()
                + "?sharer=" + Integer.toHexString(r.user().hashCode())));
        on("POST", "v1/broadcast/{id}/declaration", r -> {
            broadcast(r);
            if (first(r.json(), "contents", "reasonType") == null) throw new Fail(400, "no report reason");
            reported.add(r.user() + "|" + r.id());
            return null;
        });
        on("GET", "v1/broadcast/{id}/exist-declaration", r -> reported.contains(r.user() + "|" + broadcast(r).get("id").getAsLong()));
        on("GET", "v1/broadcast/{id}/lounge", r -> lounge(broadcast(r), r));
        on("GET", "v1/broadcast/{id}/lives/recommend-popup", r -> o("list", recommendations(broadcast(r).get("id").getAsLong())));
        on("GET", "v1/broadcast-group/{id}", this::groupInfo);
        on("GET", "v1/broadcast-group/{id}/counts", r -> groupCounts(r.id()));
        on("GET", "v1/promotions", r -> o("events", promotions(broadcast(r.longQ("broadcastId")))));
        on("GET", "v3/event-banner", r -> eventBanners(broadcast(r.longQ("broadcastId"))));
        on("POST", "v2/members/{id}/coupons", this::downloadCoupons);
        on("POST", "v1/channels/{id}/issue-subscribe-coupons", this::subscribeCoupons);
        on("POST", "v1/channels/{id}/subscribe", r -> { subscribed.add(r.login() + "|" + r.id()); nightPush.put(r.login(), r.bool("nightPushAccepted")); return null; });
        on("DELETE", "v1/channels/{id}/unsubscribe", r -> { subscribed.remove(r.login() + "|" + r.id()); return null; });
        on("GET", "v1/channels/{id}/is-subscribed", r -> o("isSubscribe", subscribed.contains(r.user() + "|" + r.id()), "channelId", r.id()));
        on("POST", "v1/notifications/subscribe", r -> {
            nightPush.put(r.login(), r.bool("nightPushAccepted"));
            return o("subscribed", true, "nightPushAccepted", r.bool("nightPushAccepted"), "viewerServiceId", r.q("viewerServiceId"));
        });
        on("POST", "v1/notice", this::createNotice);
        on("DELETE", "v1/notice/{id}", r -> {
            JsonArray notices = arr(broadcast(r.longQ("broadcastId")), "notices");
            for (int i = 0; i < notices.size(); i++) if (notices.get(i).getAsJsonObject().get("id").getAsLong() == r.id()) { notices.remove(i); return null; }
            throw new Fail(404, "no notice " + r.id());
        });
        // replay
        on("GET", "v2/broadcast/{id}/replays/extras", this::replayExtras);
        on("GET", "v1/broadcast/{id}/replays/comments", this::replayComments);
        on("GET", "v2/broadcast/{id}/replays/notices", r -> replayNotices(broadcast(r), r.bool("includeBefore"), r.longQ("next")));
        on("GET", "v2/broadcast/{id}/replays/products", r -> replayProducts(broadcast(r), r.bool("includeBefore"), r.longQ("next")));
        on("GET", "v1/broadcast/{id}/replays/recommend-popup", r -> o("list", recommendations(broadcast(r).get("id").getAsLong())));
        on("GET", "v1/broadcast/{id}/subtitles-info", r -> subtitles(broadcast(r)));
        on("GET", "v2/broadcast/{id}/faqs", r -> o("list", arr(broadcast(r), "faqs")));
        on("GET", "v1/broadcast/{id}/reply-comments", r -> { broadcast(r); return o("list", new JsonArray(), "next", r.q("next"), "hasNext", false); });
        // short clips
        on("GET", "v1/shortclip/{id}", r -> clipInfo(clip(r), r));
        on("GET", "v1/shortclip/{id}/counts", r -> o("shortclipId", r.id(), "likeCount", clip(r).get("likeCount").getAsLong(), "viewCount", clip(r).get("viewCount").getAsLong()));
        on("POST", "v1/shortclip/{id}/like", r -> {
            JsonObject c = clip(r);
            c.addProperty("likeCount", c.get("likeCount").getAsLong() + 1);
            return o("shortclipId", r.id(), "likeCount", c.get("likeCount").getAsLong());
        });
        on("GET", "v1/shortclip/{id}/lounge", r -> lounge(clip(r), r));
        on("GET", "v1/shortclip/{id}/recommend-popup", r -> { clip(r); return o("list", clipCards(r.id())); });
        on("GET", "v1/shortclip/{id}/rewards", r -> clipRewards(clip(r), r));
        on("POST", "v1/shortclip/{id}/rewards", this::postClipReward);
        on("POST", "v1/shortclip/{id}/watched", r -> { clip(r); return null; });
        on("POST", "v1/shortclip/events/view", r -> {
            JsonObject c = clips.get(r.json().has("shortclipId") ? r.json().get("shortclipId").getAsLong() : -1L);
            if (c != null) c.addProperty("viewCount", c.get("viewCount").getAsLong() + 1);
            return null;
        });
        on("POST", "v1/shortclip/events/duration-time", r -> null);
        on("GET", "v1/shortclip/{id}/products", r -> {
            JsonObject c = clip(r);
            return o("shortclipId", r.id(), "products", productList(arr(c, "products")), "externalProducts", new JsonArray(),
                    "banner", c.get("banner"), "pollingIntervalInMillis", 10_000);
        });
        // contents drawer, pager
        on("GET", "v1/components/broadcast/{id}/contents", r -> contents(broadcast(r).get("channelId").getAsLong(), r.id()));
        on("GET", "v1/components/shortclip/{id}/contents", r -> contents(clip(r).get("channelId").getAsLong(), r.id()));
        on("GET", "v1/video-pager/{id}", this::pager);
        // product detail and cart
        on("GET", "v1/products/{key}/option-select", r -> productDetail(product(r.vars.get("key"))));
        on("POST", "v1/products/cart", this::addToCart);
        on("GET", "v1/products/cart", r -> cart(r.login()));
        on("POST", "v1/products/purchase", r -> order(r, "orderSheet"));
        on("POST", "v1/products/gift", r -> order(r, "giftSheet"));
    }

    // ---------------------------------------------------------------------------------------- configuration and users

    private Object initConfig(Req r) {
        String id = r.header("X-EXTERNAL-SERVICE-ID", "shoppinglive");
        JsonObject services = service.getAsJsonObject("externalServices");
        if (!services.has(id)) throw new Fail(400, "unknown external service " + id);
        JsonObject attribute = services.getAsJsonObject(id);
        String auth = str(attribute, "authAccountType");
        JsonObject custom = o("serviceConfig", o("serviceType", "NAVER".equals(auth) ? "naver" : "external"),
                "productConfig", service.get("productConfig"));
        return o("serviceAttribute", attribute, "customConfig", custom,
                "isNaverAuthAccountType", "NAVER".equals(auth), "isExternalAuthAccountType", "EXTERNAL".equals(auth),
                "isNoneAuthAccountType", "NONE".equals(auth), "isExternalServiceTypeAdNetwork", "AD_NETWORK".equals(str(attribute, "externalServiceType")));
    }

    private Object userResult(Req r) {
        JsonObject u = r.userObject();
        if (u == null) return o("isExternalLoggedIn", false);
        JsonObject out = u.deepCopy();
        out.addProperty("validNickName", str(u, "nickName"));
        out.addProperty("isExternalLoggedIn", u.has("externalServiceId"));
        return out;
    }

    private Object createToken(Req r) {
        String userId = r.q("userId");
        if (userId == null || userId.isBlank()) throw new Fail(400, "userId required");
        String service = r.q("externalServiceId");
        JsonObject user = o("id", Math.abs((service + "|" + userId).hashCode()), "userId", userId,
                "nickName", r.q("nickname") != null ? r.q("nickname") : userId, "externalServiceId", service);
        return issueToken(user);
    }

    private Object renewToken(Req r) {
        JsonObject user = refreshTokens.remove(String.valueOf(r.q("refreshToken")));
        if (user == null) throw new Fail(401, "invalid refresh token");
        tokens.values().remove(user);
        return issueToken(user);
    }

    private JsonObject issueToken(JsonObject user) {
        String access = "at-" + UUID.randomUUID(), refresh = "rt-" + UUID.randomUUID();
        tokens.put(access, user);
        refreshTokens.put(refresh, user);
        return o("accessToken", access, "refreshToken", refresh, "expiresIn", 3600);
    }

    private Object agreements(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement t : service.getAsJsonArray("agreementTypes")) out.add(o("type", t.getAsString(), "accepted", agreed.contains(r.user() + "|" + t.getAsString())));
        return out;
    }

    // ---------------------------------------------------------------------------------------- live

    /** STANDBY turns ONAIR once its start time has passed. */
    private String status(JsonObject b) {
        String s = str(b, "status");
        return "STANDBY".equals(s) && System.currentTimeMillis() >= b.get("startAt").getAsLong() ? "ONAIR" : s;
    }

    private JsonObject liveInfo(JsonObject b, Req r) {
        long id = b.get("id").getAsLong();
        JsonArray items = productList(arr(b, "products"));
        JsonObject banner = b.has("banner") ? b.getAsJsonObject("banner").deepCopy() : null;
        if (banner != null) banner.addProperty("broadcastId", id);
        return o("id", id, "broadcastId", id, "title", str(b, "title"), "status", status(b), "displayType", "NORMAL",
                "channelId", b.get("channelId").getAsLong(), "channelName", str(b, "channelName"), "nickname", str(b, "nickname"),
                "profileUrl", str(b, "profileUrl"), "standByImage", str(b, "standByImage"), "standByVid", str(b, "standByVid"),
                "expectedStartDate", date(b.get("startAt").getAsLong()), "broadcastGroupId", b.has("groupId") ? b.get("groupId").getAsLong() : null,
                "playback", playbackOf(b, false), "dtPollingIntervalInMillis", 60_000, "statUniqueId", r.statUniqueId(),
                "broadcasterEndUrl", "https://shoppinglive.naver.com/lives/" + id, "smartStore", true, "isSmartStore", true,
                "redirectUrl", null, "replay", "END".equals(status(b)) && b.has("vid"), "shoppingProducts", items, "products", items,
                "broadcastReplayEndUrl", "END".equals(status(b)) && b.has("vid") ? "https://shoppinglive.naver.com/replays/" + id : null,
                "externalProducts", new JsonArray(), "broadcastBanner", banner,
                "likeCount", b.get("likeCount").getAsLong(), "viewerCount", b.get("viewerCount").getAsLong(),
                "lounge", b.has("lounge"));
    }

    /** Live play info while on air, VOD play info of an ended broadcast with a replay; otherwise none (or a 404 when asked for). */
    private String playbackOf(JsonObject b, boolean required) {
        String s = status(b);
        if ("ONAIR".equals(s)) {
            long id = b.get("id").getAsLong();
            String url = MEDIA_BASE + "live/" + id + "/playlist.m3u8";
            // the live play info the player's live loader reads (api/live/LiveCloudKt.mediaOf)
            return GSON.toJson(o("meta", o("liveId", String.valueOf(id), "contentId", "live-" + id, "videoId", "live-" + id, "streamSeq", 1,
                            "cdnInfo", o("cdnType", "STUB")),
                    "serviceMeta", o("subject", str(b, "title"), "coverImgUrl", str(b, "standByImage")),
                    "live", o("status", "STARTED", "start", date(b.get("startAt").getAsLong()), "open", date(b.get("startAt").getAsLong()), "timeMachine", false),
                    "media", a(o("mediaId", "HLS", "protocol", "HLS", "path", url, "encodingTrack", a(
                            o("encodingTrackId", "720p", "resolution", 720, "videoBitRate", 2_000_000, "audioBitRate", 128_000, "audioOnly", false),
                            o("encodingTrackId", "360p", "resolution", 360, "videoBitRate", 600_000, "audioBitRate", 96_000, "audioOnly", false))))));
        }
        if ("END".equals(s) && b.has("vid")) return vodByVid(str(b, "vid"));
        if (required) throw new Fail(404, "no playback for broadcast " + b.get("id") + " (" + s + ")");
        return null;
    }

    private String vodByVid(String vid) {
        JsonObject owner = null;
        for (JsonObject b : broadcasts.values()) if (vid != null && (vid.equals(str(b, "vid")) || vid.equals(str(b, "standByVid")))) owner = b;
        for (JsonObject c : clips.values()) if (vid != null && vid.equals(str(c, "vid"))) owner = c;
        if (owner == null) throw new Fail(404, "unknown vid " + vid);
        String url = MEDIA_BASE + "vod/" + vid + "/playlist.m3u8";
        long duration = owner.has("durationSec") ? owner.get("durationSec").getAsLong() : 60;
        // the VOD play info the player reads (api/playinfo/PlayInfo)
        JsonObject video = o("id", vid + "-720p", "source", url, "duration", duration, "bitrate", o("video", 2000, "audio", 128),
                "encodingOption", o("id", "720P", "name", "720P", "width", 1280, "height", 720, "frameRate", 30));
        JsonObject meta = o("contentId", vid, "masterVideoId", vid, "subject", str(owner, "title"),
                "cover", o("source", owner.has("standByImage") ? str(owner, "standByImage") : str(owner, "standByImageUrl")),
                // the play-count (after 3 s watched) and play-time APIs of the player's stand-in (MediaServer)
                "apiList", a(o("name", "count", "source", "https://prismplayer-api.example/pct/count", "offset", 3, "callbackData", o("vid", vid)),
                        o("name", "playTime", "source", "https://prismplayer-api.example/pct/playtime", "offset", 0, "callbackData", o("vid", vid))));
        if (owner.has("playInfoTemplate") && owner.get("playInfoTemplate").getAsBoolean()) {
            // template HLS: the player writes the master and media playlists from each video's template (its
            // segments' URL format and durations); the playlists named here are not served, the segments are
            String master = MEDIA_BASE + "vod/" + vid + "/template/playlist.m3u8";
            JsonArray extInfos = new JsonArray();
            for (long n = 0; n * MediaServer.SEGMENT_SEC < duration; n++) extInfos.add((double) Math.min(MediaServer.SEGMENT_SEC, duration - n * MediaServer.SEGMENT_SEC));
            JsonObject template = o("id", vid + "-360p", "source", MEDIA_BASE + "vod/" + vid + "/template/360p.m3u8", "duration", duration,
                    "bitrate", o("video", 1400, "audio", 100), "encodingOption", o("id", "360P", "name", "360P", "width", 640, "height", 360),
                    "template", o("type", "HLS", "body", o("version", 3, "resolution", "640x360", "bandwidth", 1_500_000,
                            "format", MEDIA_BASE + "vod/" + vid + "/360p/%d.ts", "mediaSequence", 0, "extInfos", extInfos)));
            return GSON.toJson(o("meta", meta, "streams", a(o("type", "HLS", "source", master, "keys", new JsonArray(), "videos", a(template)))));
        }
        JsonObject playInfo = o("meta", meta,
                "streams", a(o("type", "HLS", "source", url, "keys", new JsonArray(), "videos", a(video))), "videos", o("list", a(video)),
                "thumbnails", o("sprites", a(MediaServer.sprite(vid, duration))));
        // a broadcast with subtitles names its WebVTT captions (the same files subtitles-info lists)
        if (owner.has("subtitles") && owner.has("id")) playInfo.add("captions", o("list", ((JsonObject) subtitles(owner)).get("subtitles")));
        return GSON.toJson(playInfo);
    }

    private Object extras(Req r) {
        JsonObject b = broadcast(r);
        long id = b.get("id").getAsLong();
        String user = r.user();
        JsonObject out = o("broadcastId", id);
        Map<String, JsonObject> recent = new LinkedHashMap<>();
        for (JsonElement n : arr(b, "notices")) recent.put(str(n, "noticeType"), n.getAsJsonObject());
        out.add("chatNotice", recent.get("CHAT"));
        out.add("fixedNotice", recent.get("FIXED_CHAT"));
        if (r.bool("recentNotice")) out.add("recentNotice", GSON.toJsonTree(recent));
        if (r.bool("coupons")) {
            JsonArray list = new JsonArray();
            for (JsonElement no : arr(b, "coupons")) list.add(coupon(coupons.get(no.getAsString()), user));
            out.add("coupons", list);
            out.add("couponConfig", o("nickname", str(b, "channelName"), "broadcasterId", b.get("channelId").getAsLong(), "exposeCount", list.size()));
        }
        if (r.bool("extraCount")) out.add("extraCount", o("likeCount", b.get("likeCount").getAsLong(), "viewerCount", b.get("viewerCount").getAsLong(),
                "commentCount", chats.get(id).size()));
        if (r.bool("extraAuthority")) {
            boolean manager = ("seller" + b.get("channelId").getAsLong()).equals(userId(r));
            out.addProperty("isManager", manager);
            out.addProperty("manager", manager);
        }
        if (r.bool("rewardConfig")) {
            JsonArray policies = new JsonArray();
            for (JsonElement p : arr(b, "rewards")) {
                JsonObject policy = p.getAsJsonObject().deepCopy();
                policy.addProperty("rewarded", rewarded.contains(user + "|" + id + "|" + policy.get("id").getAsLong()));
                policies.add(policy);
            }
            out.add("rewardConfig", o("broadcastId", id, "rewardPolicies", policies));
        }
        if (r.bool("shareRebatePolicy")) out.add("shareRebatePolicy", o("enabled", b.has("shareRebate"), "kingOnly", false));
        if (r.bool("liveSubscribeInfo")) out.add("liveSubscribeInfo", o("isSubscribe", subscribed.contains(user + "|" + b.get("channelId").getAsLong())));
        if (r.bool("replyCommentCount")) out.addProperty("replyCommentCount", 0);
        if (r.bool("hasBridge")) out.addProperty("hasBridge", false);
        if (r.bool("benefits")) out.add("benefits", new JsonArray());
        if (r.bool("polling")) out.addProperty("polling", !b.has("session")); // without a live session the viewer polls
        if (r.bool("extraPollingInterval")) out.addProperty("extraPollingInterval", 5000);
        if (r.bool("commentPollingInterval")) out.addProperty("commentPollingInterval", 3000);
        if (r.bool("polling")) {
            out.addProperty("groupLivePollingIntervalInMillis", 10_000);
            out.addProperty("groupLiveCountPollingIntervalInMillis", 5000);
        }
        return out;
    }

    /** A watching-time report; with collectDurationTime a logged-in viewer who has chatted earns each policy the time satisfies. */
    private Object durationTime(Req r) {
        JsonObject b = broadcast(r);
        if (!r.bool("collectDurationTime")) return null;
        String user = r.login();
        boolean chatted = false;
        for (JsonObject c : chats.get(b.get("id").getAsLong())) chatted |= user.equals(str(c, "userId"));
        if (!chatted) throw new Fail(400, "no comment written in this broadcast");
        for (JsonElement p : arr(b, "rewards"))
            if (r.longQ("durationTime") >= p.getAsJsonObject().get("durationTime").getAsLong())
                rewarded.add(user + "|" + b.get("id").getAsLong() + "|" + p.getAsJsonObject().get("id").getAsLong());
        return null;
    }

    private JsonObject coupon(JsonObject c, String user) {
        JsonObject out = c.deepCopy();
        boolean has = issued.contains(user + "|" + str(c, "couponPublicationNo"));
        out.addProperty("couponIssueStatusType", has ? "ISSUED" : "NOT_ISSUE");
        out.addProperty("expirationDate", date(System.currentTimeMillis() + c.get("validDays").getAsLong() * 86_400_000L));
        return out;
    }

    private Object downloadCoupons(Req r) {
        String user = r.login();
        List<String> nos = r.all("couponPublicationNos");
        if (nos.isEmpty()) throw new Fail(400, "no coupon chosen");
        if (!naverPayAgreed.contains(user)) throw new Fail(403, "NAVER_PAY_TERMS_NOT_AGREED", "agree to Naver Pay's terms first");
        for (String no : nos) {
            JsonObject c = coupons.get(no);
            if (c == null || c.get("channelNo").getAsLong() != r.id()) throw new Fail(404, "no coupon " + no + " in channel " + r.id());
            if (c.get("subscribeCoupon").getAsBoolean() && !subscribed.contains(user + "|" + r.id())) throw new Fail(403, "NOT_SUBSCRIBED", "subscribe to the channel first");
        }
        for (String no : nos) issued.add(user + "|" + no);
        return null;
    }

    private Object subscribeCoupons(Req r) {
        String user = r.login();
        if (!subscribed.contains(user + "|" + r.id())) throw new Fail(403, "not subscribed to channel " + r.id());
        for (JsonObject c : coupons.values())
            if (c.get("channelNo").getAsLong() == r.id() && c.get("subscribeCoupon").getAsBoolean()) issued.add(user + "|" + str(c, "couponPublicationNo"));
        return null;
    }

    private Object recentComments(Req r) {
        List<JsonObject> all = chats.get(broadcast(r).get("id").getAsLong());
        long next = r.longQ("next");
        int size = r.q("size") == null ? 30 : Integer.parseInt(r.q("size"));
        List<JsonObject> newer = new ArrayList<>();
        for (JsonObject c : all) if (c.get("commentNo").getAsLong() > next) newer.add(c);
        List<JsonObject> page = newer.subList(Math.max(0, newer.size() - size), newer.size());
        long last = page.isEmpty() ? next : page.get(page.size() - 1).get("commentNo").getAsLong();
        return o("list", GSON.toJsonTree(page), "next", last);
    }

    private Object writeComment(Req r) {
        JsonObject b = broadcast(r);
        JsonObject body = r.json();
        String contents = body.has("contents") && !body.get("contents").isJsonNull() ? body.get("contents").getAsString().trim() : "";
        if (contents.isEmpty()) throw new Fail(400, "empty comment");
        if (!"ONAIR".equals(status(b))) throw new Fail(400, "comments are closed");
        JsonObject user = r.userObject();
        if (user == null) throw new Fail(401, "login required");
        JsonObject c = o("commentNo", ++sequence, "createdAtMilli", System.currentTimeMillis(), "contents", contents,
                "commentType", body.has("commentType") ? body.get("commentType").getAsString() : "CHATTING",
                "userId", str(user, "userId"), "userNickName", first(body, "displayNickName", "nickname", "nickName") != null
                        ? first(body, "displayNickName", "nickname", "nickName") : str(user, "nickName"));
        chats.get(b.get("id").getAsLong()).add(c);
        push(b.get("id").getAsLong(), "chat", o("list", a(c), "next", c.get("commentNo").getAsLong()));
        // the broadcaster answers a chat that names one of the broadcast's products with its stock
        for (JsonElement k : arr(b, "products")) {
            JsonObject p = products.get(k.getAsString());
            if (!contents.toLowerCase().contains(str(p, "name").toLowerCase())) continue;
            push(b.get("id").getAsLong(), "replyChat", o("commentNo", c.get("commentNo").getAsLong(), "message", str(p, "name") + ": " + p.get("stock").getAsInt() + " in stock",
                    "commentNickname", str(c, "userNickName"), "commentIdNo", str(c, "userId"), "commentMessage", contents, "createdAtMilli", System.currentTimeMillis()));
        }
        return c;
    }

    private Object reportComment(Req r) {
        long no = r.json().has("commentNo") ? r.json().get("commentNo").getAsLong() : -1;
        for (JsonObject c : chats.get(broadcast(r).get("id").getAsLong())) {
            if (c.get("commentNo").getAsLong() == no) {
                c.addProperty("reportCount", c.has("reportCount") ? c.get("reportCount").getAsInt() + 1 : 1);
                return null;
            }
        }
        throw new Fail(404, "no comment " + no);
    }

    private Object createNotice(Req r) {
        JsonObject body = r.json();
        JsonObject b = broadcast(first(body, "broadcastId", "liveId") != null ? Long.parseLong(first(body, "broadcastId", "liveId")) : -1);
        if (!("seller" + b.get("channelId").getAsLong()).equals(userId(r))) throw new Fail(403, "only the channel's manager writes notices");
        String message = first(body, "message", "contents") != null ? first(body, "message", "contents") : "";
        if (message.isBlank()) throw new Fail(400, "empty notice");
        addNotice(b, body.has("noticeType") ? body.get("noticeType").getAsString() : "CHAT", message);
        return null;
    }

    /** The notice replaces the broadcast's one of its type and reaches its live session. */
    private void addNotice(JsonObject b, String type, String message) {
        JsonArray notices = arr(b, "notices");
        for (int i = notices.size() - 1; i >= 0; i--) if (type.equals(str(notices.get(i), "noticeType"))) notices.remove(i);
        notices.add(o("id", ++sequence, "noticeType", type, "message", message, "createdAtMilli", System.currentTimeMillis()));
        if (!b.has("notices")) b.add("notices", notices);
        push(b.get("id").getAsLong(), "notice", notices.get(notices.size() - 1));
    }

    /** A viewer joins a broadcast's live session with its auth's token: the likes and notices at once, then each change. */
    private MockResponse joinSession(RecordedRequest request) {
        String auth = String.valueOf(request.getHeader("Authorization")).replaceFirst("^Bearer ", "");
        Long id;
        synchronized (this) { id = sessionTokens.get(auth); }
        if (id == null || !String.valueOf(request.getPath()).equals("/session/" + id)) return new MockResponse().setResponseCode(401);
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override public void onOpen(WebSocket socket, Response response) {
                synchronized (ViewerServer.this) {
                    sessions.computeIfAbsent(id, k -> new ArrayList<>()).add(socket);
                    socket.send(GSON.toJson(o("event", "likeCount", "data", o("likeCount", broadcast(id).get("likeCount").getAsLong()))));
                    for (JsonElement n : arr(broadcast(id), "notices")) socket.send(GSON.toJson(o("event", "notice", "data", n)));
                }
            }
            @Override public void onClosing(WebSocket socket, int code, String reason) { leave(id, socket); socket.close(1000, null); }
            @Override public void onFailure(WebSocket socket, Throwable t, Response response) { leave(id, socket); }
        });
    }

    private synchronized void leave(long id, WebSocket socket) {
        sessions.getOrDefault(id, new ArrayList<>()).remove(socket);
    }

    /** Sends an event to every viewer in the broadcast's live session. */
    private synchronized void push(long id, String event, JsonElement data) {
        for (WebSocket socket : sessions.getOrDefault(id, new ArrayList<>())) socket.send(GSON.toJson(o("event", event, "data", data)));
    }

    private JsonObject lounge(JsonObject owner, Req r) {
        String url = str(owner, "lounge");
        return o("url", url, "joinUrl", url == null ? null : url + "/join", "isLoungeRegistered", false);
    }

    private Object groupInfo(Req r) {
        long group = r.id();
        long current = r.longQ("broadcastId");
        List<JsonObject> members = group(group);
        if (members.isEmpty()) throw new Fail(404, "no broadcast group " + group);
        Long next = null;
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).get("id").getAsLong() == current) {
                // the group stays on the asked broadcast while it is on air, else moves to its next one on air
                if ("ONAIR".equals(status(members.get(i)))) next = current;
                for (int j = 1; j < members.size() && next == null; j++) {
                    JsonObject candidate = members.get((i + j) % members.size());
                    if ("ONAIR".equals(status(candidate))) next = candidate.get("id").getAsLong();
                }
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject b : members) list.add(o("broadcastId", b.get("id").getAsLong(), "title", str(b, "title"), "status", status(b)));
        JsonObject out = groupCounts(group);
        JsonObject stored = groups.get(group);
        if (stored != null) {
            out.addProperty("title", str(stored, "title"));
            out.addProperty("linkUrl", str(stored, "linkUrl"));
        }
        out.addProperty("nextBroadcastId", next);
        out.addProperty("liveSolutionAvailable", true);
        out.add("broadcasts", list);
        return out;
    }

    private JsonObject groupCounts(long group) {
        long viewers = 0, likes = 0;
        for (JsonObject b : group(group)) { viewers += b.get("viewerCount").getAsLong(); likes += b.get("likeCount").getAsLong(); }
        return o("broadcastGroupId", group, "groupViewerCount", viewers, "groupLikeCount", likes);
    }

    private List<JsonObject> group(long group) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : broadcasts.values()) if (b.has("groupId") && b.get("groupId").getAsLong() == group) out.add(b);
        return out;
    }

    private JsonArray promotions(JsonObject b) {
        JsonArray out = new JsonArray();
        for (JsonElement p : arr(b, "promotions")) { JsonObject e = p.getAsJsonObject().deepCopy(); e.addProperty("deleted", false); out.add(e); }
        return out;
    }

    private Object eventBanners(JsonObject b) {
        JsonArray out = new JsonArray();
        if (b.has("banner")) {
            JsonObject banner = b.getAsJsonObject("banner");
            out.add(o("eventBannerId", b.get("id").getAsLong() * 10, "imageUrl", str(banner, "image"), "link", str(banner, "link"), "title", str(banner, "title")));
        }
        return o("list", out);
    }

    private JsonArray recommendations(long except) {
        JsonArray out = new JsonArray();
        for (JsonObject b : broadcasts.values()) {
            long id = b.get("id").getAsLong();
            String s = status(b);
            if (id == except || !("ONAIR".equals(s) || "END".equals(s) && b.has("vid"))) continue;
            out.add(o("broadcastId", id, "title", str(b, "title"), "status", s, "viewerType", "ONAIR".equals(s) ? "LIVE" : "REPLAY",
                    "standByImageUrl", str(b, "standByImage"), "imageUrl", str(b, "standByImage"), "channelName", str(b, "channelName"), "viewerCount", b.get("viewerCount").getAsLong(),
                    "linkUrl", endUrl(b)));
        }
        return out;
    }

    // ---------------------------------------------------------------------------------------- replay

    private Object replayExtras(Req r) {
        JsonObject b = broadcast(r);
        if (!"END".equals(status(b)) || !b.has("vid")) throw new Fail(404, "broadcast " + b.get("id") + " has no replay");
        return o("broadcastId", b.get("id").getAsLong(), "status", status(b), "displayType", "NORMAL", "likeTotalCount", b.get("likeCount").getAsLong(),
                "replayIndices", arr(b, "replayIndices"), "replayNotices", replayNotices(b, true, 0), "replayProducts", replayProducts(b, true, 0),
                "productIndices", productIndices(b));
    }

    /** Each product of the replay with the second it is first shown at (the earliest snapshot holding it). */
    private JsonArray productIndices(JsonObject b) {
        Map<String, Long> first = new LinkedHashMap<>();
        for (JsonElement e : arr(b, "replayProducts"))
            for (JsonElement key : arr(e.getAsJsonObject(), "products")) first.putIfAbsent(key.getAsString(), e.getAsJsonObject().get("atSec").getAsLong());
        JsonArray out = new JsonArray();
        first.forEach((key, sec) -> out.add(o("productKey", key, "indexTimeSec", sec)));
        return out;
    }

    private Object replayComments(Req r) {
        List<JsonObject> all = new ArrayList<>(chats.get(broadcast(r).get("id").getAsLong()));
        all.sort((x, y) -> Long.compare(x.get("createdAtMilli").getAsLong(), y.get("createdAtMilli").getAsLong()));
        long at = r.longQ("lastCreatedAtMilli"), lastNo = r.longQ("lastCommentNo");
        int size = r.q("size") == null ? 30 : Integer.parseInt(r.q("size"));
        List<JsonObject> page = new ArrayList<>();
        if (r.bool("includeBeforeComment")) {
            List<JsonObject> before = new ArrayList<>();
            for (JsonObject c : all) if (c.get("createdAtMilli").getAsLong() <= at) before.add(c);
            page.addAll(before.subList(Math.max(0, before.size() - size / 2), before.size()));
            for (JsonObject c : all) if (c.get("createdAtMilli").getAsLong() > at && page.size() < size) page.add(c);
        } else {
            for (JsonObject c : all) {
                long t = c.get("createdAtMilli").getAsLong();
                if ((t > at || t == at && c.get("commentNo").getAsLong() > lastNo) && page.size() < size) page.add(c);
            }
        }
        JsonObject last = page.isEmpty() ? null : page.get(page.size() - 1);
        boolean hasNext = last != null && all.indexOf(last) < all.size() - 1;
        return o("comments", GSON.toJsonTree(page), "lastCreatedAtMilli", last == null ? at : last.get("createdAtMilli").getAsLong(),
                "lastCommentNo", last == null ? lastNo : last.get("commentNo").getAsLong(), "hasNext", hasNext);
    }

    /**
     * Notices after {@code next} (ms into the video; from it on when includeBefore, with the latest of each type before
     * it). One page holds the rest of the video, so next comes back null: there is nothing further to ask for.
     */
    private JsonObject replayNotices(JsonObject b, boolean includeBefore, long next) {
        JsonArray out = new JsonArray();
        Map<String, JsonObject> latestBefore = new LinkedHashMap<>();
        long last = next;
        for (JsonElement e : arr(b, "replayNotices")) {
            long at = e.getAsJsonObject().get("atSec").getAsLong() * 1000L;
            JsonObject n = o("id", e.getAsJsonObject().get("id").getAsLong(), "noticeType", str(e, "noticeType"), "message", str(e, "message"), "createdAtMilli", at);
            if (at < next || at == next && !includeBefore) latestBefore.put(str(e, "noticeType"), n);
            else { out.add(n); last = Math.max(last, at); }
        }
        JsonArray list = new JsonArray();
        if (includeBefore) for (JsonObject n : latestBefore.values()) list.add(n);
        list.addAll(out);
        return o("notices", list, "list", list, "next", null, "lastNoticeSecond", last / 1000L);
    }

    private JsonObject replayProducts(JsonObject b, boolean includeBefore, long next) {
        JsonArray list = new JsonArray();
        JsonObject lastBefore = null;
        long last = next;
        for (JsonElement e : arr(b, "replayProducts")) {
            long at = e.getAsJsonObject().get("atSec").getAsLong() * 1000L;
            JsonObject snap = o("createdAtMilli", at, "products", productList(arr(e.getAsJsonObject(), "products")), "externalProducts", new JsonArray());
            if (at < next || at == next && !includeBefore) lastBefore = snap;
            else { list.add(snap); last = Math.max(last, at); }
        }
        if (includeBefore && lastBefore != null) {
            JsonArray withBefore = a(lastBefore);
            withBefore.addAll(list);
            list = withBefore;
        }
        // as with notices, one page holds the rest of the video
        return o("list", list, "next", null, "replayLastProductsItemSecond", last / 1000L);
    }

    private Object subtitles(JsonObject b) {
        JsonArray list = new JsonArray();
        for (JsonElement s : arr(b, "subtitles"))
            list.add(o("language", str(s, "language"), "label", str(s, "label"), "source", MEDIA_BASE + "subtitle/" + b.get("id").getAsLong() + "/" + str(s, "language") + ".vtt"));
        return o("valid", list.size() > 0, "isValid", list.size() > 0, "subtitles", list);
    }

    // ---------------------------------------------------------------------------------------- short clips

    private Object clipInfo(JsonObject c, Req r) {
        long id = c.get("shortclipId").getAsLong();
        String user = r.user();
        JsonArray actions = new JsonArray();
        boolean allDone = true;
        for (JsonElement rw : arr(c, "rewards")) {
            String action = str(rw, "userActionType");
            if (!rewarded.contains(user + "|" + id + "|" + action)) { actions.add(action); allDone = false; }
        }
        return o("shortclipId", id, "title", str(c, "title"), "status", str(c, "status"), "vid", str(c, "vid"),
                "standByImageUrl", str(c, "standByImageUrl"), "channelId", c.get("channelId").getAsLong(), "channelName", str(c, "channelName"),
                "channelImageUrl", str(c, "channelImageUrl"), "channelLinkUrl", str(c, "channelLinkUrl"), "smartStore", true,
                "products", productList(arr(c, "products")), "externalProducts", new JsonArray(), "banner", c.get("banner"),
                "likeCount", c.get("likeCount").getAsLong(), "viewCount", c.get("viewCount").getAsLong(),
                "pollingInterval", 10_000, "dtPollingInterval", 60_000, "statUniqueId", r.statUniqueId(),
                "relatedBroadcastId", c.has("relatedBroadcastId") ? c.get("relatedBroadcastId").getAsLong() : null, "notices", arr(c, "notices"),
                "activeRewardUserActionTypes", actions, "isAllRewardsEventFinished", allDone,
                "isWatchingRewardsEventFinished", !actions.contains(GSON.toJsonTree("PAGE_VIEW")),
                "isProductRewardsEventFinished", !actions.contains(GSON.toJsonTree("PRODUCT_CLICK")),
                "lounge", c.has("lounge"));
    }

    private Object clipRewards(JsonObject c, Req r) {
        JsonArray list = new JsonArray();
        String head = null;
        for (JsonElement rw : arr(c, "rewards")) {
            JsonObject one = rewardOf(c, rw.getAsJsonObject(), r.user());
            list.add(one);
            if (head == null && !one.get("received").getAsBoolean()) head = str(rw, "headsUpText");
        }
        return o("shortclipRewards", list, "headsUpText", head);
    }

    private JsonObject rewardOf(JsonObject c, JsonObject rw, String user) {
        boolean got = rewarded.contains(user + "|" + c.get("shortclipId").getAsLong() + "|" + str(rw, "userActionType"));
        // payPoint: what this user has been paid for the action (its point once paid); maximum: the user may be paid no more;
        // exhausted (with a closing heads-up text) would end the event for everyone, which no stored reward does
        int pay = rw.get("payPoint").getAsInt(), times = rw.get("maximum").getAsInt();
        long id = c.get("shortclipId").getAsLong();
        return o("userActionType", str(rw, "userActionType"), "title", str(rw, "title"), "payPoint", got ? pay : 0, "maxPayPoint", pay * times,
                "maximum", got && times <= 1, "received", got, "exhausted", false,
                "historyLinkUrl", "https://app.shoppinglive.naver.com/rewards/history",
                "detailLinkUrl", "https://app.shoppinglive.naver.com/shortclips/" + id + "/rewards/" + str(rw, "userActionType").toLowerCase());
    }

    private Object postClipReward(Req r) {
        JsonObject c = clip(r);
        String user = r.login();
        String action = r.json().has("userActionType") ? r.json().get("userActionType").getAsString() : null;
        for (JsonElement rw : arr(c, "rewards")) {
            if (!str(rw, "userActionType").equals(action)) continue;
            String key = user + "|" + r.id() + "|" + action;
            if (rewarded.contains(key)) throw new Fail(409, "reward already paid");
            rewarded.add(key);
            return rewardOf(c, rw.getAsJsonObject(), user);
        }
        throw new Fail(400, "no reward for " + action);
    }

    private JsonArray clipCards(long except) {
        JsonArray out = new JsonArray();
        for (JsonObject c : clips.values()) {
            long id = c.get("shortclipId").getAsLong();
            if (id != except) out.add(o("shortclipId", id, "title", str(c, "title"), "standByImageUrl", str(c, "standByImageUrl"), "imageUrl", str(c, "standByImageUrl"),
                    "viewerType", "SHORT_CLIP", "channelName", str(c, "channelName"), "linkUrl", "https://shoppinglive.naver.com/shortclips/" + id));
        }
        return out;
    }

    // ---------------------------------------------------------------------------------------- contents, pager

    private Object contents(long channelId, long current) {
        JsonArray items = new JsonArray();
        for (JsonObject p : products.values()) if (p.get("channelNo").getAsLong() == channelId) items.add(product(p));
        return o("components", a(
                o("type", "RECOMMEND_BROADCAST", "component", o("title", a(o("text", "Live now and replays", "bold", true)), "subTitle", "", "list", recommendations(current))),
                o("type", "RECOMMEND_SHORTCLIP", "component", o("title", a(o("text", "Short clips", "bold", true)), "subTitle", "", "list", clipCards(current))),
                o("type", "RECOMMEND_PRODUCT", "component", o("title", a(o("text", "From this store", "bold", true)), "subTitle", "", "list", items))));
    }

    /** The swipe order: lives on air, then replays, then short clips; pages of up to 3 either side of the current one. */
    private Object pager(Req r) {
        List<JsonObject> order = new ArrayList<>();
        for (String wanted : new String[]{"LIVE", "REPLAY"}) {
            for (JsonObject b : broadcasts.values()) {
                String s = status(b), type = "ONAIR".equals(s) ? "LIVE" : "END".equals(s) && b.has("vid") ? "REPLAY" : null;
                if (wanted.equals(type)) order.add(o("id", b.get("id").getAsLong(), "viewerType", type, "vid", str(b, "vid"),
                        "title", str(b, "title"), "image", str(b, "standByImage"), "linkUrl", endUrl(b), "recommend", false));
            }
        }
        for (JsonObject c : clips.values()) order.add(o("id", c.get("shortclipId").getAsLong(), "viewerType", "SHORT_CLIP", "vid", str(c, "vid"),
                "title", str(c, "title"), "image", str(c, "standByImageUrl"), "linkUrl", "https://shoppinglive.naver.com/shortclips/" + c.get("shortclipId").getAsLong(),
                "recommend", false));
        int at = -1;
        for (int i = 0; i < order.size(); i++) if (order.get(i).get("id").getAsLong() == r.id()) at = i;
        if (at < 0 && broadcasts.containsKey(r.id())) {
            // a booked or stopped broadcast is not in the swipe order: it is shown first, the order follows it
            JsonObject b = broadcasts.get(r.id());
            order.add(0, o("id", r.id(), "viewerType", "LIVE", "title", str(b, "title"), "image", str(b, "standByImage"),
                    "linkUrl", "https://shoppinglive.naver.com/lives/" + r.id(), "recommend", false));
            at = 0;
        }
        if (r.q("pagingKey") != null) at = Integer.parseInt(r.q("pagingKey"));
        if (at < 0 || at >= order.size()) throw new Fail(404, "nothing to swipe to from " + r.id());
        int from = Math.max(0, at - 3), to = Math.min(order.size(), at + 4);
        return o("current", order.get(at),
                "prevPager", o("pagingKey", from > 0 ? String.valueOf(from) : null, "list", GSON.toJsonTree(order.subList(from, at))),
                "nextPager", o("pagingKey", to < order.size() ? String.valueOf(to - 1) : null, "list", GSON.toJsonTree(order.subList(at + 1, to))));
    }

    // ---------------------------------------------------------------------------------------- products

    private JsonObject product(JsonObject p) {
        long price = p.get("price").getAsLong();
        int rate = p.get("discountRate").getAsInt();
        int stock = p.get("stock").getAsInt();
        return o("key", str(p, "key"), "productKey", str(p, "key"), "productNo", p.get("productNo").getAsLong(), "channelNo", p.get("channelNo").getAsLong(),
                "name", str(p, "name"), "image", str(p, "image"), "link", "https://m.smartstore.naver.com/stub/products/" + p.get("productNo").getAsLong(),
                "price", price, "discountRate", rate, "discountedPrice", price * (100 - rate) / 100, "status", stock == 0 ? "OUTOFSTOCK" : str(p, "status"),
                "stock", stock, "isOutOfStockSoon", stock > 0 && stock <= 5, "productType", str(p, "productType"), "deliveryFee", p.get("deliveryFee").getAsLong(),
                "todayDispatch", p.has("todayDispatch") && p.get("todayDispatch").getAsBoolean());
    }

    private JsonArray productList(JsonArray keys) {
        JsonArray out = new JsonArray();
        for (JsonElement k : keys) out.add(product(products.get(k.getAsString())));
        return out;
    }

    /**
     * A product's option-select answer: its options by group (each with an id), every combination of one option
     * per group (the product's stock each, no extra price), the delivery fee (free when the stored fee is 0, else
     * prepaid) and the quantity limits from its stock.
     */
    private Object productDetail(JsonObject p) {
        JsonObject channel = service.getAsJsonObject("channels").getAsJsonObject(String.valueOf(p.get("channelNo").getAsLong()));
        long productNo = p.get("productNo").getAsLong();
        int stock = p.get("stock").getAsInt();
        boolean today = p.get("todayDispatch").getAsBoolean();
        JsonArray options = new JsonArray();
        Map<String, List<String>> groups = new LinkedHashMap<>();
        int n = 0;
        for (JsonElement op : arr(p, "options")) {
            options.add(o("id", productNo * 100 + (++n), "groupName", str(op, "groupName"), "name", str(op, "name"), "optionType", "COMBINATION",
                    "todayDispatch", today));
            groups.computeIfAbsent(str(op, "groupName"), k -> new ArrayList<>()).add(str(op, "name"));
        }
        List<List<String>> combos = new ArrayList<>();
        combos.add(new ArrayList<>());
        for (List<String> names : groups.values()) {
            List<List<String>> next = new ArrayList<>();
            for (List<String> c : combos) for (String name : names) { List<String> d = new ArrayList<>(c); d.add(name); next.add(d); }
            combos = next;
        }
        JsonArray combinations = new JsonArray();
        if (!groups.isEmpty()) for (int i = 0; i < combos.size(); i++) {
            JsonObject c = o("id", productNo * 1000 + i + 1, "stockQuantity", stock, "price", 0, "todayDispatch", today);
            for (int g = 0; g < combos.get(i).size(); g++) c.addProperty("optionName" + (g + 1), combos.get(i).get(g));
            combinations.add(c);
        }
        long fee = p.get("deliveryFee").getAsLong();
        long sale = p.get("price").getAsLong() * (100 - p.get("discountRate").getAsInt()) / 100;
        return o("productNo", productNo, "channelNo", p.get("channelNo").getAsLong(), "merchantNo", p.get("channelNo").getAsLong(),
                "productName", str(p, "name"), "salePrice", sale, "stock", stock, "naSiteId", "stub-" + p.get("channelNo").getAsLong(),
                "shoppingLivePurchaseView", stock > 0,
                "shoppingProductDetail", o("optionUsable", options.size() > 0, "options", options, "optionCombinations", combinations,
                        "payExposure", true,
                        "channel", o("naverPaySellerNo", str(channel, "naverPaySellerNo"), "channelType", str(channel, "channelType")),
                        "productDeliveryInfo", o("deliveryMethodTypes", a("DELIVERY"), "deliveryFeeType", fee == 0 ? "FREE" : "UNIT_QUANTITY_PAID",
                                "repeatQuantity", Math.max(1, stock),
                                "deliveryFeePayType", "PREPAID", "baseFee", fee),
                        "purchaseQuantityInfo", o("minPurchaseQuantity", 1, "maxPurchaseQuantityPerOrder", Math.max(1, stock))));
    }

    /** An order or gift of a signed-in user for a product in stock: the order sheet page it continues on. */
    private Object order(Req r, String kind) {
        String user = r.login();
        JsonObject body = r.json();
        String no = body.has("productNo") ? body.get("productNo").getAsString() : null;
        JsonObject p = null;
        for (JsonObject candidate : products.values()) if (String.valueOf(candidate.get("productNo").getAsLong()).equals(no)) p = candidate;
        if (p == null) throw new Fail(404, "no product " + no);
        if (p.get("stock").getAsInt() == 0) throw new Fail(400, "out of stock");
        return o("orderSheetUrl", "https://m.pay.naver.com/o/" + kind + "/" + (++sequence) + "?productNo=" + no + "&user=" + user);
    }

    private Object addToCart(Req r) {
        String user = r.login();
        JsonObject body = r.json();
        JsonObject item = body.has("product") ? body.getAsJsonObject("product") : body;
        String no = item.has("productNo") ? item.get("productNo").getAsString() : null;
        JsonObject p = null;
        for (JsonObject candidate : products.values()) if (String.valueOf(candidate.get("productNo").getAsLong()).equals(no)) p = candidate;
        if (p == null) throw new Fail(404, "no product " + no);
        if (p.get("stock").getAsInt() == 0) throw new Fail(400, "out of stock");
        carts.computeIfAbsent(user, k -> new JsonArray()).add(item);
        return cart(user);
    }

    private JsonObject cart(String user) {
        JsonArray items = carts.getOrDefault(user, new JsonArray());
        return o("items", items, "cartCount", items.size());
    }

    // ---------------------------------------------------------------------------------------- lookups and JSON helpers

    private JsonObject broadcast(Req r) { return broadcast(r.id()); }

    private JsonObject broadcast(long id) {
        JsonObject b = broadcasts.get(id);
        if (b == null) throw new Fail(404, "no broadcast " + id);
        return b;
    }

    private JsonObject clip(Req r) {
        JsonObject c = clips.get(r.id());
        if (c == null) throw new Fail(404, "no short clip " + r.id());
        return c;
    }

    private JsonObject product(String key) {
        JsonObject p = products.get(key);
        if (p == null) throw new Fail(404, "no product " + key);
        return p;
    }

    private String endUrl(JsonObject b) {
        return "https://shoppinglive.naver.com/" + ("ONAIR".equals(status(b)) ? "lives/" : "replays/") + b.get("id").getAsLong();
    }

    private String userId(Req r) {
        JsonObject u = r.userObject();
        return u == null ? null : str(u, "userId");
    }

    private static String date(long millis) {
        return OffsetDateTime.ofInstant(java.time.Instant.ofEpochMilli(millis), ZoneOffset.ofHours(9)).withNano(0).toString();
    }

    /** A 48x48 PNG of one muted colour picked from {@code seed}. */
    private static byte[] png(int seed) throws IOException {
        int w = 48, h = 48;
        byte[] raw = new byte[h * (1 + w * 3)];
        byte red = (byte) (96 + (seed & 0x7f)), green = (byte) (96 + (seed >> 8 & 0x7f)), blue = (byte) (96 + (seed >> 16 & 0x7f));
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * (1 + w * 3) + 1 + x * 3;
                raw[i] = red;
                raw[i + 1] = green;
                raw[i + 2] = blue;
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        java.io.ByteArrayOutputStream packed = new java.io.ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream z = new java.util.zip.DeflaterOutputStream(packed)) {
            z.write(raw);
        }
        chunk(out, "IDAT", packed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(name);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(name);
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static JsonElement read(Path file) throws IOException {
        try (Reader in = Files.newBufferedReader(file)) {
            return JsonParser.parseReader(in);
        }
    }

    private static String str(JsonElement e, String key) {
        JsonElement v = e.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    /** The first of {@code keys} present (and not null) in {@code o}, as a string. */
    private static String first(JsonObject o, String... keys) {
        for (String k : keys) if (o.has(k) && !o.get(k).isJsonNull()) return o.get(k).getAsString();
        return null;
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    static JsonObject o(Object... kv) {
        JsonObject out = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            out.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return out;
    }

    private static JsonArray a(Object... items) {
        JsonArray out = new JsonArray();
        for (Object i : items) out.add(i instanceof JsonElement ? (JsonElement) i : GSON.toJsonTree(i));
        return out;
    }

    private record Route(String method, Pattern pattern, List<String> names, Function<Req, Object> action) {
    }

    /** An error answer: {"code": status, "message": ...}, the shape the viewer's ApiError reads. */
    private static final class Fail extends RuntimeException {
        final int status;
        /** The API's error code (the viewer tells some refusals apart by it); the status by default. */
        final String code;

        Fail(int status, String message) {
            this(status, String.valueOf(status), message);
        }

        Fail(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** One request: path below the API prefix, path variables, every value of each query/form parameter, the body, the caller. */
    private final class Req {
        final String method, path;
        final Map<String, String> vars = new HashMap<>();
        final Map<String, List<String>> query = new HashMap<>();
        final byte[] body;
        final HttpExchange ex;

        Req(HttpExchange ex, String path, byte[] body) {
            this.ex = ex;
            this.method = ex.getRequestMethod();
            this.path = path;
            this.body = body;
            parse(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(new String(body, StandardCharsets.UTF_8));
        }

        private void parse(String raw) {
            if (raw == null) return;
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                // Retrofit sends a list parameter as repeated keys or as one comma-separated value
                for (String one : v.split(",")) query.computeIfAbsent(k, x -> new ArrayList<>()).add(one);
            }
        }

        String q(String k) {
            List<String> v = query.get(k);
            return v == null || v.isEmpty() ? null : String.join(",", v);
        }

        List<String> all(String k) { return query.getOrDefault(k, List.of()); }

        boolean bool(String k) { return Boolean.parseBoolean(q(k)); }

        long longQ(String k) {
            String v = q(k);
            return v == null || v.isEmpty() || v.equals("null") ? 0L : Long.parseLong(v);
        }

        long id() { return Long.parseLong(vars.get("id")); }

        String header(String name, String fallback) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null || v.isBlank() ? fallback : v;
        }

        JsonObject json() {
            if (body.length == 0) return new JsonObject();
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** The caller: an external access token's user, else the portal login cookie's user, else nobody. */
        JsonObject userObject() {
            String token = header("X-EXTERNAL-USER-ACCESS-TOKEN", null);
            if (token != null && tokens.containsKey(token)) return tokens.get(token);
            String cookie = header("Cookie", "");
            JsonObject cookieUsers = service.getAsJsonObject("cookieUsers");
            for (String name : cookieUsers.keySet()) if (cookie.contains(name + "=")) return cookieUsers.getAsJsonObject(name);
            return null;
        }

        /** A key for per-user state; anonymous callers share one. */
        String user() {
            JsonObject u = userObject();
            return u == null ? "anonymous" : str(u, "userId");
        }

        /** As user(), for calls that need a logged-in caller. */
        String login() {
            JsonObject u = userObject();
            if (u == null) throw new Fail(401, "login required");
            return str(u, "userId");
        }

        String statUniqueId() {
            String given = q("statUniqueId");
            return given != null ? given : UUID.nameUUIDFromBytes((user() + "|" + path).getBytes(StandardCharsets.UTF_8)).toString();
        }
    }
}
