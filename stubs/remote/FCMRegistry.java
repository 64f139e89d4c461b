package remote;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the FCM token registry (gsFCMClient.addEditTokenOnRemoteServer -> DFCMCURL.ADD_EDIT,
 * google/firebase/cloudMessaging/client/addEdit/), on 127.0.0.1. It reads the form fields
 * GFCMCAddEditDescriptiveModel (JSON: CustomerID, LeadID, CurrentToken, LastToken, PackageName, Market) and
 * accessToken, stores the current token per package (a later one replaces it) and answers HTTP 200; a request
 * without accessToken, CurrentToken or PackageName gets 400. Point the app at it with tpad.host.fcm =
 * {@link #getBaseUrl()}.
 */
public class FCMRegistry {

    private final HttpServer server;
    private final Map<String, String> tokensByPackage = new HashMap<>();

    public FCMRegistry() throws IOException {
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        this.server.createContext("/google/firebase/cloudMessaging/client/addEdit/", exchange -> {
            try {
                Map<String, String> form = Exchanges.form(Exchanges.body(exchange));
                JsonObject model = Exchanges.json(form.get("GFCMCAddEditDescriptiveModel"));
                String token = model.has("CurrentToken") ? model.get("CurrentToken").getAsString() : null;
                String packageName = model.has("PackageName") ? model.get("PackageName").getAsString() : null;
                if (form.get("accessToken") == null || form.get("accessToken").isEmpty() || token == null || token.isEmpty()
                        || packageName == null || packageName.isEmpty()) {
                    Exchanges.fail(exchange, 400, "Missing token, package or access token");
                    return;
                }
                synchronized (this.tokensByPackage) {
                    this.tokensByPackage.put(packageName, token);
                }
                Exchanges.ok(exchange, null);
            } finally {
                exchange.close();
            }
        });
        this.server.start();
    }

    /** The token last registered for the package, or null. */
    public String getToken(String packageName) {
        synchronized (this.tokensByPackage) {
            return this.tokensByPackage.get(packageName);
        }
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + this.server.getAddress().getPort() + "/";
    }

    public void stop() {
        this.server.stop(0);
    }
}
