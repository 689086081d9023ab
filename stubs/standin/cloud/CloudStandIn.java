/*
 * Stand-in for the app's cloud back end, for runs and tests on loopback. It is NOT the vendor's service: a plain
 * JDK HTTP server with the endpoints of the app's MainApi / UserApi / CoreApi (paths chosen here, both sides agree)
 * answering the envelope {"code":"200","message":"...","data":{...}} from its own state (CloudState): accounts with
 * hashed passwords, mailed verification and reset links (an outbox), sessions, profile, device binding, feedback,
 * uploaded files and the object-storage PUT, app config, version, banners and an OTA catalogue of real small files.
 * It also serves tiny H5 pages under h5/ that call the app's JS bridge.
 *
 * start(0) picks a free port; applySystemProperties() points the app at it:
 *   regtiger.cloud.url = getBaseUrl()            (Constants.baseUrlNew)
 *   regtiger.h5.url    = getBaseUrl() + "h5/"    (Constants.baseH5Url)
 * Settings read at start: regtiger.cloud.forceLogin (default false), regtiger.cloud.outbox (outbox file).
 */
package standin.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.concurrent.Executors;

public final class CloudStandIn {
    static final String OK = "200", PARAM = "400", TOKEN_BAD = "401", FAIL = "500", TOKEN_WRONG = "1021";
    static final String NOT_VERIFIED = "1002", REGISTER_NOT_VERIFIED = "1003", NO_SIGN_IN = "1004";
    static final String LINK_EXPIRED = "1051", RESEND_LIMITED = "1052", ALREADY_VERIFIED = "1053";
    static final String WRONG_PASSWORD = "1001";

    private final HttpServer server;
    private final String baseUrl;
    public final CloudState state;

    private CloudStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        state = new CloudState(baseUrl);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static CloudStandIn start(int port) throws IOException {
        return new CloudStandIn(port);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void applySystemProperties() {
        System.setProperty("regtiger.cloud.url", baseUrl);
        System.setProperty("regtiger.h5.url", baseUrl + "h5/");
    }

    public void stop() {
        server.stop(0);
    }

    /** Server config forceLogin (what Welcome routes by). */
    public void setForceLogin(boolean forceLogin) {
        state.forceLogin = forceLogin;
    }

    /** Lifetime of new session tokens; an expired token gets the token error 401. */
    public void setTokenLifetimeMillis(long millis) {
        state.tokenLifetime = millis;
    }

    /** While down, the object store refuses every PUT (the app then falls back to the file upload). */
    public void setObjectStoreDown(boolean down) {
        state.objectStoreDown = down;
    }

    /** The app build the version check gets; popWindows asks the app to prompt for it. */
    public void offerAppVersion(String buildId, String title, String description, boolean popWindows) {
        state.offeredApp = new String[]{buildId, title, description, popWindows ? "1" : "0"};
    }

    /** The devices (JSON) the app has bound to this account. */
    public String getBoundDevices(String email) {
        CloudState.User u = state.users.get(email);
        return u == null ? "" : u.devices.toString();
    }

    /** The mails sent so far (verification and reset links), oldest first. */
    public java.util.List<String> getOutbox() {
        return state.outbox;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            String method = ex.getRequestMethod();
            if (path.startsWith("h5/")) {
                String page = H5Pages.get(path.substring(3), baseUrl);
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8", page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("oss/") || path.startsWith("files/") || path.startsWith("ota/files/")) {
                fileRoute(ex, method, path);
            } else if (path.startsWith("web/")) {
                webRoute(ex, method, path);
            } else {
                api(ex, method + " " + path);
            }
        } catch (RuntimeException e) {
            envelope(ex, FAIL, String.valueOf(e.getMessage()), new JsonObject());
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String route) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        String deviceId = ex.getRequestHeaders().getFirst("X-Device-Id");
        CloudState.Reply r;
        switch (route) {
            case "GET app/config": r = state.appConfig(); break;
            case "GET app/version": r = state.appVersion(); break;
            case "GET banner/list": r = state.banners(); break;
            case "GET sts/token": r = state.sts(); break;
            case "GET feedback/category": r = state.feedbackCategories(); break;
            case "GET feedback/list":
                r = state.feedbackList(q.get("deviceId"), intOf(q.get("pageNo"), 1), intOf(q.get("pageSize"), 10));
                break;
            case "POST feedback/submit": r = state.submitFeedback(body(ex), deviceId); break;
            case "POST ota/check": r = state.checkOta(body(ex)); break;
            case "POST file/upload": r = state.upload(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes()); break;
            case "POST user/register": r = state.register(body(ex)); break;
            case "POST user/login": r = state.login(body(ex)); break;
            case "POST user/verify-email/resend": r = state.resend(str(body(ex), "email")); break;
            case "POST user/password/forget": r = state.forget(str(body(ex), "email")); break;
            default: r = state.withUser(token, route, ex.getRequestMethod().equals("POST") ? body(ex) : new JsonObject());
        }
        envelope(ex, r.code, r.message, r.data);
    }

    /** Pages the mailed links open in a browser (not called by the app). */
    private void webRoute(HttpExchange ex, String method, String path) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        if ("POST".equals(method)) q.putAll(query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String html;
        if (path.equals("web/verify")) {
            html = state.verifyLink(q.get("token"));
        } else if (path.equals("web/reset") && "GET".equals(method)) {
            html = "<form method='post'><input type='hidden' name='token' value='" + q.get("token")
                    + "'>New password <input type='password' name='password'><button>Save</button></form>";
        } else if (path.equals("web/reset")) {
            html = state.resetPassword(q.get("token"), q.get("password"));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        send(ex, 200, "text/html; charset=utf-8", ("<html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private void fileRoute(HttpExchange ex, String method, String path) throws IOException {
        if ("PUT".equals(method) && path.startsWith("oss/")) {
            boolean ok = state.ossPut(ex.getRequestHeaders().getFirst("x-oss-security-token"), path, ex.getRequestBody().readAllBytes());
            send(ex, ok ? 200 : 403, "text/plain", new byte[0]);
            return;
        }
        byte[] data = state.files.get(path);
        send(ex, data == null ? 404 : 200, "application/octet-stream", data == null ? new byte[0] : data);
    }

    private static void envelope(HttpExchange ex, String code, String message, JsonElement data) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message == null ? "" : message);
        o.add("data", data == null ? new JsonObject() : data);
        send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        String s = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (s.isBlank()) return new JsonObject();
        JsonElement e = JsonParser.parseString(s);
        if (e.isJsonArray()) {
            JsonObject o = new JsonObject();
            o.add("list", (JsonArray) e);
            return o;
        }
        return e.getAsJsonObject();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int intOf(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return def;
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }
}
