// Stand-in for the app's PHP wallpaper API (api.php, request_ads.php and the images folder): a small working
// server on 127.0.0.1 over the data set in stubs/data/data.json, for the tests and for running the app here.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {
    private final String apiKey;
    private static final int PAGE_SIZE = 6;
    private static final String DATA_RESOURCE = "/stubdata/data.json";
    private static final Path DATA_FILE = Paths.get("stubs", "data", "data.json");

    private static final Map<String, Color> COLORS = new HashMap<>();

    static {
        COLORS.put("red", new Color(0xE53935));
        COLORS.put("blue", new Color(0x1E88E5));
        COLORS.put("green", new Color(0x43A047));
        COLORS.put("black", new Color(0x212121));
        COLORS.put("white", new Color(0xFAFAFA));
        COLORS.put("yellow", new Color(0xFDD835));
        COLORS.put("orange", new Color(0xFB8C00));
        COLORS.put("purple", new Color(0x8E24AA));
        COLORS.put("grey", new Color(0x9E9E9E));
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final String base;

    private final JsonObject settings;
    private final List<JsonObject> categories = new ArrayList<>();
    private final List<JsonObject> wallpapers = new ArrayList<>();
    private final List<JsonObject> gifs = new ArrayList<>();
    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> recommendations = new ArrayList<>();

    /** Image name -> {colour, width, height}; the picture itself is made on first request. */
    private final Map<String, Object[]> images = new HashMap<>();
    private final Map<String, byte[]> imageCache = new HashMap<>();

    /** gif id -> (device id -> rating). */
    private final Map<String, Map<String, Double>> gifRatings = new HashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();

    private ApiServer(int port, String apiKey, JsonObject data) throws IOException {
        this.apiKey = apiKey;
        settings = data.getAsJsonObject("settings");
        for (JsonElement e : data.getAsJsonArray("categories")) {
            categories.add(e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("wallpapers")) {
            wallpapers.add(e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("gifs")) {
            gifs.add(e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            users.add(e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("recommendations")) {
            recommendations.add(e.getAsJsonObject());
        }
        registerImages();

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/api.php", this::handleApi);
        server.createContext("/request_ads.php", this::handleAds);
        server.createContext("/images/", this::handleImage);
        server.createContext("/", ex -> send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)));
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    public static ApiServer start(int port) {
        return start(port, "YOUR_API_KEY");
    }

    /** As start(port), checking signatures against the given key. */
    public static ApiServer start(int port, String apiKey) {
        System.setProperty("java.awt.headless", "true");
        try {
            return new ApiServer(port, apiKey, loadData());
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the API server", e);
        }
    }

    public String apiUrl() {
        return base + "api.php";
    }

    public String requestAdsUrl() {
        return base + "request_ads.php?package=";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The user reports kept so far: item_id, user_id, search_text (the reason), report_type. */
    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer apiServer = start(port);
        System.out.println("apiUrl: " + apiServer.apiUrl());
        System.out.println("requestAdsUrl: " + apiServer.requestAdsUrl());
        new CountDownLatch(1).await();
    }

    private static JsonObject loadData() throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream(DATA_RESOURCE);
        if (in == null && Files.exists(DATA_FILE)) {
            in = Files.newInputStream(DATA_FILE);
        }
        if (in == null) {
            throw new IOException("data set not found: " + DATA_RESOURCE + " or " + DATA_FILE);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    // ---- images ----

    private void registerImages() {
        images.put(str(settings, "app_logo"), new Object[]{COLORS.get("blue"), 64, 64});
        for (JsonObject c : categories) {
            images.put(str(c, "image"), new Object[]{colorOf(str(c, "color")), 90, 60});
        }
        for (JsonObject w : wallpapers) {
            int[] size = sizeOf(str(w, "wallpaper_type"));
            Color color = colorOf(str(w, "wall_colors").split(",")[0]);
            images.put(str(w, "image"), new Object[]{color, size[0], size[1]});
            images.put(thumbName(str(w, "image")), new Object[]{color, size[0] / 2, size[1] / 2});
        }
        for (JsonObject g : gifs) {
            images.put(str(g, "image"), new Object[]{colorOf(str(g, "color")), g.get("width").getAsInt(),
                    g.get("height").getAsInt()});
        }
        for (JsonObject r : recommendations) {
            images.put(str(r, "image"), new Object[]{colorOf(str(r, "color")), 64, 64});
        }
    }

    private static int[] sizeOf(String type) {
        switch (type) {
            case "Landscape":
                return new int[]{90, 60};
            case "Square":
                return new int[]{72, 72};
            default:
                return new int[]{60, 90};
        }
    }

    private static Color colorOf(String name) {
        Color color = COLORS.get(name.trim().toLowerCase(Locale.ROOT));
        return color != null ? color : COLORS.get("grey");
    }

    private static String thumbName(String image) {
        int dot = image.lastIndexOf('.');
        return image.substring(0, dot) + "_thumb" + image.substring(dot);
    }

    private String imageUrl(String name) {
        return base + "images/" + name;
    }

    /**
     * Gives a solid-colour picture of the registered size, drawn on first request and then cached,
     * in place of a stored image file.
     */
    private synchronized byte[] imageBytes(String name) throws IOException {
        byte[] bytes = imageCache.get(name);
        if (bytes == null) {
            Object[] spec = images.get(name);
            if (spec == null) {
                return null;
            }
            BufferedImage img = new BufferedImage((Integer) spec[1], (Integer) spec[2], BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor((Color) spec[0]);
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, name.endsWith(".gif") ? "gif" : "png", out);
            bytes = out.toByteArray();
            imageCache.put(name, bytes);
        }
        return bytes;
    }

    private void handleImage(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/images/".length());
        byte[] bytes = imageBytes(name);
        if (bytes == null) {
            send(ex, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, name.endsWith(".gif") ? "image/gif" : "image/png", bytes);
        }
    }

    // ---- recommendations ----

    private void handleAds(HttpExchange ex) throws IOException {
        String own = queryParam(ex.getRequestURI().getRawQuery(), "package");
        JsonArray out = new JsonArray();
        for (JsonObject r : recommendations) {
            // An app is not recommended to itself.
            if (r.has("package_name") && str(r, "package_name").equals(own)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("type", str(r, "type"));
            o.addProperty("image_url", imageUrl(str(r, "image")));
            if (r.has("package_name")) {
                o.addProperty("package_name", str(r, "package_name"));
            }
            if (r.has("website_url")) {
                o.addProperty("website_url", str(r, "website_url"));
            }
            out.add(o);
        }
        sendJson(ex, out);
    }

    // ---- api.php ----

    private void handleApi(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String form = new String(body, StandardCharsets.UTF_8);
        String rawQuery = ex.getRequestURI().getRawQuery();
        String data = queryParam(form, "data");
        if (data == null && rawQuery != null) {
            data = queryParam(rawQuery, "data");
        }
        JsonObject request = null;
        if (data != null) {
            try {
                String json = new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8);
                request = JsonParser.parseString(json).getAsJsonObject();
            } catch (RuntimeException e) {
                request = null;
            }
        }
        JsonArray reply;
        if (request == null || !signed(request)) {
            reply = new JsonArray();
            reply.add(status("-1", "Unauthorised access"));
        } else {
            reply = answer(request);
        }
        JsonObject root = new JsonObject();
        root.add("HD_WALLPAPER", reply);
        sendJson(ex, root);
    }

    private boolean signed(JsonObject request) {
        String salt = str(request, "salt");
        String sign = str(request, "sign");
        return !sign.isEmpty() && sign.equalsIgnoreCase(md5(apiKey + salt));
    }

    private synchronized JsonArray answer(JsonObject r) {
        String method = str(r, "method_name");
        int page = r.has("page") && !r.get("page").isJsonNull() ? (int) r.get("page").getAsDouble() : 0;
        switch (method) {
            case "get_app_details":
                return appDetails();
            case "get_category":
                return page(categoryList(), page);
            case "get_latest":
                return page(wallpaperList(r, "", "", "id"), page);
            case "get_wallpaper_most_viewed":
                return page(wallpaperList(r, "", "", "views"), page);
            case "get_wallpaper_most_rated":
                return page(wallpaperList(r, "", "", "rate"), page);
            case "get_wallpaper":
                return page(wallpaperList(r, str(r, "cat_id"), "", "id"), page);
            case "search_wallpaper":
                return page(wallpaperList(r, "", searchText(r), "id"), page);
            case "search_gif":
                return page(gifList(searchText(r)), page);
            case "get_single_gif":
                return gifDetails(str(r, "item_id"), false);
            case "download_gif":
                return gifDetails(str(r, "item_id"), true);
            case "get_gif_rate":
                return gifRate(str(r, "item_id"), str(r, "device_id"));
            case "gif_rate":
                return rateGif(str(r, "item_id"), str(r, "device_id"), str(r, "rate"));
            case "user_report":
                return report(r);
            case "user_login":
                return login(str(r, "email"), str(r, "password"));
            default:
                return single(status("0", "Unknown method"));
        }
    }

    private JsonArray appDetails() {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : settings.entrySet()) {
            o.addProperty(e.getKey(), e.getValue().getAsString());
        }
        o.addProperty("app_logo", imageUrl(str(settings, "app_logo")));
        return single(o);
    }

    private List<JsonObject> categoryList() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : categories) {
            int count = 0;
            for (JsonObject w : wallpapers) {
                if (str(w, "cid").equals(str(c, "cid"))) {
                    count++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("cid", str(c, "cid"));
            o.addProperty("category_name", str(c, "category_name"));
            o.addProperty("category_image", imageUrl(str(c, "image")));
            o.addProperty("category_image_thumb", imageUrl(str(c, "image")));
            o.addProperty("category_total_wall", String.valueOf(count));
            out.add(o);
        }
        return out;
    }

    /** Wallpapers after the type, colour, category and search filters, in the given order. */
    private List<JsonObject> wallpaperList(JsonObject r, String catId, String search, String order) {
        String type = str(r, "type");
        List<String> selected = new ArrayList<>();
        for (String c : str(r, "color").split(",")) {
            if (!c.trim().isEmpty()) {
                selected.add(c.trim().toLowerCase(Locale.ROOT));
            }
        }
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject w : wallpapers) {
            if (!type.isEmpty() && !type.equalsIgnoreCase(str(w, "wallpaper_type"))) {
                continue;
            }
            if (!catId.isEmpty() && !catId.equals(str(w, "cid"))) {
                continue;
            }
            if (!selected.isEmpty() && !anyColorSelected(str(w, "wall_colors"), selected)) {
                continue;
            }
            if (!matchesSearch(search, str(w, "wall_tags"), categoryName(str(w, "cid")))) {
                continue;
            }
            matches.add(w);
        }
        Comparator<JsonObject> byId = Comparator.comparingInt(w -> Integer.parseInt(str(w, "id")));
        Comparator<JsonObject> comparator;
        if (order.equals("views")) {
            comparator = Comparator.comparingLong((JsonObject w) -> w.get("total_views").getAsLong());
        } else if (order.equals("rate")) {
            comparator = Comparator.comparingDouble((JsonObject w) -> w.get("rate_avg").getAsDouble())
                    .thenComparingLong(w -> w.get("total_rate").getAsLong());
        } else {
            comparator = byId;
        }
        matches.sort(comparator.thenComparing(byId).reversed());

        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : matches) {
            JsonObject o = new JsonObject();
            o.addProperty("id", str(w, "id"));
            o.addProperty("cid", str(w, "cid"));
            o.addProperty("category_name", categoryName(str(w, "cid")));
            o.addProperty("wallpaper_image", imageUrl(str(w, "image")));
            o.addProperty("wallpaper_image_thumb", imageUrl(thumbName(str(w, "image"))));
            o.addProperty("total_views", str(w, "total_views"));
            o.addProperty("total_rate", str(w, "total_rate"));
            o.addProperty("rate_avg", str(w, "rate_avg"));
            o.addProperty("wall_tags", str(w, "wall_tags"));
            o.addProperty("wallpaper_type", str(w, "wallpaper_type"));
            o.addProperty("wall_colors", str(w, "wall_colors"));
            out.add(o);
        }
        return out;
    }

    private static boolean anyColorSelected(String colors, List<String> selected) {
        for (String c : colors.split(",")) {
            if (selected.contains(c.trim().toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    /** Every word of the search text is found (case-insensitively) in one of the texts; "" matches all. */
    private static boolean matchesSearch(String search, String... texts) {
        for (String word : search.toLowerCase(Locale.ROOT).split("\\s+")) {
            if (word.isEmpty()) {
                continue;
            }
            boolean found = false;
            for (String text : texts) {
                if (text.toLowerCase(Locale.ROOT).contains(word)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private static String searchText(JsonObject r) {
        // The app sends spaces as "%20".
        return str(r, "search_text").replace("%20", " ").trim();
    }

    private String categoryName(String cid) {
        for (JsonObject c : categories) {
            if (str(c, "cid").equals(cid)) {
                return str(c, "category_name");
            }
        }
        return "";
    }

    private List<JsonObject> gifList(String search) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> sorted = new ArrayList<>(gifs);
        sorted.sort(Comparator.comparingInt((JsonObject g) -> Integer.parseInt(str(g, "id"))).reversed());
        for (JsonObject g : sorted) {
            if (!matchesSearch(search, str(g, "gif_tags"))) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", str(g, "id"));
            o.addProperty("gif_image", imageUrl(str(g, "image")));
            o.addProperty("total_views", str(g, "total_views"));
            o.addProperty("total_rate", str(g, "total_rate"));
            o.addProperty("rate_avg", str(g, "rate_avg"));
            o.addProperty("gif_tags", str(g, "gif_tags"));
            out.add(o);
        }
        return out;
    }

    private JsonObject findGif(String id) {
        for (JsonObject g : gifs) {
            if (str(g, "id").equals(id)) {
                return g;
            }
        }
        return null;
    }

    private JsonArray gifDetails(String id, boolean download) {
        JsonObject g = findGif(id);
        if (g == null) {
            return single(status("0", "GIF not found"));
        }
        if (download) {
            g.addProperty("total_download", g.get("total_download").getAsLong() + 1);
        } else {
            g.addProperty("total_views", g.get("total_views").getAsLong() + 1);
        }
        long bytes;
        try {
            byte[] image = imageBytes(str(g, "image"));
            bytes = image == null ? 0 : image.length;
        } catch (IOException e) {
            bytes = 0;
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", str(g, "id"));
        o.addProperty("gif_image", imageUrl(str(g, "image")));
        o.addProperty("total_views", str(g, "total_views"));
        o.addProperty("total_download", str(g, "total_download"));
        o.addProperty("total_rate", str(g, "total_rate"));
        o.addProperty("rate_avg", str(g, "rate_avg"));
        o.addProperty("gif_tags", str(g, "gif_tags"));
        o.addProperty("resolution", str(g, "width") + "X" + str(g, "height"));
        o.addProperty("size", Math.max(1, (bytes + 1023) / 1024) + " KB");
        return single(o);
    }

    private JsonArray gifRate(String id, String deviceId) {
        Double rating = gifRatings.getOrDefault(id, Collections.emptyMap()).get(deviceId);
        JsonObject o = new JsonObject();
        o.addProperty("total_rate", rating == null ? "0" : formatNumber(rating));
        return single(o);
    }

    private JsonArray rateGif(String id, String deviceId, String rate) {
        JsonObject g = findGif(id);
        if (g == null) {
            return single(status("0", "GIF not found"));
        }
        double value;
        try {
            value = Double.parseDouble(rate.trim());
        } catch (NumberFormatException e) {
            value = -1;
        }
        if (value < 1 || value > 5) {
            JsonObject o = status("0", "Invalid rating");
            o.addProperty("rate_avg", str(g, "rate_avg"));
            return single(o);
        }
        Map<String, Double> byDevice = gifRatings.computeIfAbsent(id, k -> new HashMap<>());
        if (byDevice.containsKey(deviceId)) {
            JsonObject o = status("0", "You have already rated");
            o.addProperty("rate_avg", str(g, "rate_avg"));
            return single(o);
        }
        byDevice.put(deviceId, value);
        long count = g.get("total_rate").getAsLong();
        double average = (g.get("rate_avg").getAsDouble() * count + value) / (count + 1);
        g.addProperty("total_rate", count + 1);
        g.addProperty("rate_avg", formatNumber(Math.round(average * 10) / 10.0));
        JsonObject o = status("1", "Thanks for rating");
        o.addProperty("rate_avg", str(g, "rate_avg"));
        return single(o);
    }

    private JsonArray report(JsonObject r) {
        JsonObject kept = new JsonObject();
        kept.addProperty("item_id", str(r, "item_id"));
        kept.addProperty("user_id", str(r, "color"));
        kept.addProperty("search_text", str(r, "search_text"));
        kept.addProperty("report_type", str(r, "report_type"));
        reports.add(kept);
        return single(status("1", "Reported successfully"));
    }

    private JsonArray login(String email, String password) {
        for (JsonObject u : users) {
            if (str(u, "email").equalsIgnoreCase(email.trim()) && str(u, "password").equals(password)) {
                JsonObject o = status("1", "Login successfully");
                o.addProperty("user_id", str(u, "user_id"));
                o.addProperty("name", str(u, "name"));
                o.addProperty("email", str(u, "email"));
                o.addProperty("phone", str(u, "phone"));
                return single(o);
            }
        }
        return single(status("0", "Invalid email or password"));
    }

    // ---- helpers ----

    /** page >= 1: that page of PAGE_SIZE items (empty past the end); otherwise every item. */
    private static JsonArray page(List<JsonObject> items, int page) {
        int from = 0;
        int to = items.size();
        if (page >= 1) {
            from = Math.min(items.size(), (page - 1) * PAGE_SIZE);
            to = Math.min(items.size(), page * PAGE_SIZE);
        }
        JsonArray out = new JsonArray();
        for (JsonObject o : items.subList(from, to)) {
            out.add(o);
        }
        return out;
    }

    private static JsonArray single(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static JsonObject status(String success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("MSG", message);
        return o;
    }

    private static String formatNumber(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String queryParam(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (URLDecoder.decode(key, StandardCharsets.UTF_8).equals(name)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sendJson(HttpExchange ex, JsonElement json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
