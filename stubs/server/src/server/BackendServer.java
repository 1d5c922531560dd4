// Stand-in for the app's own server, which cannot be had: a small in-memory backend on loopback that
// answers the Retrofit services in data/http/service at their paths, verbs and field names.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class BackendServer {

    public static final int DEFAULT_PORT = 18080;

    interface Handler {
        Object handle(Req r);
    }

    /** A business answer with a non-zero code. */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final Store store;
    final String baseUrl;
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;

    BackendServer(Store store, int port) {
        this.store = store;
        this.baseUrl = "http://127.0.0.1:" + port + "/";
        AccountApi.install(this);
        SocialApi.install(this);
        MoneyApi.install(this);
    }

    void get(String path, Handler h) {
        routes.put("GET " + path, h);
    }

    void post(String path, Handler h) {
        routes.put("POST " + path, h);
    }

    /** Starts on 127.0.0.1:port with the seed from -Dseed= or stubs/server/seed.json. */
    public static BackendServer start(int port) {
        try {
            String seed = System.getProperty("seed", "stubs/server/seed.json");
            String text = new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8)
                    .replace("http://127.0.0.1:" + DEFAULT_PORT + "/", "http://127.0.0.1:" + port + "/");
            BackendServer s = new BackendServer(new Store(new JsonParser().parse(text).getAsJsonObject(), port), port);
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            s.http.createContext("/", s::serve);
            s.pool = Executors.newFixedThreadPool(4);
            s.http.setExecutor(s.pool);
            s.http.start();
            System.out.println("[server] listening on " + s.baseUrl + " (seed " + seed + ")");
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot start: " + e, e);
        }
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
    }

    public static void main(String[] args) {
        start(Integer.getInteger("port", DEFAULT_PORT));
    }

    // ---- test-facing: the other side of the stand-ins ----

    /** The last SMS code sent to this mobile, or null. */
    public String lastSmsCode(String mobile) {
        synchronized (store) {
            return store.smsCodes.get(mobile);
        }
    }

    /** Marks a payment order paid, crediting its diamonds; false if unknown or already paid. */
    public boolean markPaid(String orderNo) {
        synchronized (store) {
            return store.markPaid(orderNo);
        }
    }

    /** The operator settles the latest pending withdrawal: paid, or failed (its amount goes back); false if none. */
    public boolean settleWithdrawal(boolean paid) {
        synchronized (store) {
            return store.settleWithdrawal(paid);
        }
    }

    /** The order number of the latest payment order created, or null. */
    public String lastOrderNo() {
        synchronized (store) {
            return store.orders.isEmpty() ? null : store.orders.get(store.orders.size() - 1).get("orderNo").getAsString();
        }
    }

    /** Signs in the user with this mobile as a login would (the user's older token then answers 777); returns the token. */
    public String login(String mobile) {
        synchronized (store) {
            return store.login(store.userByMobileOrNew(mobile)).get("token").getAsString();
        }
    }

    /** The operator changes a system option (e.g. forceDialogUrl, startLogin) that system/option answers. */
    public void setSysOption(String name, String value) {
        synchronized (store) {
            store.sysOption.addProperty(name, value);
        }
    }

    /** What the app uploaded to the log endpoints, each as "kind text" (kind: log|click|appLog|screenshot|error). */
    public List<String> logs() {
        synchronized (store) {
            List<String> out = new ArrayList<>();
            for (JsonObject l : store.logs) out.add(l.get("kind").getAsString() + " " + l.get("text").getAsString());
            return out;
        }
    }

    /** Someone else signs up: a new user of this sex and city (empty: no city); returns the userId. */
    public String addUser(String nickName, int sex, String city) {
        synchronized (store) {
            JsonObject u = store.newUser();
            u.addProperty("nickName", nickName);
            u.addProperty("sex", sex);
            u.addProperty("city", city);
            u.addProperty("isInit", 1);
            return u.get("userId").getAsString();
        }
    }

    /** The id of the latest random video/voice room still waiting for a partner, or null. */
    public String waitingRoom() {
        synchronized (store) {
            String id = null;
            for (JsonObject room : store.rooms.values()) {
                if (room.get("status").getAsInt() == 0) id = room.get("roomId").getAsString();
            }
            return id;
        }
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            while (path.startsWith("/")) path = path.substring(1);
            path = URLDecoder.decode(path, "UTF-8").trim();
            if (path.startsWith("img/")) {
                sendImage(ex, path);
                return;
            }
            if (path.startsWith("page/") || path.equals("certify") || path.equals("share")) {
                String html = "<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><h3>" + path + "</h3></body></html>";
                send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("download/")) {
                send(ex, 200, "application/vnd.android.package-archive", new byte[64 * 1024]);
                return;
            }
            Handler h = routes.get(ex.getRequestMethod() + " " + path);
            if (h == null) {
                System.out.println("[server] 404 " + ex.getRequestMethod() + " " + path);
                send(ex, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req(this, ex);
            JsonObject body = new JsonObject();
            try {
                Object data;
                synchronized (store) {
                    data = h.handle(r);
                }
                body.addProperty("code", 0);
                body.addProperty("message", "ok");
                body.add("data", data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
            } catch (ApiError e) {
                body.addProperty("code", e.code);
                body.addProperty("message", e.getMessage());
                body.add("data", JsonNull.INSTANCE);
            }
            send(ex, 200, "application/json;charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private final Map<String, byte[]> images = new HashMap<>();

    /** Any img/ path answers a small PNG whose colour follows the name, so pictures tell apart. */
    private void sendImage(HttpExchange ex, String path) throws IOException {
        byte[] png = images.get(path);
        if (png == null) {
            BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            int rgb = new Random(path.hashCode()).nextInt(0xFFFFFF);
            for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            images.put(path, png);
        }
        send(ex, 200, "image/png", png);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** One request: its query and form parameters and the caller's token. */
    static class Req {
        final BackendServer server;
        final Store store;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final String token;
        final String devId;

        Req(BackendServer server, HttpExchange ex) throws IOException {
            this.server = server;
            this.store = server.store;
            parse(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                try (InputStream in = ex.getRequestBody()) {
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] b = new byte[4096];
                    for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
                    parse(new String(buf.toByteArray(), StandardCharsets.UTF_8));
                }
            }
            token = ex.getRequestHeaders().getFirst("token");
            devId = ex.getRequestHeaders().getFirst("devId");
        }

        private void parse(String raw) throws IOException {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }

        String str(String name) {
            List<String> v = params.get(name);
            return v == null ? null : v.get(0);
        }

        String str(String name, String def) {
            String v = str(name);
            return v == null ? def : v;
        }

        List<String> all(String name) {
            List<String> v = params.get(name);
            return v == null ? new ArrayList<>() : v;
        }

        int integer(String name, int def) {
            String v = str(name);
            if (v == null || v.isEmpty()) return def;
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new ApiError(1, "参数错误：" + name);
            }
        }

        /** A required non-empty text parameter, else a business error with this message. */
        String need(String name, String message) {
            String v = str(name);
            if (v == null || v.trim().isEmpty()) throw new ApiError(1, message);
            return v.trim();
        }

        /** The signed-in caller: 777 when the token was replaced by a newer login, -1 when there is none. */
        JsonObject me() {
            if (token == null || token.isEmpty()) throw new ApiError(-1, "请先登录");
            String userId = store.tokens.get(token);
            if (userId == null) {
                if (store.replacedTokens.contains(token)) throw new ApiError(777, "您的账号已在其他设备登录，请重新登录");
                throw new ApiError(-1, "登录已失效，请重新登录");
            }
            JsonObject u = store.users.get(userId);
            if (u == null) throw new ApiError(-1, "账号不存在，请重新登录");
            return u;
        }
    }

    // ---- shared answer helpers ----

    /** Page<T>: list, pageNum, pageSize, total, totalPage; pageNum counts from 1. */
    static JsonObject page(List<? extends JsonElement> all, int pageNum, int pageSize) {
        if (pageNum < 1) pageNum = 1;
        if (pageSize < 1) pageSize = 10;
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < all.size() && i < pageNum * pageSize; i++) list.add(all.get(i));
        JsonObject p = new JsonObject();
        p.add("list", list);
        p.addProperty("pageNum", pageNum);
        p.addProperty("pageSize", pageSize);
        p.addProperty("total", all.size());
        p.addProperty("totalPage", (all.size() + pageSize - 1) / pageSize);
        return p;
    }

    /** The items of one page only (for services that answer a bare List). */
    static JsonArray pageItems(List<? extends JsonElement> all, int pageNum, int pageSize) {
        return page(all, pageNum, pageSize).getAsJsonArray("list");
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) o.add(k, JsonNull.INSTANCE);
            else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v.toString());
        }
        return o;
    }
}
