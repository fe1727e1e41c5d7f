/*
 * Stand-in for the app's wallpaper server (not reachable from here): a small HTTP server on 127.0.0.1 that
 * answers the app's three form POSTs (/groups, /gifts, /launch) from stubs/server-data/catalogue.json and
 * serves the catalogue's files under /files/ (with "Range: bytes=N-"). Each request's form field `data` is
 * Base64 of the RSA/ECB/PKCS1 encrypted JSON parameters; it is decrypted with the test key pair's private half
 * (stubs/server-data/test_private_key.b64). Answers are {"server_time": <s>, "data": "<5 filler chars><Base64 JSON>"}.
 * start() sets the system properties the app reads: wallpaper.server.groups/gifts/launch and wallpaper.server.key.
 * The data folder is the system property wallpaper.server.data (default stubs/server-data).
 */
package host.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

public final class WallpaperServer {

    /*
     * The running server is kept in the JVM's system properties, not in a static field: the test runner
     * and Robolectric's sandbox load this class in different class loaders, and all of them must share one
     * server.
     */
    private static final String RUNNING = "wallpaper.server.running";
    private static String base;
    private static Path dataDir;
    private static PrivateKey privateKey;
    private static JsonObject catalogue;
    private static final SecureRandom random = new SecureRandom();

    private WallpaperServer() {
    }

    /** Starts the server once on a free local port, sets the app's settings and returns the base URL. */
    public static synchronized String start() {
        if (System.getProperties().get(RUNNING) != null) {
            return System.getProperty("wallpaper.server.base");
        }
        try {
            dataDir = Paths.get(System.getProperty("wallpaper.server.data", "stubs/server-data")).toAbsolutePath();
            byte[] pkcs8 = Base64.getMimeDecoder().decode(read("test_private_key.b64"));
            privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
            HttpServer bound;
            try {
                // after stop() the same port again, so that the URLs already read stay valid
                bound = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("wallpaper.server.port", 0)), 0);
            } catch (IOException taken) {
                bound = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            }
            final HttpServer created = bound;
            int port = created.getAddress().getPort();
            base = "http://127.0.0.1:" + port;
            System.setProperty("wallpaper.server.port", String.valueOf(port));
            System.setProperty("wallpaper.server.base", base);
            catalogue = JsonParser.parseString(read("catalogue.json").replace("{base}", base)).getAsJsonObject();
            created.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "wallpaper-server");
                t.setDaemon(true);
                return t;
            }));
            created.createContext("/groups", e -> answer(e, "groups"));
            created.createContext("/gifts", e -> answer(e, "gifts"));
            created.createContext("/launch", e -> answer(e, "launch"));
            created.createContext("/files/", WallpaperServer::serveFile);
            // started from a daemon thread, so that the server's own threads never keep the JVM alive
            Thread starter = new Thread(created::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            System.getProperties().put(RUNNING, created);
        } catch (Exception e) {
            throw new IllegalStateException("wallpaper server stand-in failed to start", e);
        }
        System.setProperty("wallpaper.server.groups", base + "/groups");
        System.setProperty("wallpaper.server.gifts", base + "/gifts");
        System.setProperty("wallpaper.server.launch", base + "/launch");
        System.setProperty("wallpaper.server.key", read("test_public_key.b64").trim());
        return base;
    }

    /** Stops the server; the settings keep pointing at its (now closed) port. */
    public static synchronized void stop() {
        Object running = System.getProperties().remove(RUNNING);
        if (running != null) {
            ((HttpServer) running).stop(0);
        }
    }

    private static String read(String name) {
        try {
            return new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void answer(HttpExchange exchange, String kind) throws IOException {
        JsonElement payload;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                throw new IllegalArgumentException("POST only");
            }
            payload = reply(kind, readParams(exchange));
        } catch (Exception e) {
            send(exchange, 400, "text/plain", ("bad request: " + e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        StringBuilder filler = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            filler.append((char) ('a' + random.nextInt(26)));
        }
        JsonObject body = new JsonObject();
        body.addProperty("server_time", System.currentTimeMillis() / 1000L);
        body.addProperty("data", filler + Base64.getEncoder().encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8)));
        send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The form field `data`: Base64 of the RSA encrypted JSON parameters. */
    private static JsonObject readParams(HttpExchange exchange) throws Exception {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String field : form.split("&")) {
            int eq = field.indexOf('=');
            if (eq > 0 && "data".equals(URLDecoder.decode(field.substring(0, eq), "UTF-8"))) {
                byte[] sealed = Base64.getMimeDecoder().decode(URLDecoder.decode(field.substring(eq + 1), "UTF-8"));
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, privateKey);
                return JsonParser.parseString(new String(cipher.doFinal(sealed), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no data field");
    }

    private static JsonElement reply(String kind, JsonObject params) {
        if (!params.has("package") || !params.has("statue")) {
            throw new IllegalArgumentException("package and statue are required");
        }
        if ("gifts".equals(kind)) {
            return catalogue.get("gifts");
        }
        if ("launch".equals(kind)) {
            return catalogue.get("launch");
        }
        int tag = params.get("tag").getAsInt();
        JsonArray result = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray("groups")) {
            JsonObject group = element.getAsJsonObject();
            if (group.get("tag").getAsInt() != tag
                    || params.has("class") && group.get("id").getAsInt() != params.get("class").getAsInt()) {
                continue;
            }
            JsonArray pages = group.getAsJsonArray("pages");
            int page = params.has("page") ? params.get("page").getAsInt() : 1;
            JsonObject answer = group.deepCopy();
            answer.remove("pages");
            answer.addProperty("max_page", pages.size());
            answer.add("material", page >= 1 && page <= pages.size() ? pages.get(page - 1) : new JsonArray());
            result.add(answer);
        }
        return result;
    }

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");

    private static void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        Path file = dataDir.resolve("files").resolve(name).normalize();
        if (name.isEmpty() || !file.startsWith(dataDir.resolve("files")) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        long length = Files.size(file);
        long from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null) {
            Matcher matcher = RANGE.matcher(range.trim());
            if (!matcher.matches()) {
                send(exchange, 400, "text/plain", "bad range".getBytes(StandardCharsets.UTF_8));
                return;
            }
            from = Long.parseLong(matcher.group(1));
            if (from >= length) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                send(exchange, 416, "text/plain", new byte[0]);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
        }
        byte[] rest = new byte[(int) (length - from)];
        try (RandomAccessFile in = new RandomAccessFile(file.toFile(), "r")) {
            in.seek(from);
            in.readFully(rest);
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        send(exchange, range != null ? 206 : 200, "application/octet-stream", rest);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
