/*
 * Handles each request in a fixed order: it strips any port from the Host header and adds a
 * PHPSESSID cookie when the request has none. Then, holding LOCK, it routes by path and host to
 * the generated images, the platform token endpoint, the shop pages or the API switch, and a null
 * reply becomes a 404. All state is static, loaded once by the first constructor, and load()
 * replaces it again on reset(). Each point award is recorded as a key in rewards, so a repeated
 * open, click, login or banner visit gives points only once.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the app's own server (ApiConfig.SERVER_BASE_URL, /API6.0/*.php, on each of the hosts the
 * app_dev switch picks), the shop's login page (m.shop.example), the shop platform's login endpoint
 * (login2.cafe24ssl.com) and the image files those answers name (api.vendor.example/files/, the tab-icon
 * CDN cdn.example). It keeps its state in memory, seeded from stubs/data/app/ (settings, members,
 * products and banners, lives, push states and messages, news, coupons, pop-ups, the injected script),
 * and computes each answer from that state and the request. Tests read what it received through the
 * static accessors at the end.
 */
public final class AppServer implements HttpHandler {
    private static final Object LOCK = new Object();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static JsonObject settings;
    private static JsonObject productData;
    private static JsonObject pushData;
    private static JsonObject content;
    private static JsonArray lives;
    private static String script;
    private static long loadedAt;
    private static final Map<String, JsonObject> members = new LinkedHashMap<>();
    /** Devices by app_uid: token, push consent, per-kind push states, member, version, ... */
    private static final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private static final List<JsonObject> crashes = new ArrayList<>();
    /** Receipts, opens, clicks and other reports, each with its "op". */
    private static final List<JsonObject> events = new ArrayList<>();
    private static final Map<String, JsonObject> testers = new LinkedHashMap<>();
    /** Tokens handed out by the shop platform's login endpoint: token -> {id, password}. */
    private static final Map<String, String[]> shopTokens = new HashMap<>();
    /** Rewards already given, as "member|kind|key". */
    private static final Set<String> rewards = new HashSet<>();

    public AppServer() {
        synchronized (LOCK) {
            if (settings == null) load();
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) host = "";
        if (host.contains(":")) host = host.substring(0, host.indexOf(':'));
        String path = exchange.getRequestURI().getPath();
        Map<String, String> p = StubServers.params(exchange);
        String remote = exchange.getRemoteAddress().getAddress().getHostAddress();
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie == null || !cookie.contains("PHPSESSID=")) {
            exchange.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + randomKey(26) + "; path=/");
        }
        Reply reply;
        synchronized (LOCK) {
            if (path.startsWith("/files/") || host.equals("cdn.example")) {
                reply = new Reply("image/png", png(path.substring(path.lastIndexOf('/') + 1)));
            } else if (host.equals("login2.cafe24ssl.com")) {
                reply = text(platformAuth(p));
            } else if (host.equals("m.shop.example")) {
                reply = shop(path, p);
            } else {
                reply = api(exchange, path, p, remote);
            }
        }
        if (reply == null) {
            StubServers.send(exchange, 404, "text/plain", ("unknown endpoint " + path + " " + p.keySet()).getBytes(StandardCharsets.UTF_8));
        } else {
            StubServers.send(exchange, 200, reply.type, reply.body);
        }
    }

    private static Reply api(HttpExchange exchange, String path, Map<String, String> p, String remote) {
        if (path.startsWith("/API6.0/app_script")) return js(appScript(p));
        switch (path) {
            case "/API6.0/app_log.php": return json(appLog(p, remote));
            case "/API6.0/push_token.php": return text(pushToken(p));
            case "/API6.0/push_state.php": return "state".equals(p.get("op")) ? json(pushStates(p)) : text(setPushState(p));
            case "/API6.0/push_checker.php": return text(pushChecker(p));
            case "/API6.0/app_retarget_check_new.php": return text(retargetCheck(p));
            case "/API6.0/app_landing.php": return json(landing(p));
            case "/API6.0/login_cert.php": return json(loginCert(p));
            case "/API6.0/login_cert_self.php": return json(loginCertSelf(p));
            case "/API6.0/register_tester.php": return json(registerTester(p));
            case "/API6.0/app_debug.php": return text(debugReport(p));
            case "/API6.0/app_live.php": return json(liveStatus(p));
            case "/API6.0/check_banner_point.php": return html(bannerPoint(p));
            case "/API6.0/app_popup.php": return popup(p, "start");
            case "/API6.0/app_finish_popup.php": return popup(p, "finish");
            case "/API6.0/news_feed.php":
            case "/API6.0/push_feed.php":
            case "/API6.0/app_coupon.php":
            case "/API6.0/reward_list.php":
            case "/API6.0/app_feedback.php":
            case "/API6.0/app_retarget_cart.php":
                return html(feedPage(path, p, member(authorizedId(exchange))));
            default: return null;
        }
    }

    // ---- app_log.php, app_script.php, push_token.php ----

    private static JsonObject appLog(Map<String, String> p, String remote) {
        JsonObject r = new JsonObject();
        if (!knownApp(p)) {
            r.addProperty("code", "0");
            r.addProperty("msg", message("unknown_app"));
            return result(r);
        }
        JsonObject device = device(p);
        for (String k : new String[]{"app_ver", "app_lang", "app_gaid", "app_package", "app_installer", "app_cert",
                "app_refer", "device_name", "device_ver", "mem_id", "push_agree"}) {
            if (p.containsKey(k)) device.addProperty(k, p.get(k));
        }
        if (!p.getOrDefault("device_id", "").isEmpty()) device.addProperty("device_id", p.get("device_id"));
        device.addProperty("visits", num(device, "visits") + 1);
        String today = today();
        JsonObject member = member(p.get("mem_id"));

        r.addProperty("code", "1");
        // The service-end switch: once the contract's end date has passed the app shows the service_end dialog.
        r.addProperty("expire", today.compareTo(str(settings, "service_end")) > 0 ? "Y" : "N");
        r.addProperty("newnews", latest(content.getAsJsonArray("news"), "date", null));
        r.addProperty("newcoupon", latest(content.getAsJsonArray("coupons"), "date", member));
        r.addProperty("newpush", latestPush());
        r.addProperty("point", String.valueOf(member == null ? 0 : num(member, "point")));
        copy(r, "loginpoint", "updatever", "forceupdate", "txtencode", "addshortcut", "packagename", "app_lang", "loading_bar", "loading_bar_bg");
        r.addProperty("appshortcut", joined(settings.get("appshortcut")));
        // "update" is the settings revision: sent only when the device does not hold it yet.
        String revision = str(settings, "update");
        r.addProperty("update", revision.equals(p.getOrDefault("update", "")) ? "" : revision);
        copy(r, "auto_login", "cscall", "splash_new", "splash", "splash_showtime", "splash_ani", "push_confirm",
                "status_set", "navi_set", "tabstyle", "bottom_menu_show", "bottom_menu_ani", "finish_popup",
                "finish_app_popup", "lc_title1", "lc_url1", "lc_title2", "lc_url2");
        r.addProperty("settings_menu", joined(settings.get("settings_menu")));
        r.addProperty("settings_links", joined(settings.get("settings_links")));
        r.addProperty("tab_menu_set", joined(settings.get("tab_menu_set")));
        copy(r, "homeurl", "retarget_time", "retarget", "script_api", "adid_prevent", "channel_id", "http_block", "app_landing",
                "debug_ip", "uuid_enable", "secret_key", "msg_pop", "isDebug", "cart_bg", "pop_cart_custom", "cart_img",
                "wish_bg", "pop_wish_custom", "wish_img", "push_type", "push_agree_no_color", "push_agree_no_background",
                "push_agree_yes_color", "push_agree_yes_background", "push_agree_no_text", "push_agree_yes_text",
                "push_agree_img", "appopup", "msg", "clear_cache");
        r.addProperty("public_ip", remote);
        JsonObject start = activePopup("start");
        r.addProperty("spop_idx", str(start, "idx"));
        r.addProperty("spop_img", str(start, "img"));
        r.addProperty("spop_url", str(start, "url"));
        JsonObject finish = activePopup("finish");
        r.addProperty("epop_idx", str(finish, "idx"));
        r.addProperty("epop_img", str(finish, "img"));
        r.addProperty("epop_url", str(finish, "url"));
        r.addProperty("epop_title", str(finish, "title"));
        r.addProperty("epop_reminder", str(finish, "reminder"));
        return result(r);
    }

    private static String appScript(Map<String, String> p) {
        if (!knownApp(p)) return "";
        JsonObject values = new JsonObject();
        values.addProperty("app_id", p.get("app_id"));
        values.addProperty("app_uid", p.getOrDefault("app_uid", ""));
        values.addProperty("app_os", p.getOrDefault("app_os", ""));
        values.addProperty("app_lang", p.getOrDefault("app_lang", ""));
        values.addProperty("app_ver", p.getOrDefault("app_ver", ""));
        values.addProperty("script_api", str(settings, "script_api"));
        return "var BYAPPS=" + values + ";\n" + script;
    }

    private static String pushToken(Map<String, String> p) {
        String token = p.getOrDefault("device_id", "");
        if (!knownApp(p) || token.isEmpty()) return "fail";
        JsonObject device = device(p);
        device.addProperty("device_id", token);
        device.addProperty("reg_time", System.currentTimeMillis() / 1000L);
        return "ok";
    }

    // ---- push_state.php ----

    private static JsonObject pushStates(Map<String, String> p) {
        JsonObject device = device(p);
        JsonObject own = device.getAsJsonObject("states");
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : pushData.getAsJsonObject("states").entrySet()) {
            JsonObject row = e.getValue().getAsJsonObject().deepCopy();
            if (own.has(e.getKey())) row.addProperty("on", str(own, e.getKey()));
            out.add(e.getKey(), row);
        }
        return out;
    }

    /** op "" or "push" sets the push consent, any other op one kind's state; the answer is the URL-encoded notice. */
    private static String setPushState(Map<String, String> p) {
        String op = p.getOrDefault("op", "");
        boolean on = "1".equals(p.get("push_agree"));
        JsonObject device = device(p);
        String when = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
        String notice;
        if (op.isEmpty() || op.equals("push")) {
            device.addProperty("push_agree", on ? "1" : "0");
            notice = String.format(message(on ? "push_on" : "push_off"), str(settings, "app_name"), when);
        } else {
            JsonObject kind = pushData.getAsJsonObject("states").getAsJsonObject(op);
            if (kind == null) return "";
            device.getAsJsonObject("states").addProperty(op, on ? "1" : "0");
            notice = String.format(message(on ? "state_on" : "state_off"), str(kind, "title"), when);
        }
        event("push_state", p, "state", op.isEmpty() ? "push" : op, "on", on ? "1" : "0");
        return URLEncoder.encode(notice, StandardCharsets.UTF_8);
    }

    // ---- push_checker.php, app_retarget_check_new.php ----

    private static String pushChecker(Map<String, String> p) {
        String op = p.getOrDefault("app_op", "");
        switch (op) {
            case "rvc":
                event("rvc", p, "msg_idx", p.getOrDefault("msg_idx", ""), "msg_type", p.getOrDefault("msg_type", ""));
                return "ok";
            case "retarget_push":
                event("retarget_push", p, "send_no", p.getOrDefault("send_no", ""));
                return "ok";
            case "retarget_click":
                return retargetClick(p);
            default:
                return pushOpen(p);
        }
    }

    /** A push was opened: its open points go once to the member who opened it. */
    private static String pushOpen(Map<String, String> p) {
        String idx = p.getOrDefault("msg_idx", "");
        event("open", p, "msg_idx", idx);
        JsonObject pushed = find(pushData.getAsJsonArray("messages"), "msg_idx", idx);
        JsonObject member = member(p.get("mem_id"));
        int points = pushed == null ? 0 : num(pushed, "open_point");
        if (member == null || points <= 0 || !rewards.add(member.get("id").getAsString() + "|push|" + idx)) return "ok";
        addPoints(member, points, "push " + idx);
        JsonObject r = new JsonObject();
        r.addProperty("code", "1");
        r.addProperty("point", String.valueOf(num(member, "point")));
        r.addProperty("msg", String.format(message("point_added"), points));
        r.addProperty("msg_pop", "0");
        return result(r).toString();
    }

    private static String retargetClick(Map<String, String> p) {
        String key = p.getOrDefault("retarget_idx", p.getOrDefault("retarget_url", ""));
        event(p.getOrDefault("app_op", ""), p, "retarget_url", p.getOrDefault("retarget_url", ""), "retarget_idx", p.getOrDefault("retarget_idx", ""));
        JsonObject member = member(p.get("mem_id"));
        int points = num(settings.getAsJsonObject("points"), "retarget_click");
        if (member == null || points <= 0 || !rewards.add(member.get("id").getAsString() + "|retarget|" + key)) return "ok";
        addPoints(member, points, "retarget " + key);
        JsonObject r = new JsonObject();
        r.addProperty("point", String.valueOf(num(member, "point")));
        r.addProperty("msg", String.format(message("point_added"), points));
        r.addProperty("msg_pop", "0");
        return r.toString();
    }

    private static String retargetCheck(Map<String, String> p) {
        if (!"fetch".equals(p.get("op"))) return retargetClick(p);
        JsonObject r = new JsonObject();
        JsonObject device = device(p);
        JsonArray rounds = settings.getAsJsonArray("retarget_rounds");
        int round = Math.max(0, toInt(p.get("send_no")) - 1);
        JsonObject product = find(productData.getAsJsonArray("products"), "code", p.getOrDefault("send_code", ""));
        String refused = !"Y".equals(str(settings, "retarget")) ? "retargeting is off for this app"
                : "0".equals(str(device.getAsJsonObject("states"), "retarget")) ? "retargeting refused on this device"
                : "0".equals(str(device, "push_agree")) ? "push refused on this device"
                : round >= rounds.size() ? "no retarget round " + (round + 1) : null;
        if (refused != null) {
            r.addProperty("result", 0);
            r.addProperty("next_retarget_time", 0);
            r.addProperty("retarget_msg", "");
            r.addProperty("message", refused);
            return r.toString();
        }
        JsonObject step = rounds.get(round).getAsJsonObject();
        // A product the shop no longer has or sells out is skipped: the app tries its next item.
        boolean show = product != null && num(product, "stock") > 0;
        r.addProperty("result", show ? 1 : 2);
        r.addProperty("next_retarget_time", num(step, "next_hours"));
        r.addProperty("retarget_msg", show ? str(step, "msg") : "");
        r.addProperty("message", show ? "" : "product " + p.getOrDefault("send_code", "") + " not available");
        event("retarget_fetch", p, "send_no", p.getOrDefault("send_no", ""), "send_code", p.getOrDefault("send_code", ""), "result", show ? "1" : "2");
        return r.toString();
    }

    // ---- app_landing.php ----

    private static JsonObject landing(Map<String, String> p) {
        JsonObject conf = settings.getAsJsonObject("landing");
        JsonArray all = productData.getAsJsonArray("products");
        int size = Math.max(1, num(conf, "page_size"));
        int page = Math.max(1, toInt(p.get("next")));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            JsonObject product = all.get(i).getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("title", str(product, "title"));
            item.addProperty("price", String.format(Locale.KOREA, "%,d원", num(product, "price")));
            item.addProperty("link", str(product, "link"));
            item.addProperty("img", str(product, "img"));
            items.add(item);
        }
        JsonObject r = new JsonObject();
        r.add("products", items);
        for (String k : new String[]{"products_group_use", "align_title", "align_title_use", "banner_use", "banner_size", "navi_set", "navi_left", "navi_right", "logo"}) {
            r.addProperty(k, str(conf, k));
        }
        JsonArray banners = new JsonArray();
        for (JsonElement e : productData.getAsJsonArray("banners")) {
            JsonObject banner = new JsonObject();
            banner.addProperty("link", str(e.getAsJsonObject(), "link"));
            banner.addProperty("img", str(e.getAsJsonObject(), "img"));
            banners.add(banner);
        }
        r.add("banner", banners);
        r.addProperty("next", page * size < all.size() ? String.valueOf(page + 1) : "0");
        return r;
    }

    // ---- login_cert.php, login_cert_self.php, register_tester.php ----

    private static JsonObject loginCert(Map<String, String> p) {
        JsonObject r = new JsonObject();
        if (!knownApp(p)) {
            r.addProperty("code", "0");
            r.addProperty("msg", message("unknown_app"));
            return result(r);
        }
        JsonObject login = settings.getAsJsonObject("login");
        r.addProperty("code", "1");
        r.addProperty("login_host", str(login, "login_host"));
        // The key the app encrypts the saved password with (AES-256: 32 characters).
        r.addProperty("login_key", randomKey(32));
        for (String k : new String[]{"client_id", "login_exe", "logout_url", "login_param", "login_cookie"}) {
            r.addProperty(k, str(login, k));
        }
        r.addProperty("msg", "");
        return result(r);
    }

    private static JsonObject loginCertSelf(Map<String, String> p) {
        JsonObject r = new JsonObject();
        JsonObject member = member(p.get("mem_id"));
        if (member == null || !"login".equals(p.get("app_op"))) {
            r.addProperty("code", "0");
            r.addProperty("app_point", "0");
            r.addProperty("msg", message("unknown_member"));
            return result(r);
        }
        device(p).addProperty("mem_id", member.get("id").getAsString());
        int bonus = num(settings.getAsJsonObject("login"), "login_point");
        String msg = "";
        if (bonus > 0 && rewards.add(member.get("id").getAsString() + "|login|" + today())) {
            addPoints(member, bonus, "login " + today());
            msg = String.format(message("login_point"), bonus);
        }
        r.addProperty("code", "1");
        r.addProperty("app_point", String.valueOf(num(member, "point")));
        r.addProperty("msg", msg);
        r.addProperty("msg_pop", "0");
        return result(r);
    }

    private static JsonObject registerTester(Map<String, String> p) {
        JsonObject r = new JsonObject();
        String token = p.getOrDefault("device_id", "");
        String uid = p.getOrDefault("app_uid", "");
        if (token.isEmpty()) {
            r.addProperty("code", "0");
            r.addProperty("msg", message("tester_no_token"));
        } else if (testers.containsKey(uid)) {
            r.addProperty("code", "2");
            r.addProperty("msg", message("tester_exists"));
        } else {
            JsonObject tester = new JsonObject();
            for (String k : new String[]{"app_uid", "device_id", "device_name", "mem_id", "app_ver", "app_lang"}) {
                tester.addProperty(k, p.getOrDefault(k, ""));
            }
            testers.put(uid, tester);
            r.addProperty("code", "1");
            r.addProperty("msg", message("tester_added"));
        }
        return result(r);
    }

    // ---- app_debug.php, app_live.php ----

    private static String debugReport(Map<String, String> p) {
        JsonObject report = new JsonObject();
        report.addProperty("app_uid", p.getOrDefault("app_uid", ""));
        report.addProperty("app_os", p.getOrDefault("app_os", ""));
        report.addProperty("crash", p.getOrDefault("crash", ""));
        report.addProperty("time", System.currentTimeMillis());
        crashes.add(report);
        return "ok";
    }

    /** The live on air now, else the next one, else the last one: code "200" with its status (L live, R ready, E ended). */
    private static JsonObject liveStatus(Map<String, String> p) {
        JsonObject r = new JsonObject();
        long now = System.currentTimeMillis();
        JsonObject chosen = null;
        String status = "";
        long best = Long.MAX_VALUE;
        for (JsonElement e : lives) {
            JsonObject live = e.getAsJsonObject();
            long start = loadedAt + num(live, "starts_in_min") * 60_000L;
            long end = start + num(live, "duration_min") * 60_000L;
            String s = now < start ? "R" : now < end ? "L" : "E";
            long rank = s.equals("L") ? -1 : s.equals("R") ? start - now : Long.MAX_VALUE / 2 + (now - end);
            if (rank < best) {
                best = rank;
                chosen = live;
                status = s;
            }
        }
        if (!knownApp(p) || chosen == null) {
            r.addProperty("code", "404");
            r.addProperty("message", "no live for this app");
            return r;
        }
        JsonObject data = new JsonObject();
        data.addProperty("live_status", status);
        data.addProperty("broadcast_id", str(chosen, "id"));
        data.addProperty("title", str(chosen, "title"));
        data.addProperty("broadcast_url", str(chosen, "broadcast_url"));
        r.addProperty("code", "200");
        r.add("data", data);
        return r;
    }

    // ---- pop-ups, banner points and the web pages ----

    /** POST op=click_pop counts a click; otherwise the page of the active pop-up of that kind. */
    private static Reply popup(Map<String, String> p, String type) {
        JsonObject active = activePopup(type);
        if ("click_pop".equals(p.get("op"))) {
            JsonObject clicked = find(content.getAsJsonArray("popups"), "idx", p.getOrDefault("idx", ""));
            if (clicked != null) clicked.addProperty("clicks", num(clicked, "clicks") + 1);
            event("click_pop", p, "idx", p.getOrDefault("idx", ""), "type", type);
            return text(clicked == null ? "fail" : "ok");
        }
        if (active == null) return html(page("", List.of()));
        return html(page(str(active, "title"), List.of("<a href=\"" + str(active, "url") + "\"><img src=\"" + str(active, "img")
                + "\" style=\"width:100%\"></a>")));
    }

    private static String bannerPoint(Map<String, String> p) {
        JsonObject banner = find(productData.getAsJsonArray("banners"), "rid", p.getOrDefault("rid", ""));
        JsonObject member = member(p.get("mem_id"));
        event("banner_point", p, "rid", p.getOrDefault("rid", ""));
        String text;
        if (banner == null || num(banner, "point") <= 0) {
            text = "";
        } else if (member == null) {
            text = message("banner_login");
        } else if (!rewards.add(member.get("id").getAsString() + "|banner|" + str(banner, "rid") + "|" + today())) {
            text = message("banner_done");
        } else {
            addPoints(member, num(banner, "point"), "banner " + str(banner, "rid"));
            text = String.format(message("point_added"), num(banner, "point"));
        }
        String target = banner == null ? "" : str(banner, "link");
        return page(text, List.of(text.isEmpty() ? "" : "<script>alert('" + text.replace("'", "\\'") + "');</script>",
                target.isEmpty() ? "" : "<script>location.replace('" + target + "');</script>"));
    }

    private static String feedPage(String path, Map<String, String> p, JsonObject member) {
        List<String> rows = new ArrayList<>();
        String title;
        switch (path) {
            case "/API6.0/news_feed.php":
                title = "News";
                for (JsonElement e : sortedDesc(content.getAsJsonArray("news"), "date")) {
                    JsonObject n = e.getAsJsonObject();
                    rows.add("<h3>" + esc(str(n, "title")) + "</h3><p>" + esc(str(n, "body")) + "</p><small>" + str(n, "date") + "</small>");
                }
                break;
            case "/API6.0/push_feed.php":
                title = "Messages";
                for (JsonElement e : sortedDesc(pushData.getAsJsonArray("messages"), "sent")) {
                    JsonObject m = e.getAsJsonObject();
                    rows.add("<h3>" + esc(str(m, "title")) + "</h3><p>" + esc(str(m, "msg")) + "</p><small>" + str(m, "sent") + "</small>");
                }
                break;
            case "/API6.0/app_coupon.php":
                title = "Coupons";
                for (JsonElement e : sortedDesc(content.getAsJsonArray("coupons"), "date")) {
                    JsonObject c = e.getAsJsonObject();
                    if (visibleTo(c, member)) rows.add("<h3>" + esc(str(c, "title")) + "</h3><p>" + esc(str(c, "discount")) + " until " + str(c, "until") + "</p>");
                }
                break;
            case "/API6.0/reward_list.php":
                title = "Points";
                if (member == null) {
                    rows.add("<p>" + esc(message("banner_login")) + "</p>");
                } else {
                    rows.add("<h3>" + num(member, "point") + " P</h3>");
                    for (JsonElement e : member.getAsJsonArray("history")) rows.add("<p>" + esc(e.getAsString()) + "</p>");
                }
                break;
            case "/API6.0/app_feedback.php":
                JsonObject pushed = find(pushData.getAsJsonArray("messages"), "msg_idx", p.getOrDefault("pidx", ""));
                title = pushed == null ? "Feedback" : str(pushed, "title");
                if (p.containsKey("feedback")) {
                    event("feedback", p, "pidx", p.getOrDefault("pidx", ""), "feedback", p.get("feedback"));
                    rows.add("<p>Thank you.</p>");
                } else {
                    rows.add("<form method=\"post\"><input type=\"hidden\" name=\"pidx\" value=\"" + esc(p.getOrDefault("pidx", ""))
                            + "\"><textarea name=\"feedback\"></textarea><button>Send</button></form>");
                }
                break;
            default:
                title = "Viewed products";
                JsonObject one = find(productData.getAsJsonArray("products"), "code", p.getOrDefault("rtn", ""));
                for (JsonElement e : productData.getAsJsonArray("products")) {
                    JsonObject product = e.getAsJsonObject();
                    if ((one == null || one == product) && num(product, "stock") > 0) {
                        rows.add("<a href=\"" + str(product, "link") + "\"><img src=\"" + str(product, "img") + "\">" + esc(str(product, "title"))
                                + " " + String.format(Locale.KOREA, "%,d원", num(product, "price")) + "</a>");
                    }
                }
        }
        return page(title, rows);
    }

    // ---- the shop's login page and the shop platform's login endpoint ----

    /** auth_string {"adminLoginForm::member_id", "...member_passwd"} -> an opaque token the shop's login page accepts. */
    private static String platformAuth(Map<String, String> p) {
        try {
            JsonObject auth = JsonParser.parseString(p.getOrDefault("auth_string", "")).getAsJsonObject();
            String id = str(auth, "adminLoginForm::member_id");
            if (id.isEmpty() || !"encrypt".equals(p.get("auth_mode"))) return "";
            String token = Base64.getEncoder().encodeToString(randomKey(48).getBytes(StandardCharsets.US_ASCII));
            shopTokens.put(token, new String[]{id, str(auth, "adminLoginForm::member_passwd")});
            return token;
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static Reply shop(String path, Map<String, String> p) {
        if (path.contains("logout")) return html(page("Logged out", List.of("<script>location.replace('/');</script>")));
        if (path.contains("upload") && p.containsKey("data")) return text(upload(p));
        if (!path.contains("login")) return null;
        if (p.containsKey("encrypted_str")) {
            // The shop platform's way: the token from login2.cafe24ssl.com stands for the id and password.
            JsonObject meta = new JsonObject();
            JsonObject r = new JsonObject();
            String[] credentials = shopTokens.get(p.get("encrypted_str"));
            if (credentials == null || !str(settings.getAsJsonObject("login"), "client_id").equals(p.get("client_id"))) {
                meta.addProperty("code", "401");
                meta.addProperty("errorType", "invalid_request");
                meta.addProperty("errorDetail", credentials == null ? "unknown encrypted_str" : "unknown client_id");
                r.add("meta", meta);
                return json(r);
            }
            boolean ok = checkPassword(credentials[0], credentials[1]);
            JsonObject outcome = new JsonObject();
            outcome.addProperty("rtn_code", ok ? "1100" : "2001");
            outcome.addProperty("rtn_msg", ok ? "" : message("login_failed"));
            JsonObject response = new JsonObject();
            response.add("result", outcome);
            meta.addProperty("code", "200");
            r.add("meta", meta);
            r.add("response", response);
            return json(r);
        }
        String[] fields = str(settings.getAsJsonObject("login"), "login_param").split("\\|");
        boolean ok = fields.length >= 2 && checkPassword(p.getOrDefault(fields[0], ""), p.getOrDefault(fields[1], ""));
        return html(page(ok ? "" : message("login_failed"), List.of(ok ? "<script>location.replace('/return_byapps_api.html');</script>"
                : "<script>alert('" + message("login_failed").replace("'", "\\'") + "');history.back();</script>")));
    }

    /** The page's file upload (FileChooserHelper): base64 "data" of a "type" file, or a URL; answers the stored file's URL. */
    private static String upload(Map<String, String> p) {
        // Nothing uploaded is kept; only an "upload" event is recorded. The URL returned points
        // under /files/, which handle() answers with a generated PNG rather than the uploaded
        // bytes.
        String data = p.get("data");
        int bytes;
        try {
            bytes = data.startsWith("http") ? 0 : Base64.getMimeDecoder().decode(data).length;
        } catch (IllegalArgumentException e) {
            return "";
        }
        String name = "upload_" + (events("upload").size() + 1) + "." + p.getOrDefault("type", "bin").replaceAll("[^A-Za-z0-9]", "");
        event("upload", p, "type", p.getOrDefault("type", ""), "bytes", String.valueOf(bytes), "name", name, "source", bytes == 0 ? data : "");
        return "https://m.shop.example/files/" + name;
    }

    private static boolean checkPassword(String id, String password) {
        JsonObject member = member(id);
        return member != null && !password.isEmpty() && str(member, "password").equals(password);
    }

    // ---- state ----

    private static void load() {
        Path dir = Paths.get(System.getProperty("stubs.data", "stubs/data"), "app");
        try {
            settings = read(dir.resolve("settings.json")).getAsJsonObject();
            productData = read(dir.resolve("products.json")).getAsJsonObject();
            pushData = read(dir.resolve("push.json")).getAsJsonObject();
            content = read(dir.resolve("content.json")).getAsJsonObject();
            lives = read(dir.resolve("lives.json")).getAsJsonArray();
            script = Files.readString(dir.resolve("app_script.js"));
            members.clear();
            for (JsonElement e : read(dir.resolve("members.json")).getAsJsonArray()) {
                JsonObject member = e.getAsJsonObject();
                member.add("history", new JsonArray());
                members.put(str(member, "id"), member);
            }
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data missing in " + dir.toAbsolutePath(), e);
        }
        devices.clear();
        crashes.clear();
        events.clear();
        testers.clear();
        shopTokens.clear();
        rewards.clear();
        loadedAt = System.currentTimeMillis();
    }

    private static JsonElement read(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file));
    }

    private static JsonObject device(Map<String, String> p) {
        String uid = p.getOrDefault("app_uid", "");
        if (uid.isEmpty()) uid = p.getOrDefault("device_id", "");
        JsonObject device = devices.get(uid);
        if (device == null) {
            device = new JsonObject();
            device.addProperty("app_uid", uid);
            device.add("states", new JsonObject());
            devices.put(uid, device);
        }
        return device;
    }

    private static JsonObject member(String id) {
        return id == null ? null : members.get(id.trim());
    }

    /** The member id of the WebView's "Authorization: aid=<id>=<mem_type>" header. */
    private static String authorizedId(HttpExchange exchange) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("aid=")) return null;
        String rest = auth.substring(4);
        int eq = rest.lastIndexOf('=');
        return eq < 0 ? rest : rest.substring(0, eq);
    }

    private static void addPoints(JsonObject member, int points, String reason) {
        member.addProperty("point", num(member, "point") + points);
        member.getAsJsonArray("history").add(today() + " +" + points + " " + reason);
    }

    private static boolean knownApp(Map<String, String> p) {
        return str(settings, "app_id").equals(p.get("app_id"));
    }

    private static JsonObject activePopup(String type) {
        String today = today();
        for (JsonElement e : content.getAsJsonArray("popups")) {
            JsonObject popup = e.getAsJsonObject();
            if (type.equals(str(popup, "type")) && today.compareTo(str(popup, "from")) >= 0 && today.compareTo(str(popup, "to")) <= 0) return popup;
        }
        return null;
    }

    private static String latestPush() {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        String latest = "";
        String idx = "";
        for (JsonElement e : pushData.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            String sent = str(m, "sent");
            if (sent.compareTo(now) <= 0 && sent.compareTo(latest) > 0) {
                latest = sent;
                idx = str(m, "msg_idx");
            }
        }
        return idx;
    }

    private static String latest(JsonArray rows, String key, JsonObject member) {
        String latest = "";
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            if (visibleTo(row, member) && str(row, key).compareTo(latest) > 0) latest = str(row, key);
        }
        return latest;
    }

    private static boolean visibleTo(JsonObject row, JsonObject member) {
        String who = str(row, "members");
        return who.isEmpty() || who.equals("all") || (member != null && who.equals(str(member, "id")));
    }

    private static List<JsonElement> sortedDesc(JsonArray rows, String key) {
        List<JsonElement> out = new ArrayList<>();
        rows.forEach(out::add);
        out.sort((a, b) -> str(b.getAsJsonObject(), key).compareTo(str(a.getAsJsonObject(), key)));
        return out;
    }

    private static void event(String op, Map<String, String> p, String... keyValues) {
        JsonObject e = new JsonObject();
        e.addProperty("op", op);
        e.addProperty("app_uid", p.getOrDefault("app_uid", ""));
        e.addProperty("mem_id", p.getOrDefault("mem_id", ""));
        for (int i = 0; i + 1 < keyValues.length; i += 2) e.addProperty(keyValues[i], keyValues[i + 1]);
        events.add(e);
    }

    // ---- small helpers ----

    private static JsonObject result(JsonObject row) {
        JsonArray rows = new JsonArray();
        rows.add(row);
        JsonObject r = new JsonObject();
        r.add("result", rows);
        return r;
    }

    private static void copy(JsonObject r, String... keys) {
        for (String k : keys) r.addProperty(k, str(settings, k));
    }

    /** [[a, b], [c]] -> "a{}b{|}c", the form the app splits its list settings by. */
    private static String joined(JsonElement rows) {
        List<String> out = new ArrayList<>();
        for (JsonElement row : rows.getAsJsonArray()) {
            List<String> fields = new ArrayList<>();
            for (JsonElement field : row.getAsJsonArray()) fields.add(field.getAsString());
            out.add(String.join("{}", fields));
        }
        return String.join("{|}", out);
    }

    private static JsonObject find(JsonArray rows, String key, String value) {
        for (JsonElement e : rows) {
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject o, String key) {
        return toInt(str(o, key));
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String message(String key) {
        return str(settings.getAsJsonObject("messages"), key);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private static String randomKey(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < length; i++) out.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return out.toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String page(String title, List<String> rows) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
                + String.join("\n", rows) + "</body></html>";
    }

    /** A small solid PNG whose colour follows its name (splash, banners, products, pop-ups, tab icons). */
    private static byte[] png(String name) {
        int w = name.startsWith("banner") ? 150 : name.startsWith("splash") ? 90 : 64;
        int h = name.startsWith("banner") ? 100 : name.startsWith("splash") ? 160 : 64;
        int rgb = name.hashCode() & 0x7f7f7f | 0x404040;
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int at = y * (1 + 3 * w) + 1 + 3 * x;
                raw[at] = (byte) (rgb >> 16);
                raw[at + 1] = (byte) (rgb >> 8);
                raw[at + 2] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) idat.write(buffer, 0, deflater.deflate(buffer));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(typeBytes);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(typeBytes);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static final class Reply {
        final String type;
        final byte[] body;

        Reply(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    private static Reply json(JsonObject body) {
        return new Reply("application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply text(String body) {
        return new Reply("text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply js(String body) {
        return new Reply("application/javascript; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(String body) {
        return new Reply("text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    // ---- what tests read and set ----

    /** The crash texts app_debug.php received, oldest first. */
    public static List<String> crashReports() {
        synchronized (LOCK) {
            List<String> out = new ArrayList<>();
            for (JsonObject report : crashes) out.add(str(report, "crash"));
            return out;
        }
    }

    /** The reports received with this op (rvc, open, retarget_push, retarget_click, retarget_fetch, click_pop, push_state, banner_point, ...), each as its fields. */
    public static List<Map<String, String>> events(String op) {
        synchronized (LOCK) {
            List<Map<String, String>> out = new ArrayList<>();
            for (JsonObject e : events) {
                if (!op.equals(str(e, "op"))) continue;
                Map<String, String> fields = new LinkedHashMap<>();
                for (String k : e.keySet()) fields.put(k, str(e, k));
                out.add(fields);
            }
            return out;
        }
    }

    /** A device's stored record (device_id = its push token, push_agree, states, mem_id, ...), or "" when unknown. */
    public static String device(String appUid) {
        synchronized (LOCK) {
            JsonObject device = devices.get(appUid);
            return device == null ? "" : device.toString();
        }
    }

    /** Changes one of the stored settings (for example service_end, updatever, forceupdate, app_landing). */
    public static void setSetting(String key, String value) {
        synchronized (LOCK) {
            if (settings == null) load();
            settings.addProperty(key, value);
        }
    }

    /** Changes one of the landing page's settings (for example navi_left, navi_right, banner_use). */
    public static void setLandingSetting(String key, String value) {
        synchronized (LOCK) {
            if (settings == null) load();
            settings.getAsJsonObject("landing").addProperty(key, value);
        }
    }

    /** Back to the seeded state of stubs/data/app/. */
    public static void reset() {
        synchronized (LOCK) {
            load();
        }
    }
}
