package speechserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the speech server, which is not reachable here: a plain Java HTTP server on
 * 127.0.0.1. POST /speak with the form fields text, language and rate answers a 16 kHz mono
 * 16-bit WAV that voices each letter of the text as a short tone (its pitch from the letter,
 * silence for a space), each 80 ms long at rate 1. Run: java speechserver.SpeechServer [port],
 * default 8484 (the "desh_endpoint" flag's default).
 */
public final class SpeechServer {
    static final int SAMPLE_RATE = 16000;
    private final HttpServer server;

    public SpeechServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/speak", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String text = form.getOrDefault("text", "");
        byte[] reply = text.isBlank() ? new byte[0] : wav(text, Float.parseFloat(form.getOrDefault("rate", "1")));
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        exchange.sendResponseHeaders(reply.length == 0 ? 400 : 200, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static byte[] wav(String text, float rate) {
        int perLetter = (int) (SAMPLE_RATE * 0.08f / rate);
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        text.codePoints().forEach(cp -> {
            double pitch = 180 + (cp % 32) * 15;
            for (int i = 0; i < perLetter; i++) {
                int sample = Character.isWhitespace(cp) ? 0 : (int) (8000 * Math.sin(2 * Math.PI * pitch * i / SAMPLE_RATE));
                pcm.write(sample & 0xff);
                pcm.write((sample >> 8) & 0xff);
            }
        });
        byte[] data = pcm.toByteArray();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        le(out, 36 + data.length, 4);
        out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, SAMPLE_RATE, 4);
        le(out, SAMPLE_RATE * 2, 4);
        le(out, 2, 2);
        le(out, 16, 2);
        out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        le(out, data.length, 4);
        out.writeBytes(data);
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((value >> (8 * i)) & 0xff);
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new SpeechServer(args.length > 0 ? Integer.parseInt(args[0]) : 8484).url());
    }
}
