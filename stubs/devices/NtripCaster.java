/*
 * Serves NTRIP 1.0 on the loopback address. A thread accepts clients and gives each its own
 * thread, which reads the request header and then answers with the source table, a 401, or an
 * endless stream of one RTCM frame; a further thread collects the GGA lines sent up. Unlike a real
 * caster it relays no receiver data, and one user and password cover every mount.
 */
package devices;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for an NTRIP caster (the real casters can't be had here), on 127.0.0.1. NTRIP 1.0 over plain TCP:
 * "GET / HTTP/1.0" answers "SOURCETABLE 200 OK" with one STR line per mount point, then ENDSOURCETABLE, and closes;
 * "GET /&lt;mount&gt; HTTP/1.0" with Basic auth matching the caster's user answers "ICY 200 OK" and then streams RTCM 3
 * corrections (a message 1005, reference station ARP, for the mount's position, framed with its CRC-24Q) every
 * periodMs, while it reads the NMEA GGA lines the rover sends up; a wrong user, password or mount answers
 * "HTTP/1.0 401 Unauthorized". The app reaches it through the caster IP and port typed in the NTRIP settings.
 * Standalone: {@code java devices.NtripCaster [port] [user] [password]}.
 */
public class NtripCaster implements Closeable {

    /** A mount point: name, identifier, RTCM format and position (degrees, metres). */
    public static final class Mount {
        final String name, identifier, format;
        final double latitude, longitude, height;

        public Mount(String name, String identifier, String format, double latitude, double longitude, double height) {
            this.name = name; this.identifier = identifier; this.format = format;
            this.latitude = latitude; this.longitude = longitude; this.height = height;
        }
    }

    private final ServerSocket server;
    private final Map<String, Mount> mounts = new LinkedHashMap<>();
    private final String credentials;
    private final long periodMs;
    private final List<String> ggaReceived = new CopyOnWriteArrayList<>();
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private volatile boolean closed;

    public NtripCaster(int port, String user, String password, long periodMs, Mount... mounts) throws IOException {
        this.credentials = Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        this.periodMs = periodMs;
        for (Mount mount : mounts) this.mounts.put(mount.name, mount);
        this.server = new ServerSocket();
        this.server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread accept = new Thread(() -> {
            while (!this.closed) {
                try {
                    Socket socket = this.server.accept();
                    this.clients.add(socket);
                    Thread client = new Thread(() -> this.serve(socket), "NtripCaster client");
                    client.setDaemon(true);
                    client.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "NtripCaster");
        accept.setDaemon(true);
        accept.start();
    }

    public int getPort() {
        return this.server.getLocalPort();
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            List<String> header = new ArrayList<>();
            for (String line; !(line = readLine(in)).isEmpty(); ) header.add(line);
            if (header.isEmpty()) return;
            String[] request = header.get(0).split(" ");
            String path = request.length > 1 ? request[1] : "";
            if (path.equals("/")) {
                StringBuilder table = new StringBuilder();
                // Apart from the mount's name, identifier, format and position (rounded to two
                // decimals), every STR line carries the same fixed fields.
                for (Mount m : this.mounts.values())
                    table.append(String.format(java.util.Locale.ROOT, "STR;%s;%s;%s;1005(1),1074(1),1084(1);2;GPS+GLO;STANDIN;ITA;%.2f;%.2f;1;0;stand-in;none;B;N;9600;\r\n",
                            m.name, m.identifier, m.format, m.latitude, m.longitude));
                table.append("ENDSOURCETABLE\r\n");
                byte[] body = table.toString().getBytes(StandardCharsets.US_ASCII);
                out.write(("SOURCETABLE 200 OK\r\nServer: NTRIP stand-in\r\nContent-Type: text/plain\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(body);
                out.flush();
                return;
            }
            Mount mount = this.mounts.get(path.substring(1));
            boolean authorized = false;
            for (String line : header)
                if (line.toLowerCase().startsWith("authorization: basic ") && line.substring(21).trim().equals(this.credentials)) authorized = true;
            if (mount == null || !authorized) {
                out.write("HTTP/1.0 401 Unauthorized\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                return;
            }
            out.write("ICY 200 OK\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            Thread up = new Thread(() -> {
                try {
                    while (!this.closed) {
                        String line = readLine(in);
                        // GGA lines are only recorded: nothing streamed depends on the rover's
                        // position.
                        if (line.contains("GGA")) this.ggaReceived.add(line);
                    }
                } catch (IOException ignored) {
                }
            }, "NtripCaster GGA");
            up.setDaemon(true);
            up.start();
            // The frame is built once and repeated unchanged, and only message 1005 is sent,
            // though the STR lines also list 1074 and 1084.
            byte[] frame = rtcm1005(mount);
            while (!this.closed) {
                out.write(frame);
                out.flush();
                Thread.sleep(this.periodMs);
            }
        } catch (Exception ignored) {
        }
    }

    /** One line without its CR LF; "" at the end of a header (empty line); IOException at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != '\n') {
            if (b < 0) throw new IOException("end of stream");
            if (b != '\r') line.write(b);
        }
        return line.toString(StandardCharsets.US_ASCII);
    }

    /** RTCM 3 message 1005 (stationary reference station ARP, ECEF in 0.1 mm) framed with preamble, length and CRC-24Q. */
    static byte[] rtcm1005(Mount m) {
        double a = 6378137.0, f = 1 / 298.257223563, e2 = f * (2 - f);
        double lat = Math.toRadians(m.latitude), lon = Math.toRadians(m.longitude);
        double n = a / Math.sqrt(1 - e2 * Math.sin(lat) * Math.sin(lat));
        long x = Math.round((n + m.height) * Math.cos(lat) * Math.cos(lon) * 10000);
        long y = Math.round((n + m.height) * Math.cos(lat) * Math.sin(lon) * 10000);
        long z = Math.round((n * (1 - e2) + m.height) * Math.sin(lat) * 10000);
        BitWriter w = new BitWriter(19);
        w.put(1005, 12); w.put(0, 12); w.put(0, 6); w.put(1, 1); w.put(1, 1); w.put(1, 1); w.put(0, 1);
        w.put(x, 38); w.put(0, 1); w.put(0, 1); w.put(y, 38); w.put(0, 2); w.put(z, 38);
        byte[] payload = w.bytes;
        byte[] frame = new byte[payload.length + 6];
        frame[0] = (byte) 0xD3;
        frame[1] = (byte) ((payload.length >> 8) & 0x03);
        frame[2] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        int crc = crc24q(frame, payload.length + 3);
        frame[frame.length - 3] = (byte) (crc >> 16);
        frame[frame.length - 2] = (byte) (crc >> 8);
        frame[frame.length - 1] = (byte) crc;
        return frame;
    }

    static int crc24q(byte[] data, int length) {
        int crc = 0;
        for (int i = 0; i < length; i++) {
            crc ^= (data[i] & 0xFF) << 16;
            for (int j = 0; j < 8; j++) {
                crc <<= 1;
                if ((crc & 0x1000000) != 0) crc ^= 0x1864CFB;
            }
        }
        return crc & 0xFFFFFF;
    }

    private static final class BitWriter {
        final byte[] bytes;
        int position;

        BitWriter(int length) { this.bytes = new byte[length]; }

        void put(long value, int bits) {
            for (int i = bits - 1; i >= 0; i--, this.position++)
                if (((value >> i) & 1) != 0) this.bytes[this.position / 8] |= (byte) (0x80 >> (this.position % 8));
        }
    }

    /** GGA lines the rovers sent up so far. */
    public List<String> getGGAReceived() {
        return Collections.unmodifiableList(new ArrayList<>(this.ggaReceived));
    }

    @Override
    public void close() {
        this.closed = true;
        try { this.server.close(); } catch (IOException ignored) { }
        for (Socket socket : this.clients) {
            try { socket.close(); } catch (IOException ignored) { }
        }
    }

    public static void main(String[] args) throws Exception {
        NtripCaster caster = new NtripCaster(args.length > 0 ? Integer.parseInt(args[0]) : 2101, args.length > 1 ? args[1] : "user", args.length > 2 ? args[2] : "password", 200,
                new Mount("ROMA_RTCM3", "Roma", "RTCM 3.2", 41.89021, 12.49223, 69.468));
        System.out.println("NTRIP caster on 127.0.0.1:" + caster.getPort());
        Thread.currentThread().join();
    }
}
