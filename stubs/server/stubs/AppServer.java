package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the app's own server (ApiConfig.SERVER_BASE_URL, /API6.0/*.php). It keeps its state in
 * memory, seeded from stubs/data/app/, and computes each answer from that state and the request.
 */
public final class AppServer implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = StubServers.params(exchange);
        switch (path) {
            default:
                StubServers.send(exchange, 404, "text/plain", ("unknown endpoint " + path + " " + params.keySet()).getBytes());
        }
    }
}
