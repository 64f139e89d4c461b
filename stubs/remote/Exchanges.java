package remote;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Shared request/answer plumbing of the remote stand-ins in this package (not a replacement by itself): reads the
 * bodies the app's gsark HTTPRequestController writes (URL-encoded form, JSON, multipart/form-data) and answers
 * the app's JSON envelope {"Status","Details":{"Message","ID"},"Result"}.
 */
final class Exchanges {

    static final Gson GSON = new Gson();

    private Exchanges() {
    }

    static byte[] body(HttpExchange exchange) throws IOException {
        return exchange.getRequestBody().readAllBytes();
    }

    /** key=value&... pairs (values URL-encoded), as HTTPApplicationURLEncodedEntity writes them. */
    static Map<String, String> form(byte[] body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            // Only the value is URL-decoded: the name is kept as sent, a pair with no name or no
            // '=' is dropped, and a repeated name keeps only its last value, whereas standard form
            // decoding decodes names too and keeps every pair.
            if (eq > 0)
                fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    static Map<String, String> query(HttpExchange exchange) {
        String query = exchange.getRequestURI().getRawQuery();
        return query == null ? new HashMap<>() : form(query.getBytes(StandardCharsets.UTF_8));
    }

    /** A JSON object from text; an empty object for anything else. */
    static JsonObject json(String text) {
        try {
            JsonElement element = JsonParser.parseString(text == null ? "" : text);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** The parts of a multipart/form-data body, by part name (file parts as raw bytes). */
    static Map<String, byte[]> multipart(HttpExchange exchange, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0)
            return parts;
        String boundary = type.substring(at + 9).replaceAll("[\";\\s]", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0)
                break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                int nameAt = headers.indexOf("name=\"");
                if (nameAt >= 0) {
                    String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                    int end = next;
                    if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n')
                        end -= 2;
                    byte[] content = new byte[Math.max(0, end - headersEnd - 4)];
                    System.arraycopy(body, headersEnd + 4, content, 0, content.length);
                    parts.put(name, content);
                }
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++)
                if (data[i + j] != pattern[j])
                    continue outer;
            return i;
        }
        return -1;
    }

    /** The token of "Authorization: Bearer <token>", or null. */
    static String bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") && header.length() > 7 ? header.substring(7) : null;
    }

    static void envelope(HttpExchange exchange, int code, String status, String message, Object result) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", status);
        JsonObject details = new JsonObject();
        details.addProperty("Message", message);
        details.addProperty("ID", "");
        answer.add("Details", details);
        answer.add("Result", result == null ? null : GSON.toJsonTree(result));
        send(exchange, code, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    static void ok(HttpExchange exchange, Object result) throws IOException {
        envelope(exchange, 200, "OK", "", result);
    }

    static void fail(HttpExchange exchange, int code, String message) throws IOException {
        envelope(exchange, code, "KO", message, null);
    }

    static void send(HttpExchange exchange, int code, String contentType, byte[] content) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, content.length == 0 ? -1 : content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content);
        }
    }

    static byte[] readAll(java.io.InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
