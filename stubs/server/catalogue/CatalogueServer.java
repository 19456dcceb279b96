// Stand-in for the catalogue server that the app talks to through RetrofitApi: a small HTTP server
// on this machine that answers from catalogue.json beside this file and serves the images and
// downloads in stubs/server/files.
package catalogue;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class CatalogueServer {
    private static final int PAGE_SIZE = 10;
    private static final String[] LIST_FIELDS = {"title", "image", "support", "category", "rates", "url"};
    private static final Path FOLDER = Paths.get("stubs", "server");

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final List<JsonObject> mods = new ArrayList<>();
    private final String self;
    private final String location;

    /**
     * Serves on 127.0.0.1:port; GET /cat redirects to location, or answers with no redirect when it
     * is null.
     */
    public CatalogueServer(int port, String location) throws IOException {
        this.location = location;
        self = "http://127.0.0.1:" + port;
        for (JsonElement mod : new JsonParser().parse(Files.readString(FOLDER.resolve("catalogue/catalogue.json"))).getAsJsonArray()) {
            mods.add(withOwnUrls(mod.getAsJsonObject()));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Image and download paths in the data file are made absolute, pointing at this server.
     */
    private JsonObject withOwnUrls(JsonObject mod) {
        mod.addProperty("image", self + mod.get("image").getAsString());
        for (String list : new String[]{"images", "downloads"}) {
            for (JsonElement item : mod.getAsJsonArray(list)) {
                JsonObject object = item.getAsJsonObject();
                object.addProperty("url", self + object.get("url").getAsString());
            }
        }
        return mod;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        try {
            if (path.equals("/cat")) {
                if (location != null) exchange.getResponseHeaders().set("Location", location);
                exchange.sendResponseHeaders(location != null ? 302 : 200, -1);
            } else if (path.equals("/modsCat")) {
                Comparator<JsonObject> order = "downloads".equals(query.get("sort")) ? byDownloads() : byDate();
                String category = query.getOrDefault("category", "all");
                sendList(exchange, page(mods.stream()
                        .filter(m -> category.equals("all") || m.get("category").getAsString().equalsIgnoreCase(category))
                        .sorted(order), fromPage(query)));
            } else if (path.equals("/search")) {
                String s = query.getOrDefault("s", "").toLowerCase();
                // The position comes from offset alone: 0 and 1 are the first match, n the n-th.
                int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
                sendList(exchange, page(mods.stream().filter(m -> title(m).toLowerCase().contains(s)), offset - 1));
            } else if (path.equals("/modsCatTop")) {
                JsonObject mod = find("title", query.get("title"));
                if (mod == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    sendList(exchange, page(mods.stream()
                            .filter(m -> m != mod && m.get("category").equals(mod.get("category")))
                            .sorted(byDownloads()), 0));
                }
            } else if (path.equals("/pageCat") && exchange.getRequestMethod().equals("POST")) {
                JsonObject asked = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject mod = find("url", asked.get("url").getAsString());
                if (mod == null) send(exchange, 404, "text/plain", new byte[0]);
                else send(exchange, 200, "application/json", new Gson().toJson(mod).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/") && Files.isRegularFile(FOLDER.resolve(path.substring(1)))) {
                send(exchange, 200, "application/octet-stream", Files.readAllBytes(FOLDER.resolve(path.substring(1))));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.close();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static int fromPage(Map<String, String> query) {
        return (Integer.parseInt(query.getOrDefault("page", "1")) - 1) * PAGE_SIZE;
    }

    private static String title(JsonObject mod) {
        return mod.get("title").getAsString();
    }

    private static Comparator<JsonObject> byDate() {
        return Comparator.comparing((JsonObject m) -> m.get("date").getAsString()).reversed();
    }

    private static Comparator<JsonObject> byDownloads() {
        return Comparator.comparingLong((JsonObject m) -> Long.parseLong(m.get("rates").getAsString())).reversed();
    }

    private JsonObject find(String field, String value) {
        return mods.stream().filter(m -> m.get(field).getAsString().equals(value)).findFirst().orElse(null);
    }

    /**
     * Ten add-ons from the 0-based position from (a position before the first counts as the first),
     * with the list fields only.
     */
    private static JsonArray page(Stream<JsonObject> stream, int from) {
        JsonArray array = new JsonArray();
        List<JsonObject> all = stream.collect(Collectors.toList());
        int start = Math.min(Math.max(from, 0), all.size());
        for (JsonObject mod : all.subList(start, Math.min(start + PAGE_SIZE, all.size()))) {
            JsonObject item = new JsonObject();
            for (String field : LIST_FIELDS) item.add(field, mod.get(field));
            array.add(item);
        }
        return array;
    }

    private static void sendList(HttpExchange exchange, JsonArray list) throws IOException {
        send(exchange, 200, "application/json", list.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
