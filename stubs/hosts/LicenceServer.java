package hosts;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the licence server (gsSoftwareHandler's REST API), on 127.0.0.1. The real server can't be had:
 * this one refuses every request with 404 (serial not found), so the app stays in demo mode. It never activates.
 * It keeps the body of each request (the form fields, URL-encoded) in {@link #bodies}.
 * Start it, then point the licence base URL at {@link #getBaseUrl()} with the system property tpad.host.licence.
 */
public class LicenceServer {

    public static final int REFUSAL_STATUS = 404;

    public final List<String> bodies = new CopyOnWriteArrayList<>();

    private final HttpServer server;

    public LicenceServer() throws IOException {
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        this.server.createContext("/", exchange -> {
            try (InputStream body = exchange.getRequestBody()) {
                this.bodies.add(new String(body.readAllBytes(), StandardCharsets.UTF_8));
            }
            exchange.sendResponseHeaders(REFUSAL_STATUS, -1);
            exchange.close();
        });
        this.server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + this.server.getAddress().getPort() + "/";
    }

    public void stop() {
        this.server.stop(0);
    }
}
