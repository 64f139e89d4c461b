/*
 * Runs an HTTP server and a websocket server on loopback ports the system picks, and all of them
 * share the same in-memory maps. Each HTTP handler and each socket opening works on those maps
 * while holding one lock, so changes never interleave; file downloads take the lock only to look
 * up the bytes and their time. Staff, projects, plants, their holders and signals, and attachments
 * all draw IDs from one counter, so the first one made gets 1001. Deleting only sets IsDeleted, so
 * deleted plants and attachments stay stored and getPlant, getPlants and getAttachment still
 * return them. Each project's messages are kept for the server's life and replayed on opening to
 * sockets whose staff is assigned to that project, and any RuntimeException in a handler is
 * answered as a 400 carrying its message.
 */
package remote;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Stand-in for the SiMa server (sima Modules/RemoteModule DRURI and handlers) and its websocket
 * (environment/requestWebSocket/), on 127.0.0.1. It keeps in memory what it is sent: staff accounts (added with
 * {@link #addStaff}), sessions (staff/signIn/ with the app's Bearer token, then staff/initializeEnvironment/
 * with the session's access token, which answers the contexts: staff, projects, signals and categories from
 * data/sima.json, websocket timings), projects (added with {@link #addProject} for the staffs assigned, who
 * alone see them; projects/search/, project/getUsingID/), plants (project/plant/addEdit/, getUsingID/, delete/, editCoordinates/ as the form field
 * SiMaPPlantEditCoordinatesFilteringModel), staff coordinates (project/staff/editCoordinates/), attachments
 * (attachment/addEdit/ multipart with the JSON part SiMaAttachmentAddEditFilteringModel and its ".File" part,
 * attachment/delete/, files served under files/ by HEAD and GET with Last-Modified). Calls after sign-in need the AccessToken and InitializeToken headers (401 otherwise).
 * Every change of a project, plant or attachment becomes a numbered message of its project (project changes
 * also of project 0, the socket opened with no book), sent to the websockets opened on that project ({"Operation":2,"Messages":[{ID,PayLoadType,Action 1|2|4,PayLoad}]}) and,
 * on opening, those after the LastPMessageID asked. Point the app at it with tpad.host.sima = {@link #getBaseUrl()}
 * and tpad.host.sima.ws = {@link #getWebSocketBaseUrl()}.
 */
public class SiMaServer {

    public static final Path DEFAULT_DATA = Path.of("stubs/remote/data/sima.json");

    private final HttpServer server;
    private final Sockets sockets;
    private final JsonObject catalog;
    private final Object lock = new Object();
    private int nextID = 1000;
    private int nextMessageID = 0;
    private final Map<Integer, JsonObject> staffs = new LinkedHashMap<>();
    private final Map<Integer, String> passwords = new HashMap<>();
    private final Map<String, Integer> staffByAccessToken = new HashMap<>();
    private final Map<String, String> initializeTokenByAccessToken = new HashMap<>();
    private final Map<Integer, JsonObject> projects = new LinkedHashMap<>();
    private final Map<Integer, List<Integer>> staffsByProject = new HashMap<>();
    private final Map<Integer, JsonObject> plants = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> attachments = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Long> filesTimes = new HashMap<>();
    private final Map<Integer, List<JsonObject>> messagesByProject = new HashMap<>();

    public SiMaServer() throws IOException {
        this(DEFAULT_DATA);
    }

    public SiMaServer(Path catalogFile) throws IOException {
        this.catalog = JsonParser.parseString(Files.readString(catalogFile, StandardCharsets.UTF_8)).getAsJsonObject();
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        this.server.createContext("/sima/", this::handle);
        this.server.start();
        this.sockets = new Sockets(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        this.sockets.setReuseAddr(true);
        this.sockets.start();
        try {
            synchronized (this.sockets) {
                while (this.sockets.getPort() == 0)
                    this.sockets.wait(50);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + this.server.getAddress().getPort() + "/sima/";
    }

    public String getWebSocketBaseUrl() {
        return "ws://127.0.0.1:" + this.sockets.getPort() + "/sima/";
    }

    public void stop() {
        this.server.stop(0);
        try {
            this.sockets.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // region Data the tests make

    /** A staff account that can sign in; returns its ID. */
    public int addStaff(String mail, String password, String firstName, String lastName) {
        synchronized (this.lock) {
            JsonObject staff = new JsonObject();
            int id = ++this.nextID;
            staff.addProperty("ID", id);
            staff.addProperty("Mail", mail);
            staff.addProperty("FirstName", firstName);
            staff.addProperty("LastName", lastName);
            staff.addProperty("RoleID", 1);
            this.staffs.put(id, staff);
            this.passwords.put(id, password);
            return id;
        }
    }

    /** A project (as the office creates it) assigned to the given staffs; returns its ID. */
    public int addProject(String name, String description, Integer... staffIDs) {
        synchronized (this.lock) {
            JsonObject project = new JsonObject();
            int id = ++this.nextID;
            project.addProperty("ID", id);
            project.addProperty("Name", name);
            project.addProperty("Description", description);
            project.addProperty("CreationTime", System.currentTimeMillis());
            project.addProperty("LastWSPMessageID", 0);
            this.projects.put(id, project);
            this.staffsByProject.put(id, List.of(staffIDs));
            publish(id, "project", 1, project, null);
            return id;
        }
    }

    /** A copy of the stored plant, or null. */
    public JsonObject getPlant(int id) {
        synchronized (this.lock) {
            JsonObject plant = this.plants.get(id);
            return plant == null ? null : plant.deepCopy();
        }
    }

    /** Copies of the plants of a project, deleted ones included (IsDeleted). */
    public List<JsonObject> getPlants(int projectID) {
        synchronized (this.lock) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject plant : this.plants.values())
                if (intOf(plant, "ProjectID") == projectID)
                    found.add(plant.deepCopy());
            return found;
        }
    }

    /** A copy of the stored attachment, or null. */
    public JsonObject getAttachment(int id) {
        synchronized (this.lock) {
            JsonObject attachment = this.attachments.get(id);
            return attachment == null ? null : attachment.deepCopy();
        }
    }

    /** Applies an edit made by another device to a stored plant and sends it to the project's websockets. */
    public void editPlantElsewhere(int id, String property, String value) {
        synchronized (this.lock) {
            JsonObject plant = this.plants.get(id);
            if (plant == null)
                throw new IllegalArgumentException("No plant " + id);
            plant.addProperty(property, value);
            publish(intOf(plant, "ProjectID"), "plant", 2, plant, property);
        }
    }

    // endregion

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/sima/".length());
            if (path.startsWith("files/")) {
                file(exchange, path);
                return;
            }
            byte[] body = Exchanges.body(exchange);
            synchronized (this.lock) {
                switch (path) {
                    case "staff/signIn/":
                        signIn(exchange, Exchanges.json(new String(body, StandardCharsets.UTF_8)));
                        return;
                    case "staff/initializeEnvironment/":
                        initializeEnvironment(exchange, Exchanges.json(new String(body, StandardCharsets.UTF_8)));
                        return;
                    case "projects/search/":
                    case "project/getUsingID/":
                        Integer bearerStaffID = sessionOfBearer(exchange);
                        if (bearerStaffID == null) {
                            Exchanges.fail(exchange, 401, "Not signed in");
                            return;
                        }
                        if (path.startsWith("projects"))
                            searchProjects(exchange, bearerStaffID, Exchanges.json(new String(body, StandardCharsets.UTF_8)));
                        else
                            getProject(exchange, bearerStaffID, Exchanges.json(new String(body, StandardCharsets.UTF_8)));
                        return;
                    default:
                        break;
                }
                Integer staffID = sessionOfHeaders(exchange);
                if (staffID == null) {
                    Exchanges.fail(exchange, 401, "Not signed in");
                    return;
                }
                switch (path) {
                    case "project/plant/addEdit/":
                        addEditPlant(exchange, staffID, Exchanges.json(new String(body, StandardCharsets.UTF_8)));
                        return;
                    case "project/plant/getUsingID/":
                        getPlant(exchange, Exchanges.json(new String(body, StandardCharsets.UTF_8)));
                        return;
                    case "project/plant/delete/":
                        deletePlant(exchange, Exchanges.json(new String(body, StandardCharsets.UTF_8)));
                        return;
                    case "project/plant/editCoordinates/":
                        editPlantCoordinates(exchange, Exchanges.json(Exchanges.form(body).get("SiMaPPlantEditCoordinatesFilteringModel")));
                        return;
                    case "project/staff/editCoordinates/":
                        editStaffCoordinates(exchange, staffID, Exchanges.json(new String(body, StandardCharsets.UTF_8)));
                        return;
                    case "attachment/addEdit/":
                        addEditAttachment(exchange, Exchanges.multipart(exchange, body));
                        return;
                    case "attachment/delete/":
                        deleteAttachment(exchange, Exchanges.json(new String(body, StandardCharsets.UTF_8)));
                        return;
                    default:
                        Exchanges.fail(exchange, 404, "Unknown endpoint " + path);
                }
            }
        } catch (RuntimeException e) {
            Exchanges.fail(exchange, 400, String.valueOf(e.getMessage()));
        } finally {
            exchange.close();
        }
    }

    // region Staff and environment

    private void signIn(HttpExchange exchange, JsonObject action) throws IOException {
        if (Exchanges.bearer(exchange) == null) {
            Exchanges.fail(exchange, 401, "Application token required");
            return;
        }
        for (JsonObject staff : this.staffs.values()) {
            int id = intOf(staff, "ID");
            if (staff.get("Mail").getAsString().equalsIgnoreCase(stringOf(action, "Mail")) && this.passwords.get(id).equals(stringOf(action, "Password"))) {
                String accessToken = UUID.randomUUID().toString();
                this.staffByAccessToken.put(accessToken, id);
                Exchanges.ok(exchange, staffContext(accessToken, null));
                return;
            }
        }
        Exchanges.fail(exchange, 403, "Wrong mail or password");
    }

    private void initializeEnvironment(HttpExchange exchange, JsonObject action) throws IOException {
        String accessToken = Exchanges.bearer(exchange);
        if (accessToken == null || !this.staffByAccessToken.containsKey(accessToken)) {
            Exchanges.fail(exchange, 401, "Not signed in");
            return;
        }
        String initializeToken = UUID.randomUUID().toString();
        this.initializeTokenByAccessToken.put(accessToken, initializeToken);
        JsonObject contexts = new JsonObject();
        contexts.add("StaffContext", staffContext(accessToken, initializeToken));
        JsonObject projectsContext = new JsonObject();
        JsonArray projects = new JsonArray();
        int staffID = this.staffByAccessToken.get(accessToken);
        for (JsonObject project : this.projects.values())
            if (this.staffsByProject.get(intOf(project, "ID")).contains(staffID))
                projects.add(project);
        projectsContext.add("Projects", projects);
        int projectID = intOf(action, "ProjectID");
        if (this.projects.containsKey(projectID) && this.staffsByProject.get(projectID).contains(staffID))
            projectsContext.addProperty("ProjectID", projectID);
        contexts.add("ProjectsContext", projectsContext);
        JsonObject signalsContext = new JsonObject();
        signalsContext.add("SCategories", this.catalog.get("SCategories"));
        signalsContext.add("Signals", this.catalog.get("Signals"));
        contexts.add("SignalsContext", signalsContext);
        JsonObject webSocketContext = new JsonObject();
        webSocketContext.addProperty("AutoClosureTimeOut", 30_000);
        webSocketContext.addProperty("AutoOpeningTime", 2_500);
        webSocketContext.addProperty("AutoBlinkTime", 10_000);
        JsonObject environmentContext = new JsonObject();
        environmentContext.add("WebSocketContext", webSocketContext);
        contexts.add("EnvironmentContext", environmentContext);
        JsonArray staffs = new JsonArray();
        this.staffs.values().forEach(staffs::add);
        contexts.add("Staffs", staffs);
        Exchanges.ok(exchange, contexts);
    }

    private JsonObject staffContext(String accessToken, String initializeToken) {
        int id = this.staffByAccessToken.get(accessToken);
        JsonObject context = new JsonObject();
        context.addProperty("AccessToken", accessToken);
        context.addProperty("InitializeToken", initializeToken);
        context.addProperty("StaffID", id);
        context.add("Staff", this.staffs.get(id));
        return context;
    }

    private Integer sessionOfBearer(HttpExchange exchange) {
        return this.staffByAccessToken.get(Exchanges.bearer(exchange));
    }

    private Integer sessionOfHeaders(HttpExchange exchange) {
        String accessToken = exchange.getRequestHeaders().getFirst("AccessToken");
        String initializeToken = exchange.getRequestHeaders().getFirst("InitializeToken");
        return initializeToken != null && initializeToken.equals(this.initializeTokenByAccessToken.get(accessToken)) ? this.staffByAccessToken.get(accessToken) : null;
    }

    private void editStaffCoordinates(HttpExchange exchange, int staffID, JsonObject action) throws IOException {
        JsonObject staff = this.staffs.get(staffID);
        for (String key : action.keySet())
            if (key.startsWith("Geographic") || key.startsWith("Cartesian"))
                staff.add(key, action.get(key));
        Exchanges.ok(exchange, null);
    }

    // endregion

    // region Projects

    private void searchProjects(HttpExchange exchange, int staffID, JsonObject action) throws IOException {
        List<JsonElement> found = new ArrayList<>();
        for (JsonObject project : this.projects.values())
            if (this.staffsByProject.get(intOf(project, "ID")).contains(staffID))
                found.add(withPlants(project, (intOf(action, "InclusionQueries") & 1) != 0));
        JsonObject result = new JsonObject();
        result.add("Projects", page(found, action));
        result.addProperty("TotalProjects", found.size());
        Exchanges.ok(exchange, result);
    }

    private void getProject(HttpExchange exchange, int staffID, JsonObject action) throws IOException {
        JsonObject project = this.projects.get(intOf(action, "ID"));
        if (project == null || !this.staffsByProject.get(intOf(project, "ID")).contains(staffID)) {
            Exchanges.fail(exchange, 404, "No project " + intOf(action, "ID"));
            return;
        }
        Exchanges.ok(exchange, withPlants(project, true));
    }

    private JsonObject withPlants(JsonObject project, boolean plants) {
        JsonObject copy = project.deepCopy();
        if (plants) {
            JsonArray list = new JsonArray();
            for (JsonObject plant : this.plants.values())
                if (intOf(plant, "ProjectID") == intOf(project, "ID") && !plant.get("IsDeleted").getAsBoolean())
                    list.add(withAttachments(plant));
            copy.add("PPlants", list);
        }
        return copy;
    }

    private static JsonArray page(List<JsonElement> found, JsonObject action) {
        int perPage = action.has("EntitiesPerPage") ? intOf(action, "EntitiesPerPage") : -1;
        int page = Math.max(1, intOf(action, "PageNumber"));
        JsonArray paged = new JsonArray();
        for (int i = 0; i < found.size(); i++)
            if (perPage < 1 || (i >= (page - 1) * perPage && i < page * perPage))
                paged.add(found.get(i));
        return paged;
    }

    // endregion

    // region Plants

    private void addEditPlant(HttpExchange exchange, int staffID, JsonObject action) throws IOException {
        int projectID = intOf(action, "ProjectID");
        if (!this.projects.containsKey(projectID) || !this.staffsByProject.get(projectID).contains(staffID)) {
            Exchanges.fail(exchange, 404, "No project " + projectID);
            return;
        }
        int id = intOf(action, "ID");
        JsonObject plant = id > 0 ? this.plants.get(id) : null;
        if (id > 0 && (plant == null || plant.get("IsDeleted").getAsBoolean())) {
            Exchanges.fail(exchange, 404, "No plant " + id);
            return;
        }
        boolean added = plant == null;
        if (added) {
            plant = new JsonObject();
            plant.addProperty("ID", ++this.nextID);
            plant.addProperty("IsDeleted", false);
            plant.add("PPHolders", new JsonArray());
            plant.add("PPSignals", new JsonArray());
        }
        for (String key : action.keySet())
            if (!key.equals("ID") && !key.endsWith("Feeders"))
                plant.add(key, action.get(key));
        if (StringUtils.isBlank(plant.get("Name")))
            plant.addProperty("Name", "Impianto " + intOf(plant, "ID"));
        plant.add("PPHolders", children(plant, action.getAsJsonArray("PPHoldersAddEditFeeders"), plant.getAsJsonArray("PPHolders")));
        plant.add("PPSignals", children(plant, action.getAsJsonArray("PPSignalsAddEditFeeders"), plant.getAsJsonArray("PPSignals")));
        this.plants.put(intOf(plant, "ID"), plant);
        publish(projectID, "plant", added ? 1 : 2, withAttachments(plant), null);
        Exchanges.ok(exchange, withAttachments(plant));
    }

    /** Holders or signals of a plant: the sent ones (new ones get an ID); the ones not sent are kept. */
    private JsonArray children(JsonObject plant, JsonArray feeders, JsonArray stored) {
        if (feeders == null)
            return stored;
        Map<Integer, JsonObject> byID = new LinkedHashMap<>();
        for (JsonElement child : stored)
            byID.put(intOf(child.getAsJsonObject(), "ID"), child.getAsJsonObject());
        for (JsonElement feeder : feeders) {
            JsonObject child = feeder.getAsJsonObject().deepCopy();
            if (intOf(child, "ID") < 1 || !byID.containsKey(intOf(child, "ID")))
                child.addProperty("ID", ++this.nextID);
            child.addProperty("PPlantID", intOf(plant, "ID"));
            child.addProperty("IsDeleted", false);
            byID.put(intOf(child, "ID"), child);
        }
        JsonArray list = new JsonArray();
        byID.values().forEach(list::add);
        return list;
    }

    private JsonObject withAttachments(JsonObject plant) {
        JsonObject copy = plant.deepCopy();
        JsonArray list = new JsonArray();
        for (JsonObject attachment : this.attachments.values())
            if (intOf(attachment, "EntityID") == intOf(plant, "ID") && !attachment.get("IsDeleted").getAsBoolean())
                list.add(attachment);
        copy.add("Attachments", list);
        return copy;
    }

    private void getPlant(HttpExchange exchange, JsonObject action) throws IOException {
        JsonObject plant = this.plants.get(intOf(action, "ID"));
        if (plant == null || plant.get("IsDeleted").getAsBoolean()) {
            Exchanges.fail(exchange, 404, "No plant " + intOf(action, "ID"));
            return;
        }
        Exchanges.ok(exchange, withAttachments(plant));
    }

    private void deletePlant(HttpExchange exchange, JsonObject action) throws IOException {
        JsonObject plant = this.plants.get(intOf(action, "ID"));
        if (plant == null || plant.get("IsDeleted").getAsBoolean()) {
            Exchanges.fail(exchange, 404, "No plant " + intOf(action, "ID"));
            return;
        }
        plant.addProperty("IsDeleted", true);
        publish(intOf(plant, "ProjectID"), "plant", 4, plant, null);
        Exchanges.ok(exchange, null);
    }

    private void editPlantCoordinates(HttpExchange exchange, JsonObject action) throws IOException {
        JsonObject plant = this.plants.get(intOf(action, "ID"));
        if (plant == null || plant.get("IsDeleted").getAsBoolean()) {
            Exchanges.fail(exchange, 404, "No plant " + intOf(action, "ID"));
            return;
        }
        List<String> changed = new ArrayList<>();
        for (String key : action.keySet()) {
            if (key.startsWith("Geographic") || key.startsWith("Cartesian")) {
                // The plant keeps its UTM zone under UTMFuse, the action names it CartesianFuse.
                plant.add(key.equals("CartesianFuse") ? "UTMFuse" : key, action.get(key));
                changed.add(key);
            }
        }
        publish(intOf(plant, "ProjectID"), "plant", 2, withAttachments(plant), String.join(",", changed));
        Exchanges.ok(exchange, null);
    }

    // endregion

    // region Attachments

    private void addEditAttachment(HttpExchange exchange, Map<String, byte[]> parts) throws IOException {
        byte[] model = parts.get("SiMaAttachmentAddEditFilteringModel");
        byte[] content = parts.get("SiMaAttachmentAddEditFilteringModel.File");
        JsonObject action = Exchanges.json(model == null ? null : new String(model, StandardCharsets.UTF_8));
        JsonObject plant = this.plants.get(intOf(action, "EntityID"));
        if (content == null || content.length == 0 || plant == null || plant.get("IsDeleted").getAsBoolean()) {
            Exchanges.fail(exchange, 400, "An attachment needs a file and an existing plant");
            return;
        }
        int id = intOf(action, "ID");
        JsonObject attachment = id > 0 ? this.attachments.get(id) : null;
        boolean added = attachment == null;
        if (added) {
            attachment = new JsonObject();
            attachment.addProperty("ID", ++this.nextID);
            attachment.addProperty("IsDeleted", false);
        }
        String name = String.valueOf(stringOf(action, "File"));
        name = name.substring(name.replace('\\', '/').lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        String extension = dot > 0 ? name.substring(dot + 1) : "jpg";
        String baseName = "a" + intOf(attachment, "ID") + "v" + System.nanoTime();
        attachment.addProperty("BaseURL", getBaseUrl() + "files/");
        attachment.addProperty("Name", baseName);
        attachment.addProperty("Extension", extension);
        attachment.addProperty("EntityID", intOf(action, "EntityID"));
        attachment.addProperty("EntityType", intOf(action, "EntityType"));
        JsonObject flavors = new JsonObject();
        flavors.addProperty("HIGH_RESOLUTION", "high");
        attachment.add("Flavors", flavors);
        this.attachments.put(intOf(attachment, "ID"), attachment);
        this.files.put(baseName + "_high." + extension, content);
        this.filesTimes.put(baseName + "_high." + extension, System.currentTimeMillis());
        publish(intOf(plant, "ProjectID"), "attachment", added ? 1 : 2, attachment, null);
        Exchanges.ok(exchange, attachment);
    }

    private void deleteAttachment(HttpExchange exchange, JsonObject action) throws IOException {
        JsonObject attachment = this.attachments.get(intOf(action, "ID"));
        if (attachment == null || attachment.get("IsDeleted").getAsBoolean()) {
            Exchanges.fail(exchange, 404, "No attachment " + intOf(action, "ID"));
            return;
        }
        attachment.addProperty("IsDeleted", true);
        JsonObject plant = this.plants.get(intOf(attachment, "EntityID"));
        if (plant != null)
            publish(intOf(plant, "ProjectID"), "attachment", 4, attachment, null);
        Exchanges.ok(exchange, null);
    }

    private void file(HttpExchange exchange, String path) throws IOException {
        String name = path.substring("files/".length());
        byte[] content;
        Long time;
        synchronized (this.lock) {
            content = this.files.get(name);
            time = this.filesTimes.get(name);
        }
        if (content == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        exchange.getResponseHeaders().set("Last-Modified", format.format(new Date(time)));
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(content.length));
            exchange.sendResponseHeaders(200, -1);
            return;
        }
        exchange.sendResponseHeaders(200, content.length);
        exchange.getResponseBody().write(content);
        exchange.getResponseBody().close();
    }

    // endregion

    // region WebSocket messages

    /** Numbers a change as the next message of its project and sends it to the websockets opened on it. */
    private void publish(int projectID, String payLoadType, int action, JsonObject payLoad, String updatedProperties) {
        JsonObject message = new JsonObject();
        message.addProperty("ID", ++this.nextMessageID);
        message.addProperty("PayLoadType", payLoadType);
        message.addProperty("Action", action);
        message.addProperty("ActionAsString", action == 1 ? "Add" : action == 2 ? "Edit" : "Delete");
        message.addProperty("PayLoad", Exchanges.GSON.toJson(payLoad));
        if (updatedProperties != null)
            message.addProperty("PayLoadUpdatedProperties", updatedProperties);
        message.addProperty("InsertionTime", System.currentTimeMillis() / 1000);
        message.addProperty("ProjectID", projectID);
        // Project messages also go to the sockets opened on no project (ProjectID 0: the launcher's).
        List<Integer> queues = payLoadType.equals("project") ? List.of(projectID, 0) : List.of(projectID);
        for (int queue : queues)
            this.messagesByProject.computeIfAbsent(queue, k -> new ArrayList<>()).add(message);
        JsonObject project = this.projects.get(projectID);
        if (project != null)
            project.addProperty("LastWSPMessageID", this.nextMessageID);
        for (WebSocket socket : this.sockets.getConnections()) {
            int[] socketStaffAndProject = socket.getAttachment();
            if (socketStaffAndProject != null && queues.contains(socketStaffAndProject[1]) && socket.isOpen()
                    && this.staffsByProject.getOrDefault(projectID, List.of()).contains(socketStaffAndProject[0]))
                socket.send(packet(List.of(message)));
        }
    }

    private List<Integer> staffsOfMessage(JsonObject message) {
        return this.staffsByProject.getOrDefault(intOf(message, "ProjectID"), List.of());
    }

    private static String packet(List<JsonObject> messages) {
        JsonObject packet = new JsonObject();
        packet.addProperty("Operation", 2);
        packet.addProperty("CreationTime", System.currentTimeMillis() / 1000);
        JsonArray list = new JsonArray();
        messages.forEach(list::add);
        packet.add("Messages", list);
        return Exchanges.GSON.toJson(packet);
    }

    private final class Sockets extends WebSocketServer {

        Sockets(InetSocketAddress address) {
            super(address);
        }

        @Override
        public void onOpen(WebSocket socket, ClientHandshake handshake) {
            String resource = handshake.getResourceDescriptor();
            int at = resource.indexOf('?');
            Map<String, String> query = Exchanges.form((at < 0 ? "" : resource.substring(at + 1)).getBytes(StandardCharsets.UTF_8));
            synchronized (lock) {
                String accessToken = query.get("AccessToken");
                String initializeToken = query.get("InitializeToken");
                if (!resource.startsWith("/sima/environment/requestWebSocket/") || initializeToken == null
                        || !initializeToken.equals(initializeTokenByAccessToken.get(accessToken))) {
                    socket.close(1008, "Not signed in");
                    return;
                }
                int projectID = parse(query.get("ProjectID"));
                int last = parse(query.get("LastPMessageID"));
                int staffID = staffByAccessToken.get(accessToken);
                socket.setAttachment(new int[] { staffID, projectID });
                List<JsonObject> pending = new ArrayList<>();
                for (JsonObject message : messagesByProject.getOrDefault(projectID, List.of()))
                    if (intOf(message, "ID") > last && staffsOfMessage(message).contains(staffID))
                        pending.add(message);
                if (!pending.isEmpty())
                    socket.send(packet(pending));
            }
        }

        @Override
        public void onClose(WebSocket socket, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket socket, String message) {
            // {} keeps the socket alive and {"Operation":4} acknowledges a packet: nothing to store.
        }

        @Override
        public void onError(WebSocket socket, Exception e) {
        }

        @Override
        public void onStart() {
            synchronized (this) {
                this.notifyAll();
            }
        }
    }

    // endregion

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int intOf(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    private static String stringOf(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static final class StringUtils {
        static boolean isBlank(JsonElement value) {
            return value == null || value.isJsonNull() || value.getAsString().isBlank();
        }
    }
}
