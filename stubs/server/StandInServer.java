package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's server (cash-app, cash-statistics): a small HTTP server on loopback.
 * A request for /SERVICE/PATH is answered from the data folder's SERVICE/PATH.json: a file that
 * holds a "result" is sent as it is, any other content is sent as the "data" of a success
 * ({"result":{"status":1},"data":...}); with no file the answer is a 404. /user/activate also
 * hands out a new token as data.accessToken. /files/NAME serves the data folder's files/NAME
 * (ad images, an APK); "{server}" in a data file stands for the server's own address. The test
 * host's paths start with /test and are answered alike. Every request is kept (received()) and
 * printed.
 *
 * Start: java ... server.StandInServer DATA_DIR [PORT]
 */
public class StandInServer {

    /** One request as it arrived. */
    public static class Received {
        public final String method;
        public final String path;
        public final String body;

        Received(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        public JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }

        @Override
        public String toString() {
            return method + " " + path + " " + body;
        }
    }

    private final File dataDir;
    private final HttpServer http;
    private final List<Received> received = new CopyOnWriteArrayList<>();
    private final AtomicInteger tokens = new AtomicInteger();

    private StandInServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StandInServer start(File dataDir, int port) throws IOException {
        return new StandInServer(dataDir, port);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public String testUrl() {
        return url() + "test/";
    }

    public File dataDir() {
        return dataDir;
    }

    public List<Received> received() {
        return received;
    }

    /** The requests whose path ends with the given one. */
    public List<Received> received(String pathEnd) {
        List<Received> found = new CopyOnWriteArrayList<>();
        for (Received r : received) {
            if (r.path.endsWith(pathEnd)) {
                found.add(r);
            }
        }
        return found;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Received request = new Received(exchange.getRequestMethod(), path, body);
        received.add(request);
        System.out.println("server: " + request);

        String local = path.startsWith("/test/") ? path.substring("/test".length()) : path;
        if (local.startsWith("/files/")) {
            File file = new File(dataDir, local.substring(1));
            if (file.isFile()) {
                send(exchange, 200, Files.readAllBytes(file.toPath()), "application/octet-stream");
            } else {
                send(exchange, 404, new byte[0], "application/octet-stream");
            }
            return;
        }
        File file = new File(dataDir, local.substring(1) + ".json");
        JsonElement content = file.isFile()
                ? JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                .replace("{server}", url().substring(0, url().length() - 1)))
                : null;
        if (local.endsWith("/user/activate")) {
            JsonObject data = content != null && content.isJsonObject() ? content.getAsJsonObject() : new JsonObject();
            data.addProperty("accessToken", "token-" + tokens.incrementAndGet());
            content = data;
        }
        if (content == null) {
            sendJson(exchange, 404, "{\"result\":{\"status\":0,\"msg\":\"no data for " + local + "\"}}");
        } else if (content.isJsonObject() && content.getAsJsonObject().has("result")) {
            sendJson(exchange, 200, content.toString());
        } else {
            JsonObject answer = new JsonObject();
            JsonObject result = new JsonObject();
            result.addProperty("status", 1);
            answer.add("result", result);
            answer.add("data", content);
            sendJson(exchange, 200, answer.toString());
        }
    }

    private static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, json.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8765);
        System.out.println("server: answering " + server.url() + " from " + server.dataDir.getAbsolutePath());
    }
}
