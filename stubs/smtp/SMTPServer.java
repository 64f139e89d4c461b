package smtp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the SMTP server of the assistance e-mail (Root Models/Email/Email), on 127.0.0.1. The real mail
 * server can't be had: this one speaks plain SMTP (EHLO/HELO, AUTH PLAIN/LOGIN, MAIL, RCPT, DATA, RSET, NOOP,
 * QUIT; no STARTTLS offered, so the client goes on in clear), and keeps every message it receives (envelope and
 * raw RFC 822 text). Start it, then point the mail host and port at it with the system properties
 * tpad.host.smtp (host) and tpad.host.smtp.port (port).
 */
public class SMTPServer {

    /** One message received: envelope sender, recipients and the raw message text (dot-unstuffed). */
    public static class Received {
        public final String from;
        public final List<String> recipients;
        public final String data;

        Received(String from, List<String> recipients, String data) {
            this.from = from;
            this.recipients = Collections.unmodifiableList(recipients);
            this.data = data;
        }
    }

    private final ServerSocket serverSocket;
    private final List<Received> messages = Collections.synchronizedList(new ArrayList<>());

    public SMTPServer() throws IOException {
        this.serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    Thread session = new Thread(() -> serve(socket), "smtp-session");
                    session.setDaemon(true);
                    session.start();
                } catch (IOException ignored) {
                }
            }
        }, "smtp-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public String getHost() {
        return "127.0.0.1";
    }

    public int getPort() {
        return this.serverSocket.getLocalPort();
    }

    /** Sets tpad.host.smtp and tpad.host.smtp.port to this server. */
    public SMTPServer pointProperties() {
        System.setProperty("tpad.host.smtp", getHost());
        System.setProperty("tpad.host.smtp.port", String.valueOf(getPort()));
        return this;
    }

    public List<Received> getMessages() {
        synchronized (this.messages) {
            return new ArrayList<>(this.messages);
        }
    }

    public void stop() {
        try {
            this.serverSocket.close();
        } catch (IOException ignored) {
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket;
             BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
             OutputStream out = s.getOutputStream()) {
            reply(out, "220 127.0.0.1 ESMTP stand-in");
            String from = null;
            List<String> recipients = new ArrayList<>();
            String line;
            while ((line = in.readLine()) != null) {
                String upper = line.toUpperCase();
                if (upper.startsWith("EHLO")) {
                    reply(out, "250-127.0.0.1\r\n250-AUTH PLAIN LOGIN\r\n250-8BITMIME\r\n250 SIZE 104857600");
                } else if (upper.startsWith("HELO")) {
                    reply(out, "250 127.0.0.1");
                } else if (upper.startsWith("AUTH PLAIN")) {
                    String initial = line.length() > 10 ? line.substring(10).trim() : "";
                    if (initial.isEmpty()) {
                        reply(out, "334 ");
                        initial = in.readLine();
                    }
                    String[] parts = decode(initial).split("\u0000", -1);
                    if (parts.length == 3 && !parts[1].isEmpty()) {
                        reply(out, "235 2.7.0 Authentication successful");
                    } else {
                        reply(out, "535 5.7.8 Authentication credentials invalid");
                    }
                } else if (upper.startsWith("AUTH LOGIN")) {
                    String initial = line.length() > 10 ? line.substring(10).trim() : "";
                    if (initial.isEmpty()) {
                        reply(out, "334 VXNlcm5hbWU6");
                        initial = in.readLine();
                    }
                    String name = decode(initial);
                    reply(out, "334 UGFzc3dvcmQ6");
                    in.readLine();
                    if (!name.isEmpty()) {
                        reply(out, "235 2.7.0 Authentication successful");
                    } else {
                        reply(out, "535 5.7.8 Authentication credentials invalid");
                    }
                } else if (upper.startsWith("MAIL FROM:")) {
                    from = address(line.substring(10));
                    recipients.clear();
                    reply(out, "250 2.1.0 OK");
                } else if (upper.startsWith("RCPT TO:")) {
                    if (from == null) {
                        reply(out, "503 5.5.1 MAIL first");
                    } else {
                        recipients.add(address(line.substring(8)));
                        reply(out, "250 2.1.5 OK");
                    }
                } else if (upper.equals("DATA")) {
                    if (recipients.isEmpty()) {
                        reply(out, "503 5.5.1 RCPT first");
                        continue;
                    }
                    reply(out, "354 End data with <CR><LF>.<CR><LF>");
                    StringBuilder data = new StringBuilder();
                    String dataLine;
                    while ((dataLine = in.readLine()) != null && !dataLine.equals(".")) {
                        data.append(dataLine.startsWith(".") ? dataLine.substring(1) : dataLine).append("\r\n");
                    }
                    this.messages.add(new Received(from, new ArrayList<>(recipients), data.toString()));
                    from = null;
                    recipients.clear();
                    reply(out, "250 2.0.0 OK queued as " + this.messages.size());
                } else if (upper.equals("RSET")) {
                    from = null;
                    recipients.clear();
                    reply(out, "250 2.0.0 OK");
                } else if (upper.equals("NOOP")) {
                    reply(out, "250 2.0.0 OK");
                } else if (upper.equals("QUIT")) {
                    reply(out, "221 2.0.0 Bye");
                    break;
                } else {
                    reply(out, "502 5.5.2 Command not recognized");
                }
            }
        } catch (IOException ignored) {
        }
    }

    private static String address(String value) {
        String v = value.trim();
        int open = v.indexOf('<');
        int close = v.indexOf('>');
        return open >= 0 && close > open ? v.substring(open + 1, close) : v.split(" ")[0];
    }

    private static String decode(String base64) {
        try {
            return new String(java.util.Base64.getDecoder().decode(base64 == null ? "" : base64.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException ex) {
            return "";
        }
    }

    private static void reply(OutputStream out, String text) throws IOException {
        out.write((text + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }
}
