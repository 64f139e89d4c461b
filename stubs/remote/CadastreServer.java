package remote;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/**
 * Stand-in for the cadastral search API (Root RemoteModule handlers: provinces/search/, cities/search/,
 * city/sections/search/, city/section/sheets/search/, city/section/sheet/particles/search/), on 127.0.0.1.
 * It reads the data file data/cadastre.json (provinces, cities, sections, sheets, particles) and answers each
 * form POST by filtering it with the JSON of the request's "<Entity>SearchFilteringModel" field (CityID,
 * CSectionID, CSSheetID, PageNumber, EntitiesPerPage; -1 = all) in the app's envelope. Needs a Bearer token (401
 * otherwise). Point the app at it with the system property tpad.host.remote = {@link #getBaseUrl()}.
 */
public class CadastreServer {

    public static final Path DEFAULT_DATA = Path.of("stubs/remote/data/cadastre.json");

    private final HttpServer server;
    private final JsonObject data;

    public CadastreServer() throws IOException {
        this(DEFAULT_DATA);
    }

    public CadastreServer(Path dataFile) throws IOException {
        this.data = JsonParser.parseString(Files.readString(dataFile, StandardCharsets.UTF_8)).getAsJsonObject();
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        route("/provinces/search/", "ProvincesSearchFilteringModel", "Provinces", null);
        route("/cities/search/", "CitiesSearchFilteringModel", "Cities", "ProvinceID");
        route("/city/sections/search/", "CSectionsSearchFilteringModel", "CSections", "CityID");
        route("/city/section/sheets/search/", "CSSheetsSearchFilteringModel", "CSSheets", "CSectionID");
        route("/city/section/sheet/particles/search/", "CSSParticlesSearchFilteringModel", "CSSParticles", "CSSheetID");
        this.server.start();
    }

    private void route(String path, String field, String entities, String parentKey) {
        this.server.createContext(path, exchange -> {
            try {
                Map<String, String> form = Exchanges.form(Exchanges.body(exchange));
                if (Exchanges.bearer(exchange) == null) {
                    Exchanges.fail(exchange, 401, "Bearer token required");
                    return;
                }
                JsonObject filter = Exchanges.json(form.get(field));
                JsonArray found = new JsonArray();
                for (JsonElement entity : this.data.getAsJsonArray(entities)) {
                    // The parent filter applies when the request names it; an unset filter lists all.
                    if (parentKey != null && filter.has(parentKey) && !filter.get(parentKey).isJsonNull()
                            && filter.get(parentKey).getAsInt() != entity.getAsJsonObject().get(parentKey).getAsInt())
                        continue;
                    found.add(entity);
                }
                int perPage = filter.has("EntitiesPerPage") && !filter.get("EntitiesPerPage").isJsonNull() ? filter.get("EntitiesPerPage").getAsInt() : -1;
                int page = filter.has("PageNumber") && !filter.get("PageNumber").isJsonNull() ? Math.max(1, filter.get("PageNumber").getAsInt()) : 1;
                JsonArray paged = new JsonArray();
                for (int i = 0; i < found.size(); i++)
                    if (perPage < 1 || (i >= (page - 1) * perPage && i < page * perPage))
                        paged.add(found.get(i));
                JsonObject result = new JsonObject();
                result.add(entities, paged);
                result.addProperty("Total" + entities, found.size());
                Exchanges.ok(exchange, result);
            } finally {
                exchange.close();
            }
        });
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + this.server.getAddress().getPort() + "/";
    }

    public void stop() {
        this.server.stop(0);
    }
}
