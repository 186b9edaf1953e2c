package translation;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the translation server the keyboard's translation bar asks, which is not reachable
 * here: a plain Java HTTP server on 127.0.0.1 over a small English-to-Odia glossary. GET
 * /translate?q=... goes through the text's words from the start, each time putting in the Odia of
 * the longest glossary entry (of up to three words) that starts there, and keeps a word the
 * glossary does not hold; it answers {"translation":"..."}. Run:
 * java translation.TranslationServer [port], default 8486 (the "translation_url" flag's default).
 */
public final class TranslationServer {
    private static final String[][] GLOSSARY = {
            {"hello", "ନମସ୍କାର"}, {"good morning", "ଶୁଭ ସକାଳ"}, {"good night", "ଶୁଭ ରାତ୍ରି"},
            {"thank you", "ଧନ୍ୟବାଦ"}, {"thanks", "ଧନ୍ୟବାଦ"}, {"how are you", "ଆପଣ କେମିତି ଅଛନ୍ତି"},
            {"good", "ଭଲ"}, {"morning", "ସକାଳ"}, {"evening", "ସନ୍ଧ୍ୟା"}, {"night", "ରାତି"},
            {"day", "ଦିନ"}, {"today", "ଆଜି"}, {"yes", "ହଁ"}, {"no", "ନା"}, {"i", "ମୁଁ"},
            {"you", "ତୁମେ"}, {"we", "ଆମେ"}, {"my", "ମୋର"}, {"your", "ତୁମର"}, {"name", "ନାମ"},
            {"mother", "ମା"}, {"father", "ବାପା"}, {"friend", "ବନ୍ଧୁ"}, {"house", "ଘର"},
            {"water", "ପାଣି"}, {"food", "ଖାଦ୍ୟ"}, {"rice", "ଭାତ"}, {"fish", "ମାଛ"}, {"tea", "ଚା"},
            {"book", "ବହି"}, {"rain", "ବର୍ଷା"}, {"sun", "ସୂର୍ଯ୍ୟ"}, {"small", "ଛୋଟ"}, {"new", "ନୂଆ"},
            {"happy", "ଖୁସି"}, {"money", "ଟଙ୍କା"}, {"india", "ଭାରତ"},
    };
    private final Map<String, String> glossary = new HashMap<>();
    private final HttpServer server;

    public TranslationServer(int port) throws IOException {
        for (String[] entry : GLOSSARY) glossary.put(entry[0], entry[1]);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/translate", exchange -> reply(exchange, translate(query(exchange))));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private String translate(String text) {
        String[] words = text.trim().split("\\s+");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < words.length; ) {
            int n = Math.min(3, words.length - i);
            while (n > 1 && !glossary.containsKey(phrase(words, i, n))) n--;
            String odia = glossary.get(phrase(words, i, n));
            out.append(out.length() > 0 ? " " : "").append(odia != null ? odia : words[i]);
            i += n;
        }
        return out.toString();
    }

    private static String phrase(String[] words, int from, int n) {
        return String.join(" ", Arrays.copyOfRange(words, from, from + n)).toLowerCase(Locale.ROOT);
    }

    private static String query(HttpExchange exchange) {
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            if (pair.startsWith("q=")) return URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8);
        }
        return "";
    }

    private static void reply(HttpExchange exchange, String translation) throws IOException {
        String json = "{\"translation\":\"" + translation.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new TranslationServer(args.length > 0 ? Integer.parseInt(args[0]) : 8486).url());
    }
}
