package consent;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the consent server, which is not reachable here: a plain Java HTTP server on
 * 127.0.0.1. POST /consent with the form fields installation_id and consent records the choice
 * and answers a new token for the consent page. Run: java consent.ConsentServer [port], default
 * 8478 (the "consent_update_url" flag's default).
 */
public final class ConsentServer {
    private final HttpServer server;
    private final Map<String, String> consents = new ConcurrentHashMap<>();

    public ConsentServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/consent", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/consent";
    }

    /** The last consent recorded for the installation, or null. */
    public String consentOf(String installationId) {
        return consents.get(installationId);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        String id = form.get("installation_id");
        String consent = form.get("consent");
        String reply = "";
        int status = 400;
        if ("POST".equals(exchange.getRequestMethod()) && id != null && consent != null) {
            consents.put(id, consent);
            reply = UUID.randomUUID().toString();
            status = 200;
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new ConsentServer(args.length > 0 ? Integer.parseInt(args[0]) : 8478).url());
    }
}
