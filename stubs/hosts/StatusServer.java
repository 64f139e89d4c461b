package hosts;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the status URL that gsark's NetworkController.isInternetAvailable() probes with HEAD, on 127.0.0.1.
 * The real host can't be had: this one answers every request with 200 and no body, so the probe learns that the
 * internet is reachable. Start it, then point the status URL at {@link #getBaseUrl()} with the system property
 * tpad.host.status.
 */
public class StatusServer {

    private final HttpServer server;

    public StatusServer() throws IOException {
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        this.server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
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
