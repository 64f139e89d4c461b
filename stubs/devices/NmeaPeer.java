package devices;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for a GNSS receiver's data link (the real receivers can't be had here). It streams the NMEA sentences of
 * a file, one epoch (from a GGA to the next) every periodMs, looping, and reads what the app writes: every text
 * line is a command and gets an acknowledgement line that repeats it ("$ACK,<command>"), as the GeoMax/Stonex,
 * Kolida, Novatel and Leica command sets are checked by RadioController (their tag in a reply line); binary bytes
 * (RTCM corrections, FJD EB90 frames) are kept. A command given to {@link #leaveUnanswered} gets no
 * acknowledgement, as a receiver that doesn't know it. It serves a TCP port on 127.0.0.1 ({@link #listenTcp}) or any
 * stream pair ({@link #serve}, e.g. Robolectric's Bluetooth socket pipes).
 * Standalone: {@code java devices.NmeaPeer <nmea file> <port>}.
 */
public class NmeaPeer implements Closeable {

    private final List<List<String>> epochs = new ArrayList<>();
    private final long periodMs;
    private final List<String> commands = new CopyOnWriteArrayList<>();
    private final List<String> unanswered = new CopyOnWriteArrayList<>();
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private final List<Closeable> open = new CopyOnWriteArrayList<>();
    private volatile boolean closed;

    public NmeaPeer(Path nmeaFile, long periodMs) throws IOException {
        this.periodMs = periodMs;
        List<String> epoch = null;
        for (String line : Files.readAllLines(nmeaFile, StandardCharsets.US_ASCII)) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (epoch == null || line.contains("GGA,")) this.epochs.add(epoch = new ArrayList<>());
            epoch.add(line);
        }
        if (this.epochs.isEmpty()) throw new IOException("no NMEA in " + nmeaFile);
    }

    /** Accepts connections on 127.0.0.1:port (0 = a free port) and serves each; returns the port. */
    public int listenTcp(int port) throws IOException {
        final ServerSocket server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        this.open.add(server);
        this.daemon(() -> {
            while (!this.closed) {
                try {
                    Socket socket = server.accept();
                    this.open.add(socket);
                    this.serve(socket.getInputStream(), socket.getOutputStream());
                } catch (IOException e) {
                    return;
                }
            }
        });
        return server.getLocalPort();
    }

    /** Streams the epochs to toApp and answers what comes from fromApp, each on its own thread. */
    public void serve(final InputStream fromApp, final OutputStream toApp) {
        // Java's pipes (Robolectric's Bluetooth socket) fail while the thread on the other side has ended, until
        // another thread takes its place: there a failed write or read is tried again.
        final boolean pipes = toApp instanceof PipedOutputStream;
        this.daemon(() -> {
            try {
                for (int i = 0; !this.closed; i = (i + 1) % this.epochs.size()) {
                    StringBuilder sb = new StringBuilder();
                    for (String sentence : this.epochs.get(i)) sb.append(sentence).append("\r\n");
                    try {
                        this.write(toApp, sb.toString());
                    } catch (IOException e) {
                        if (!pipes) return;
                    }
                    Thread.sleep(this.periodMs);
                }
            } catch (InterruptedException ignored) {
            }
        });
        this.daemon(() -> {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            while (!this.closed) try {
                int b;
                while (!this.closed && (b = fromApp.read()) >= 0) {
                    synchronized (this.received) { this.received.write(b); }
                    if (b != '\n') { line.write(b); continue; }
                    String text = new String(line.toByteArray(), StandardCharsets.US_ASCII).trim();
                    line.reset();
                    // Text commands start with a letter, '#' or '$'; binary frames (RTCM 0xD3, EB90) are only kept.
                    if (!text.isEmpty() && (Character.isLetter(text.charAt(0)) || text.charAt(0) == '#' || text.charAt(0) == '$') && isPrintable(text)) {
                        this.commands.add(text);
                        if (!this.unanswered.contains(text)) this.write(toApp, "$ACK," + text + "\r\n");
                    }
                }
                // A pipe refuses reads once the last thread that wrote to it has ended: this one (it wrote the
                // acknowledgements) stays until close, as the streaming thread does.
                if (!pipes) return;
                throw new EOFException();
            } catch (IOException e) {
                if (!pipes) return;
                try { Thread.sleep(50); } catch (InterruptedException interrupted) { return; }
            }
        });
    }

    private static boolean isPrintable(String text) {
        for (int i = 0; i < text.length(); i++) if (text.charAt(i) < 0x20 || text.charAt(i) > 0x7E) return false;
        return true;
    }

    private void write(OutputStream toApp, String text) throws IOException {
        synchronized (toApp) {
            toApp.write(text.getBytes(StandardCharsets.US_ASCII));
            toApp.flush();
        }
    }

    private void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "NmeaPeer");
        thread.setDaemon(true);
        thread.start();
    }

    /** The command (as the app writes it, without CR LF) gets no acknowledgement. */
    public NmeaPeer leaveUnanswered(String command) {
        this.unanswered.add(command);
        return this;
    }

    /** Text commands received so far, in order. */
    public List<String> getCommands() {
        return Collections.unmodifiableList(new ArrayList<>(this.commands));
    }

    /** Every byte the app wrote so far (commands, corrections, frames). */
    public byte[] getReceivedBytes() {
        synchronized (this.received) { return this.received.toByteArray(); }
    }

    @Override
    public void close() {
        this.closed = true;
        for (Closeable closeable : this.open) {
            try { closeable.close(); } catch (IOException ignored) { }
        }
    }

    public static void main(String[] args) throws Exception {
        NmeaPeer peer = new NmeaPeer(Path.of(args.length > 0 ? args[0] : "stubs/devices/data/rover.nmea"), 200);
        System.out.println("NMEA peer on 127.0.0.1:" + peer.listenTcp(args.length > 1 ? Integer.parseInt(args[1]) : 0));
        Thread.currentThread().join();
    }
}
