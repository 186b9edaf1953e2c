package googlesearch;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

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
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the web search the keyboard's search card uses, which is not reachable here: a
 * plain Java HTTP server on 127.0.0.1 over a small list of phrases, to which every search made
 * is added. GET /suggest?q=...&tab=search|images|translate answers a JSON array: the phrases
 * that start with the query (or the query itself), with " images" added for the images tab, and
 * for the translate tab the query to be put into each of its languages. GET /search?q=...&tab=...
 * records the query and answers an HTML page of the phrases holding its words. Run:
 * java googlesearch.SearchServer [port], default 8485 (the "google_search_url" flag's default).
 */
public final class SearchServer {
    private static final String[] LANGUAGES = {"Odia", "Hindi", "English"};
    private final HttpServer server;
    private final List<String> phrases = new CopyOnWriteArrayList<>(List.of(
            "odia calendar", "odia news", "odia songs", "odisha weather", "cricket score",
            "weather today", "english to odia dictionary"));

    public SearchServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/suggest", exchange -> reply(exchange, "application/json", suggest(params(exchange))));
        server.createContext("/search", exchange -> reply(exchange, "text/html", search(params(exchange))));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private String suggest(Map<String, String> params) {
        String query = params.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        List<String> out = new ArrayList<>();
        if ("translate".equals(params.get("tab"))) {
            for (String language : LANGUAGES) out.add(query + " in " + language);
        } else {
            for (String phrase : phrases) if (phrase.startsWith(query) && !out.contains(phrase)) out.add(phrase);
            if (out.isEmpty()) out.add(query);
            if ("images".equals(params.get("tab"))) out.replaceAll(s -> s + " images");
        }
        StringBuilder json = new StringBuilder("[");
        for (String s : out) json.append(json.length() > 1 ? "," : "").append('"').append(s.replace("\"", "\\\"")).append('"');
        return json.append(']').toString();
    }

    private String search(Map<String, String> params) {
        String query = params.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        if (!query.isEmpty() && !phrases.contains(query)) phrases.add(query);
        StringBuilder html = new StringBuilder("<html><body><h1>" + query + " (" + params.get("tab") + ")</h1><ul>");
        for (String phrase : phrases) {
            for (String word : query.split("\\s+")) {
                if (!word.isEmpty() && phrase.contains(word)) {
                    html.append("<li>").append(phrase).append("</li>");
                    break;
                }
            }
        }
        return html.append("</ul></body></html>").toString();
    }

    private static Map<String, String> params(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void reply(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new SearchServer(args.length > 0 ? Integer.parseInt(args[0]) : 8485).url());
    }
}
