package themeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Stand-in for the photo theme catalogue's file server, which is not reachable here: a plain Java
 * HTTP server on 127.0.0.1. GET /themes/ID.webp answers the downloadable theme's image (one solid
 * colour it draws, as PNG bytes); an id not in the catalogue answers 404. Run:
 * java themeserver.ThemeServer [port], default 8483 (the "theme_download_url" flag's default).
 */
public final class ThemeServer {
    private static final String[] THEMES = (
        "landscape_1 landscape_2 landscape_3 landscape_4 landscape_5 landscape_6 landscape_7 "
            + "gradient_1 gradient_2 gradient_4 gradient_5 gradient_6 gradient_7 gradient_8 gradient_9 "
            + "city_1 city_2 city_5 city_7 city_8 city_9 other_1 other_2 other_3 other_4 other_6 other_7 "
            + "other_8 other_9 car_2 car_3 car_4 car_5 car_6 car_7 car_8 car_9").split(" ");

    private final HttpServer server;
    private final Map<String, byte[]> files = new HashMap<>();

    public ThemeServer(int port) throws IOException {
        for (String id : THEMES) files.put("/themes/" + id + ".webp", image(id));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/themes/", this::serve);
        server.start();
    }

    /** The base the "theme_download_url" flag takes: the theme's file name is added to it. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/themes/";
    }

    public void stop() {
        server.stop(0);
    }

    private static byte[] image(String id) throws IOException {
        BufferedImage image = new BufferedImage(360, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((id.hashCode() & 0xff) / 255f, 0.4f, 0.6f));
        g.fillRect(0, 0, 360, 240);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] body = files.get(exchange.getRequestURI().getPath());
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "image/webp");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new ThemeServer(args.length > 0 ? Integer.parseInt(args[0]) : 8483).url());
    }
}
