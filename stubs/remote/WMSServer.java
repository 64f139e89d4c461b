package remote;

import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the cadastral WMS (GMIOWMSAgenziaEntrateHandler.WMS_URL), on 127.0.0.1. Answers WMS 1.3.0 GetMap
 * (CRS EPSG:4258, BBOX south,west,north,east, WIDTH, HEIGHT, LAYERS, FORMAT image/png) with a transparent PNG of
 * the asked size on which it draws, for the asked box, the boundaries of a regular cadastral grid (one cell per
 * 0.001 degrees for CP.CadastralParcel, 0.01 for CP.CadastralZoning, 0.1 for the other layers) that fall inside the box. Other
 * requests get a WMS exception (400). Point the app at it with tpad.host.wms = {@link #getBaseUrl()}.
 */
public class WMSServer {

    private final HttpServer server;
    private final List<String> requests = new ArrayList<>();

    public WMSServer() throws IOException {
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        this.server.createContext("/", exchange -> {
            try {
                Map<String, String> q = Exchanges.query(exchange);
                byte[] png;
                try {
                    if (!"GetMap".equalsIgnoreCase(q.get("REQUEST")) || !"EPSG:4258".equals(q.get("CRS")))
                        throw new IllegalArgumentException("Only GetMap in EPSG:4258");
                    String[] box = q.get("BBOX").split(",");
                    png = draw(Double.parseDouble(box[0]), Double.parseDouble(box[1]), Double.parseDouble(box[2]), Double.parseDouble(box[3]),
                            Integer.parseInt(q.get("WIDTH")), Integer.parseInt(q.get("HEIGHT")), String.valueOf(q.get("LAYERS")));
                } catch (RuntimeException e) {
                    Exchanges.send(exchange, 400, "text/xml", ("<ServiceExceptionReport><ServiceException>" + e.getMessage()
                            + "</ServiceException></ServiceExceptionReport>").getBytes());
                    return;
                }
                synchronized (this.requests) {
                    this.requests.add(exchange.getRequestURI().getRawQuery());
                }
                Exchanges.send(exchange, 200, "image/png", png);
            } finally {
                exchange.close();
            }
        });
        this.server.start();
    }

    static byte[] draw(double south, double west, double north, double east, int width, int height, String layer) throws IOException {
        if (width < 1 || height < 1 || width > 4096 || height > 4096 || north <= south || east <= west)
            throw new IllegalArgumentException("Bad size or box");
        double cell = layer.contains("CadastralParcel") ? 0.001 : layer.contains("CadastralZoning") ? 0.01 : 0.1;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(200, 40, 40, 255));
        g.setStroke(new BasicStroke(1));
        for (double lng = Math.ceil(west / cell) * cell; lng < east; lng += cell) {
            int x = (int) Math.round((lng - west) / (east - west) * (width - 1));
            g.drawLine(x, 0, x, height - 1);
        }
        for (double lat = Math.ceil(south / cell) * cell; lat < north; lat += cell) {
            int y = (int) Math.round((north - lat) / (north - south) * (height - 1));
            g.drawLine(0, y, width - 1, y);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The query strings of the GetMap requests answered so far. */
    public List<String> getRequests() {
        synchronized (this.requests) {
            return new ArrayList<>(this.requests);
        }
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + this.server.getAddress().getPort() + "/inspire/wms/ows01.php";
    }

    public void stop() {
        this.server.stop(0);
    }
}
