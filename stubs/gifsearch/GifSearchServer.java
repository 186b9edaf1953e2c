package gifsearch;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

/**
 * Stand-in for the GIF search server, which is not reachable here: a plain Java HTTP server on
 * 127.0.0.1 over a small catalogue of GIF files it draws itself (one solid colour each).
 * GET /search?q=words&limit=n answers {"results":[{"id", "media_formats":{"gif":{"url","dims"},
 * "tinygif":{...}}}]} for the entries whose tags hold every word of q ("trending" is a tag), the
 * most shared first; GET /registershare?id=ID counts a share; GET /gifs/ID.gif serves the file. Run: java gifsearch.GifSearchServer [port], default 8479 (the
 * "gif_search_url" flag's default).
 */
public final class GifSearchServer {
    // id, width, height, tags
    private static final String[][] CATALOGUE = {
        {"cat-wave", "200", "150", "cat wave hello trending"},
        {"cat-sleep", "160", "160", "cat sleep night"},
        {"dog-run", "240", "120", "dog run happy trending"},
        {"dog-hello", "180", "180", "dog hello wave happy"},
        {"party", "220", "140", "party dance happy trending"},
        {"thanks", "200", "100", "thanks thank you trending"},
        {"good-night", "150", "150", "good night sleep moon"},
        {"laugh", "210", "150", "laugh funny happy trending"},
        {"birthday", "200", "120", "birthday cake party happy"},
        {"smile", "150", "150", "smile face happy"},
        {"jump", "180", "140", "jump joy happy"},
        {"clap", "200", "130", "clap applause happy"},
        {"dance", "170", "170", "dance music happy"},
        {"sunny", "220", "120", "sun sunny day happy"},
        {"hug", "160", "150", "hug love happy"},
    };

    private final HttpServer server;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Integer> shares = new ConcurrentHashMap<>();

    public GifSearchServer(int port) throws IOException {
        for (String[] entry : CATALOGUE) {
            files.put(entry[0], draw(entry[0], Integer.parseInt(entry[1]), Integer.parseInt(entry[2])));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/search", this::search);
        server.createContext("/registershare", this::share);
        server.createContext("/gifs/", this::file);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** How often the GIF was reported sent. */
    public int shares(String id) {
        return shares.getOrDefault(id, 0);
    }

    public void stop() {
        server.stop(0);
    }

    private static byte[] draw(String id, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((id.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "gif", out);
        return out.toByteArray();
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) query.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return query;
    }

    private void share(HttpExchange exchange) throws IOException {
        String id = query(exchange).get("id");
        boolean known = id != null && files.containsKey(id);
        if (known) shares.merge(id, 1, Integer::sum);
        reply(exchange, known ? 200 : 404, "application/json", known ? "{}".getBytes(StandardCharsets.UTF_8) : new byte[0]);
    }

    private void search(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String q = query.get("q");
        if (q == null || q.isBlank()) {
            reply(exchange, 400, "application/json", "{\"error\":\"q is required\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : CATALOGUE.length;
        String base = url() + "gifs/";
        List<String[]> ranked = new ArrayList<>(List.of(CATALOGUE));
        ranked.sort((a, b) -> shares(b[0]) - shares(a[0]));
        List<String> results = new ArrayList<>();
        for (String[] entry : ranked) {
            if (results.size() < limit && matches(entry[3], q)) {
                String dims = "[" + entry[1] + "," + entry[2] + "]";
                String media = "{\"url\":\"" + base + entry[0] + ".gif\",\"dims\":" + dims + "}";
                // In this stub tinygif repeats the full gif's URL and dims, so no smaller copy is
                // ever served, unlike the API it imitates, where tinygif is a reduced-size
                // rendition.
                results.add("{\"id\":\"" + entry[0] + "\",\"media_formats\":{\"gif\":" + media + ",\"tinygif\":" + media + "}}");
            }
        }
        String json = "{\"results\":[" + String.join(",", results) + "]}";
        reply(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static boolean matches(String tags, String q) {
        List<String> tagList = List.of(tags.split(" "));
        for (String word : q.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!tagList.contains(word)) return false;
        }
        return true;
    }

    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/gifs/".length());
        byte[] gif = name.endsWith(".gif") ? files.get(name.substring(0, name.length() - 4)) : null;
        if (gif == null) {
            reply(exchange, 404, "text/plain", new byte[0]);
        } else {
            reply(exchange, 200, "image/gif", gif);
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new GifSearchServer(args.length > 0 ? Integer.parseInt(args[0]) : 8479).url());
    }
}
