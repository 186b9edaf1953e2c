package userhistory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the user-history analytics table, which is not reachable here: a plain Java HTTP
 * server on 127.0.0.1. POST /user_history_native_analytics with a JSON object stores it as a row
 * and answers {"id": its number}. Run: java userhistory.UserHistoryServer [port], default 8481
 * (the "user_history_analytics_url" flag's default).
 */
public final class UserHistoryServer {
    private final HttpServer server;
    private final List<String> rows = new CopyOnWriteArrayList<>();

    public UserHistoryServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/user_history_native_analytics", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/user_history_native_analytics";
    }

    /** The JSON bodies posted so far, in order. */
    public List<String> rows() {
        return rows;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        String reply = "";
        int status = 400;
        if ("POST".equals(exchange.getRequestMethod()) && body.startsWith("{")) {
            rows.add(body);
            reply = "{\"id\":" + rows.size() + "}";
            status = 201;
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new UserHistoryServer(args.length > 0 ? Integer.parseInt(args[0]) : 8481).url());
    }
}
