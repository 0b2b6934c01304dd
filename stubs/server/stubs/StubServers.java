package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers that the app, the viewer and the player call (they are not part of this
 * project). One HTTPS listener on port 443 and one HTTP listener on port 80, both on the address stubs/hosts gives (127.0.0.1), answer for
 * every host in stubs/hosts, which the JVM resolves to this machine through -Djdk.net.hosts.file. The TLS
 * certificate is made at start by the JDK's keytool for those host names and trusted through
 * javax.net.ssl.trustStore. Requests go to the handler registered for their Host header.
 */
public final class StubServers {
    private static final Map<String, HttpHandler> ROUTES = new ConcurrentHashMap<>();
    private static final Map<HttpExchange, byte[]> BODIES = new ConcurrentHashMap<>();
    private static boolean started;

    private StubServers() {
    }

    /** Starts the listeners once per JVM and registers every part's stand-in. */
    public static synchronized void start() throws Exception {
        if (started) {
            pointListenersHere();
            return;
        }
        AppServer appServer = new AppServer();
        for (String host : new String[]{"api.vendor.example", "api-alpha.vendor.example", "api-dev.vendor.example",
                "api-test.vendor.example", "m.shop.example", "login2.cafe24ssl.com", "cdn.example"}) {
            route(host, appServer);
        }
        route("real-external-api.io.naver.com", new ChannelApiServer());
        // the viewer library's servers (REAL phase)
        ViewerServer viewer = new ViewerServer();
        route("apis.naver.com", viewer);
        route("lcs.naver.com", viewer);
        route("ace.naver.com", viewer);
        route("groostar-collector.io.naver.com", viewer);
        route("m.notify.naver.com", viewer);
        route("img-cdn-a.example", viewer);
        route("global.apis.gateway.example", viewer);      // the API gateway's server time (URL signing)
        // the player's media (HLS under ViewerServer.MEDIA_BASE) and the player's live-status API
        MediaServer media = new MediaServer();
        ViewerServer.media = media;
        route("prismplayer-api.example", media);
        route("pop1.prismplayer-api.example", media);
        // the crash-log collector (the viewer's report server; the player's is named by its native key store)
        route("log-collector.example", new LogCollectorServer());
        route("qoe.prismplayer-api.example", new QoeServer());
        // the ad server: ads' tracking beacons for a content, and the beacons the player sends
        route("ad.prismplayer-api.example", new AdServer());

        if (pointListenersHere()) {
            started = true;
            return;
        }
        List<String> hosts = hostNames();
        String address = hostsAddress();
        Path dir = Files.createTempDirectory("stubs-tls");
        Path keyStore = dir.resolve("server.p12");
        Path trustStore = dir.resolve("trust.p12");
        StringBuilder san = new StringBuilder("SAN=ip:" + address);
        for (String host : hosts) san.append(",dns:").append(host);
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        run(keytool, "-genkeypair", "-alias", "stubs", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=stubs", "-ext", san.toString(), "-keystore", keyStore.toString(),
                "-storetype", "PKCS12", "-storepass", "stubpass", "-keypass", "stubpass");
        Path cert = dir.resolve("stubs.cer");
        run(keytool, "-exportcert", "-alias", "stubs", "-keystore", keyStore.toString(), "-storepass", "stubpass",
                "-file", cert.toString());
        run(keytool, "-importcert", "-noprompt", "-alias", "stubs", "-file", cert.toString(),
                "-keystore", trustStore.toString(), "-storetype", "PKCS12", "-storepass", "stubpass");
        System.setProperty("javax.net.ssl.trustStore", trustStore.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", "stubpass");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) {
            ks.load(in, "stubpass".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "stubpass".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", StubServers::dispatch);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 0);
        http.createContext("/", StubServers::dispatch);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        System.getProperties().put("stubs.listeners", new Object[]{https, http});
        System.getProperties().put("stubs.owner", StubServers.class);
        started = true;
    }

    /**
     * Robolectric loads this class once per sandbox (one for each SDK and graphics mode the tests ask for): the running
     * listeners, if any, are pointed at this sandbox's handlers instead of binding the ports again, also when a test of
     * an earlier sandbox runs again after another sandbox's.
     */
    private static boolean pointListenersHere() {
        Object running = System.getProperties().get("stubs.listeners");
        if (running == null) return false;
        if (System.getProperties().get("stubs.owner") != StubServers.class) {
            for (Object server : (Object[]) running) {
                ((HttpServer) server).removeContext("/");
                ((HttpServer) server).createContext("/", StubServers::dispatch);
            }
            System.getProperties().put("stubs.owner", StubServers.class);
        }
        return true;
    }

    public static void route(String host, HttpHandler handler) {
        ROUTES.put(host, handler);
    }

    private static final Object GATE = new Object();
    private static boolean held;

    /**
     * While held, requests wait before they are answered (at most 10 s): the host holds them while it lays out a
     * window that has just been launched, so an answer never overtakes the first frame as it cannot on a device.
     */
    public static void hold(boolean on) {
        synchronized (GATE) {
            held = on;
            GATE.notifyAll();
        }
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        synchronized (GATE) {
            long until = System.currentTimeMillis() + 10_000;
            while (held && System.currentTimeMillis() < until) {
                try {
                    GATE.wait(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host != null && host.contains(":")) host = host.substring(0, host.indexOf(':'));
        HttpHandler handler = host == null ? null : ROUTES.get(host);
        try {
            if (handler == null) {
                send(exchange, 404, "text/plain", ("no stand-in for host " + host).getBytes(StandardCharsets.UTF_8));
            } else {
                handler.handle(exchange);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            BODIES.remove(exchange);
            exchange.close();
        }
    }

    /** The query string's and the url-encoded body's parameters, body last. */
    public static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> out = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), out);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readBody(exchange);
        if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
            parse(new String(body, StandardCharsets.UTF_8), out);
        }
        return out;
    }

    /** The request body, read once per exchange (HttpExchange attributes are shared by the whole context, so not kept there). */
    public static byte[] readBody(HttpExchange exchange) throws IOException {
        byte[] cached = BODIES.get(exchange);
        if (cached != null) return cached;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(buffer);
        byte[] body = buffer.toByteArray();
        BODIES.put(exchange, body);
        return body;
    }

    private static void parse(String raw, Map<String, String> out) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            out.put(key, value);
        }
    }

    public static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) exchange.getResponseBody().write(body);
    }

    public static void sendJson(HttpExchange exchange, int code, String json) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** The host names of stubs/hosts (the file named by -Djdk.net.hosts.file). */
    static List<String> hostNames() throws IOException {
        List<String> hosts = new ArrayList<>();
        String file = System.getProperty("jdk.net.hosts.file", "stubs/hosts");
        for (String line : Files.readAllLines(Paths.get(file))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] parts = line.split("\\s+");
            for (int i = 1; i < parts.length; i++) hosts.add(parts[i]);
        }
        return hosts;
    }

    /** The address stubs/hosts points the names at (127.0.0.1; another loopback address lets two builds run at once). */
    static String hostsAddress() throws IOException {
        String file = System.getProperty("jdk.net.hosts.file", "stubs/hosts");
        for (String line : Files.readAllLines(Paths.get(file))) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) return line.split("\\s+")[0];
        }
        return "127.0.0.1";
    }

    private static void run(String... command) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException(String.join(" ", command) + ": " + output);
    }
}
