package devices;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for an EMLID Reach receiver on the LAN (the real one can't be had here), on 127.0.0.1. Its HTTP side
 * answers the configuration calls of the app's EMLID handlers: GET / (a page naming the model), GET /configuration/
 * (the whole configuration), POST /configuration/&lt;section path&gt;/ (the posted JSON is merged into that section,
 * which is returned), GET/POST /modem/{1,2}/settings/. Its data side is an {@link NmeaPeer}: NMEA streamed on the
 * TCP port of each position output whose io_type is tcpsvr, and the corrections input port (tcpsvr) kept open to
 * receive RTCM. The app reaches it through the device IP typed in the radio settings (127.0.0.1); the HTTP port is
 * the receiver's, 80 (the handlers build http://&lt;ip&gt;/...), so starting it needs the right to bind port 80.
 * Standalone: {@code java devices.ReachPeer <nmea file> [model] [httpPort]}.
 */
public class ReachPeer implements Closeable {

    public static final int HTTP_PORT = 80;

    private final HttpServer server;
    private final NmeaPeer nmeaPeer;
    private final String model;
    private final JsonObject configuration;
    private final Map<Integer, JsonObject> modems = new HashMap<>();
    private final Map<Integer, Integer> listening = new HashMap<>();

    public ReachPeer(Path nmeaFile, String model, int httpPort) throws IOException {
        this.model = model;
        this.nmeaPeer = new NmeaPeer(nmeaFile, 200);
        this.configuration = JsonParser.parseString(
                "{\"device\":{\"antenna_height\":0.0,\"night_mode\":false}," +
                "\"base_mode\":{\"base_coordinates\":{\"accumulation\":2,\"antenna_offset\":0.0,\"mode\":\"manual\"," +
                "\"coordinates\":{\"latitude\":41.89021,\"longitude\":12.49223,\"height\":69.468}}}," +
                "\"positioning_settings\":{\"gnss_settings\":{\"update_rate\":5,\"positioning_systems\":{\"gps\":true,\"glonass\":true,\"galileo\":true,\"beidou\":true,\"qzss\":true}}," +
                "\"elevation_mask_angle\":15,\"snr_mask\":30,\"gps_ar_mode\":\"fix-and-hold\",\"glonass_ar_mode\":true,\"positioning_mode\":\"kinematic\"," +
                "\"tilt_compensation\":{\"enabled\":false}}," +
                "\"correction_input\":{\"base_corrections\":{\"io_type\":\"tcpsvr\",\"settings\":{" +
                "\"tcpsvr\":{\"port\":0,\"send_position_to_base\":true}," +
                "\"ntripcli\":{\"address\":\"\",\"port\":2101,\"mount_point\":\"\",\"username\":\"\",\"password\":\"\",\"send_position_to_base\":false}}}}," +
                "\"position_output\":{\"output1\":" + output() + ",\"output2\":" + output() + "}}").getAsJsonObject();
        for (int i = 1; i <= 2; i++)
            this.modems.put(i, JsonParser.parseString("{\"authentication\":{\"type\":\"\",\"username\":\"\",\"password\":\"\",\"apn\":\"\"}," +
                    "\"data_sharing\":true,\"autoconnect\":true,\"gsm_upgrades\":false,\"roaming\":false}").getAsJsonObject());
        this.openPorts();
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        this.server.createContext("/", this::handle);
        this.server.start();
    }

    private static String output() {
        StringBuilder sentences = new StringBuilder();
        for (String s : new String[] { "gga", "gsa", "gst", "rmc", "vtg", "gsv", "zda" })
            sentences.append(sentences.length() > 0 ? "," : "").append('"').append(s).append("\":{\"enabled\":true,\"update_rate\":5}");
        String nmea = "{" + sentences + ",\"is_gga_gst_compensated\":false}";
        return "{\"io_type\":\"tcpsvr\",\"nmea_settings\":{\"tcpsvr\":" + nmea + ",\"tcpcli\":" + nmea + "}," +
                "\"settings\":{\"tcpsvr\":{\"port\":0,\"format\":\"NMEA\"}}}";
    }

    /** Opens the NMEA output ports and the corrections port the configuration names (0 = a free one, written back). */
    private synchronized void openPorts() throws IOException {
        for (String output : new String[] { "output1", "output2" }) {
            JsonObject o = this.configuration.getAsJsonObject("position_output").getAsJsonObject(output);
            if (o.get("io_type").getAsString().equalsIgnoreCase("tcpsvr")) this.listen(o.getAsJsonObject("settings").getAsJsonObject("tcpsvr"));
        }
        JsonObject corrections = this.configuration.getAsJsonObject("correction_input").getAsJsonObject("base_corrections");
        if (corrections.get("io_type").getAsString().equalsIgnoreCase("tcpsvr")) this.listen(corrections.getAsJsonObject("settings").getAsJsonObject("tcpsvr"));
    }

    private void listen(JsonObject tcpsvr) throws IOException {
        int port = tcpsvr.get("port").getAsInt();
        if (port > 0 && this.listening.containsKey(port)) return;
        int bound = this.nmeaPeer.listenTcp(port);
        this.listening.put(bound, bound);
        tcpsvr.addProperty("port", bound);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JsonElement answer = null;
        String page = null;
        synchronized (this) {
            String[] parts = path.replaceAll("^/+|/+$", "").split("/");
            if (path.equals("/")) page = "<html><head><title>Reach</title></head><body>Reach " + this.model + "</body></html>";
            else if (parts[0].equals("configuration")) {
                JsonObject node = this.configuration;
                for (int i = 1; i < parts.length && node != null; i++) node = node.getAsJsonObject(parts[i]);
                if (node != null && exchange.getRequestMethod().equals("POST")) {
                    merge(node, JsonParser.parseString(body).getAsJsonObject());
                    this.openPorts();
                }
                answer = node;
            } else if (parts[0].equals("modem") && parts.length == 3 && parts[2].equals("settings")) {
                JsonObject modem = this.modems.get(Integer.parseInt(parts[1]));
                if (modem != null && exchange.getRequestMethod().equals("POST")) merge(modem, JsonParser.parseString(body).getAsJsonObject());
                answer = modem;
            }
        }
        byte[] bytes = (page != null ? page : answer != null ? answer.toString() : "{\"message\":\"not found\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", page != null ? "text/html" : "application/json");
        exchange.sendResponseHeaders(page != null || answer != null ? 200 : 404, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Sets the posted members into the section; null members leave the value as it is, objects merge deeply. */
    private static void merge(JsonObject target, JsonObject posted) {
        for (Map.Entry<String, JsonElement> e : posted.entrySet()) {
            if (e.getValue().isJsonNull()) continue;
            if (e.getValue().isJsonObject() && target.has(e.getKey()) && target.get(e.getKey()).isJsonObject())
                merge(target.getAsJsonObject(e.getKey()), e.getValue().getAsJsonObject());
            else target.add(e.getKey(), e.getValue());
        }
    }

    public synchronized JsonObject getConfiguration() {
        return this.configuration.deepCopy();
    }

    @Override
    public void close() {
        this.server.stop(0);
        this.nmeaPeer.close();
    }

    public static void main(String[] args) throws Exception {
        ReachPeer peer = new ReachPeer(Path.of(args.length > 0 ? args[0] : "stubs/devices/data/rover.nmea"), args.length > 1 ? args[1] : "rs2", args.length > 2 ? Integer.parseInt(args[2]) : HTTP_PORT);
        System.out.println("Reach peer on 127.0.0.1: " + peer.getConfiguration());
        Thread.currentThread().join();
    }
}
