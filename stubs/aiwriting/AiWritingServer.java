package aiwriting;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the writing assistant's AI server, which is not reachable here: a plain Java HTTP
 * server on 127.0.0.1. POST /ai takes the app's JSON body (sentence, option, user_uuid, ...) and
 * rewrites the sentence by plain rules for the option: proof_read fixes spacing, capitals and the
 * full stop; rephrase moves the last clause first; professional adds "Please"; friendly adds "Hey!";
 * expand repeats a clause; shorten drops filler and trailing words; compose builds sentences from the
 * words. It answers {"status":"success","inference":...,"outputs":[...],"subscription_state":
 * {"free_attempts_left":n},"group":"local"}: "couldnt_understand" when the sentence has no letters,
 * "no_improvement_needed" when nothing changes. A sentence with a web address gets a
 * "message_to_link" prompt to open it. Each user has a number of free attempts; when they are over
 * it answers "message_to_premium_page". POST /ai/session and /ai/choose are recorded (see reports).
 * Run: java aiwriting.AiWritingServer [port] [free attempts], default 8482 and 10.
 */
public final class AiWritingServer {
    private static final List<String> FILLER = Arrays.asList(
        "i", "would", "like", "to", "request", "you", "kindly", "just", "really", "very", "please");

    private final HttpServer server;
    private final int freeAttempts;
    private final Map<String, Integer> used = new ConcurrentHashMap<>();
    /** Each /ai/session and /ai/choose body, prefixed by its path. */
    public final List<String> reports = new CopyOnWriteArrayList<>();

    public AiWritingServer(int port, int freeAttempts) throws IOException {
        this.freeAttempts = freeAttempts;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ai", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        if (!path.equals("/ai")) {
            reports.add(path + " " + body);
            reply(exchange, "{}");
            return;
        }
        String sentence = field(body, "sentence");
        String option = field(body, "option");
        if (sentence == null || option == null) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        String user = String.valueOf(field(body, "user_uuid"));
        int usedBefore = used.getOrDefault(user, 0);
        String state = "{\"free_attempts_left\":" + Math.max(0, freeAttempts - usedBefore - 1) + "}";
        Matcher link = Pattern.compile("https?://\\S+").matcher(sentence);
        if (usedBefore >= freeAttempts) {
            reply(exchange, "{\"status\":\"message_to_premium_page\",\"message\":\"Your free attempts are over.\","
                + "\"button_text\":\"Get PRO\",\"show_ai_icon\":true,\"subscription_state\":{\"free_attempts_left\":0}}");
            return;
        }
        used.put(user, usedBefore + 1);
        if (link.find()) {
            reply(exchange, "{\"status\":\"message_to_link\",\"message\":\"Open the link to read it.\",\"button_text\":\"Open\","
                + "\"show_ai_icon\":false,\"url\":" + quote(link.group()) + ",\"subscription_state\":" + state + "}");
            return;
        }
        List<String> outputs = rewrite(sentence.trim().replaceAll("\\s+", " "), option);
        String inference = !sentence.matches("(?s).*\\p{L}.*") ? "couldnt_understand"
            : outputs.isEmpty() ? "no_improvement_needed" : "success";
        List<String> quoted = new ArrayList<>();
        for (String output : outputs) quoted.add(quote(output));
        reply(exchange, "{\"status\":\"success\",\"inference\":\"" + inference + "\",\"outputs\":["
            + String.join(",", quoted) + "],\"subscription_state\":" + state + ",\"group\":\"local\"}");
    }

    /** The rewrites of the option that differ from the sentence. */
    static List<String> rewrite(String s, String option) {
        String plain = s.replaceAll("[.!?]+$", "");
        String[] words = plain.split(" ");
        List<String> out = new ArrayList<>();
        switch (option) {
            case "proof_read": {
                String fixed = capital(s.replaceAll(" ([,.!?;:])", "$1").replaceAll("([,;:])(\\S)", "$1 $2")
                    .replaceAll("\\bi\\b", "I"));
                out.add(fixed.matches(".*[.!?]$") ? fixed : fixed + ".");
                break;
            }
            case "rephrase": {
                int comma = plain.lastIndexOf(", ");
                if (comma > 0) out.add(capital(plain.substring(comma + 2) + ", " + lower(plain.substring(0, comma))) + ".");
                out.add("In other words, " + lower(plain) + ".");
                break;
            }
            case "professional":
                out.add("Please note: " + lower(plain) + ".");
                out.add("Kindly " + lower(plain) + ".");
                break;
            case "friendly":
                out.add("Hey! " + capital(plain) + " :)");
                out.add("Hi there, " + lower(plain) + "!");
                break;
            case "expand": {
                String[] clauses = plain.split(", ");
                out.add(capital(plain) + ", and " + lower(clauses[clauses.length - 1]) + " again.");
                out.add(capital(plain) + ". That is, " + lower(clauses[0]) + ".");
                break;
            }
            case "shorten": {
                List<String> kept = new ArrayList<>();
                for (String w : words) if (!FILLER.contains(w.toLowerCase())) kept.add(w);
                if (!kept.isEmpty() && kept.size() < words.length) out.add(capital(String.join(" ", kept)) + ".");
                if (words.length > 3) out.add(capital(String.join(" ", Arrays.copyOf(words, words.length - 1))) + ".");
                break;
            }
            case "compose":
                out.add("I want to write about " + lower(plain) + ".");
                out.add(capital(plain) + ": here are my thoughts.");
                break;
            default:
                break;
        }
        out.removeIf(o -> o.equals(s));
        return out;
    }

    private static String capital(String s) {
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    private static String lower(String s) {
        return s.isEmpty() || s.startsWith("I ") ? s : Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }

    /** A top-level string field of the request body, unescaped. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\":\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        if (!m.find()) return null;
        return m.group(1).replace("\\n", "\n").replace("\\\"", "\"").replace("\\\\", "\\");
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8482;
        System.out.println(new AiWritingServer(port, args.length > 1 ? Integer.parseInt(args[1]) : 10).url());
    }
}
