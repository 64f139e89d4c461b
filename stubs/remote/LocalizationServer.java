package remote;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the localization server (gsLocalization.downloadLanguageContent ->
 * product/translation/getAsFileContent/), on 127.0.0.1. It serves language files: the form field
 * ProductTranslationGetAsFileContentFilteringModel (JSON: ProductID, Language) picks the file added for that
 * product and language with {@link #addLanguageFile}, read from disk on each request, whose text goes back as
 * Result of the envelope; an unknown product or language gets 404, a request without accessToken 401. Point the
 * app at it with tpad.host.localization = {@link #getBaseUrl()}.
 */
public class LocalizationServer {

    private final HttpServer server;
    private final Map<String, Path> files = new HashMap<>();

    public LocalizationServer() throws IOException {
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        this.server.createContext("/product/translation/getAsFileContent/", exchange -> {
            try {
                Map<String, String> form = Exchanges.form(Exchanges.body(exchange));
                if (form.get("accessToken") == null || form.get("accessToken").isEmpty()) {
                    Exchanges.fail(exchange, 401, "Access token required");
                    return;
                }
                JsonObject model = Exchanges.json(form.get("ProductTranslationGetAsFileContentFilteringModel"));
                Path file;
                synchronized (this.files) {
                    file = this.files.get(model.has("ProductID") ? model.get("ProductID").getAsInt() + "/" + (model.has("Language") ? model.get("Language").getAsInt() : 0) : "");
                }
                if (file == null || !Files.isRegularFile(file)) {
                    Exchanges.fail(exchange, 404, "No translation for this product and language");
                    return;
                }
                Exchanges.ok(exchange, Files.readString(file, StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        this.server.start();
    }

    /** Serves file as the translation of product productId into language (gslocalization ELanguage value). */
    public LocalizationServer addLanguageFile(int productId, int language, Path file) {
        synchronized (this.files) {
            this.files.put(productId + "/" + language, file);
        }
        return this;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + this.server.getAddress().getPort() + "/";
    }

    public void stop() {
        this.server.stop(0);
    }
}
