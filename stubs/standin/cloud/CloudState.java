/*
 * Stand-in for the app's cloud back end: the state and rules behind CloudStandIn's endpoints (accounts with
 * PBKDF2-hashed passwords that arrive RSA-encrypted with the app's public key, mailed links, sessions, feedback,
 * files, config, OTA catalogue). Not the vendor's service; error codes are the ones the app's screens act on.
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import static standin.cloud.CloudStandIn.*;

public final class CloudState {
    /** Private half of the key pair whose public half is in com.tang.user.util.RSAKeyStoreUtil. */
    private static final String PRIVATE_KEY = "MIIEvAIBADANBgkqhkiG9w0BAQEFAASCBKYwggSiAgEAAoIBAQCt+eEDDB9bRtDtSw/NVii3F09K1zuY2ShshIjo1fwo4HjlXXvZOjwOkgYmv0OEORgP9vhm6HUCYTm/FjHRs7TARo4iaNrfSsAfHSXXBHLas+RuZuvTctoU/BBgPoc5sq10zYS86l5VaSF91d/lT3zrPhPGPGyOBUYJEvRcRECNQ43GjSE857WqDjekelXnxirtBx4tGNBd7GIISnsWq6dGoHDQUvnk2P3X8EcC4khj1qYRbD1ERgaqcT8l6TW0fSBBenPQxU7CZkWWNRhX4nf0Eyn0nYNyAl+aZXXzWO7CM/qmfx4FNMyExo8rIU5bTMrBEg0TpyxoLZS94/bS9CAnAgMBAAECggEABM6ILySn4ti5Cwntc7MOtlqYYBrWi2mRI6Qhyodd3cGLrGvK8TNjIItcA0roG1vVnaWXDoaJYadO49pB2LCu0VwGQZeyoPq9BigwuQbU3h3A2ht2Jo9N8TYyzjOnfs8JbLG70P4d3NRBfH2PjVzQJlKaCrFjQ5L6AxsG0aU4iaVyohCjql4rmQcq3SYTneUKFI5CJgbEz7Z7UEVwFdpUiaoPhQgW9INeYCKLsI8XI4BkJ6jLvq0WVSPxPlFhSHWRi9RxNBw/1EnQ+KaBZMHiacmkpyiHbL0OjQpitT4HPnlorAie2SV4DWk2A7EmO6zmh26eAHTTwhX7xkxM+CivAQKBgQDeqqhown50+ldTNsTl+rqDzW2jswODHzb+h34EDA0UlbPbWTmkJ6mz6+oZUWM2OfJNfBDj4hcpgXou+76Pxi4o9Z2tBu+SpdV1jC8ZU0cD9o8oAI3/y1vddFJzgFxGMRW2WPeOcx1T53A7hce0iBlIrPZ6+psp9ZpCpibgekNogQKBgQDIBTvo6P55iKVQ19Aw+aglAm1ee8/JG2xFXQYtvrhUcamfyw20A+j6SzmQmskOSGp2wD4WOLi/zSuP5UliWnxUBrBBz/3a5Z5jjey+Ty0xQ7vFP5KSjyIimh3KQKHSxMVwWd58ehKdrF37YKLTktBPjwHmNX0Vcfxi4JG/IWD0pwKBgEXXKXOSba+rRfCn4SJxfkcRDC6oW5WpGMrFHNWQIhouyncmiVnfxu7UNF00lfXQPxvmqjWQGMu//N73v1HBS4E1aPt4jXRl54ozKiK7aC7qCwT1B5UP6ASSE7p+rHKnurOzPBLGMJC8qwtAbt9FQQj2l2kDad/DVVtKWi9WqgYBAoGAHDHQrhYZuNvwIaMqL50hfIYJEKZ3Navt6SEhu9UEerLC7EldFyDt+EoeRSnsaVz/1NloZw17zV2IZHI3k+uZVubSdZRx/icb2oCo/HKAtk8L6tP5Pzt53lLHHDlcFi+yfRHN8NHsSdmALe0DRruNLYnFBMRJa3pzzyREpyJ3XkUCgYAOVjNg4/8iwlWOJIs64+IRY9gkPnr7oCZ3O6YlaiH9pC0Yk0KWfTTgFhUqkzkNMZlQzzvzeXZEF5IxIPGLIUaEvRvV4/BG3G1+dXwmMd9gvjfBwxgCMaymiQOdKKDGOSXhwfmEYMis1b3n4HJ8VgeRN4rQyrA5jYz1ul3v1ElilQ==";
    private static final int RESEND_LIMIT = 3;

    static final class Reply {
        final String code, message;
        final JsonElement data;

        Reply(String code, String message, JsonElement data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    static final class User {
        String email, firstName, lastName, country, headImg, accountFrom, unionCode = UUID.randomUUID().toString();
        byte[] salt, hash;
        int isPush;
        boolean verified;
        int resends;
        long linkExpires;
        JsonElement devices = new JsonArray();
    }

    private final String baseUrl;
    volatile boolean forceLogin = Boolean.getBoolean("regtiger.cloud.forceLogin");
    public volatile long tokenLifetime = 7L * 24 * 3600 * 1000;
    public volatile long linkLifetime = 24L * 3600 * 1000;
    final List<String> outbox = new CopyOnWriteArrayList<>();
    final Path outboxFile = Paths.get(System.getProperty("regtiger.cloud.outbox",
            Paths.get(System.getProperty("java.io.tmpdir"), "regtiger-cloud-outbox.txt").toString()));
    final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, Object[]> sessions = new ConcurrentHashMap<>(); // token -> {email, expires}
    private final Map<String, Object[]> links = new ConcurrentHashMap<>();    // token -> {email, kind, expires}
    private final Map<String, Boolean> stsTokens = new ConcurrentHashMap<>();
    volatile boolean objectStoreDown;
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String[]> firmware = new ConcurrentHashMap<>(); // model -> {version, path, md5}
    private final List<JsonObject> feedback = new CopyOnWriteArrayList<>();
    private final String[][] categories = {{"cat-connect", "Connection"}, {"cat-record", "Recording"},
            {"cat-app", "App"}, {"cat-other", "Other"}};

    CloudState(String baseUrl) {
        this.baseUrl = baseUrl;
        files.put("files/banner1.png", png(new java.awt.Color(0x1E88E5)));
        files.put("files/banner2.png", png(new java.awt.Color(0x43A047)));
    }

    /** A plain solid banner picture. */
    private static byte[] png(java.awt.Color color) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 24, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 64, 24);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static Reply ok(JsonElement data) {
        return new Reply(OK, "success", data);
    }

    private static Reply ok() {
        return ok(new JsonObject());
    }

    private static Reply err(String code, String message) {
        return new Reply(code, message, new JsonObject());
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else if (v != null) o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- app ----

    Reply appConfig() {
        return ok(obj("forceLogin", forceLogin, "skipVerifyEmail", false,
                "thirdLogin", obj("google", true, "meta", true, "twitter", true, "apple", true)));
    }

    /** The build offered to the app: {buildId, title, description, popWindows}. */
    volatile String[] offeredApp = {"1", "Current version", "", "0"};

    Reply appVersion() {
        String[] a = offeredApp;
        return ok(obj("buildId", a[0], "versionName", "1.0", "title", a[1], "description", a[2],
                "mustUpdated", "0", "popWindows", a[3], "systemType", "android", "publishTime", now(),
                "apkLink", "", "playLink", ""));
    }

    Reply banners() {
        JsonArray list = new JsonArray();
        list.add(obj("id", 1, "title", "Help", "image", baseUrl + "files/banner1.png", "link", baseUrl + "h5/help.html", "link_area", 2));
        list.add(obj("id", 2, "title", "Warranty", "image", baseUrl + "files/banner2.png", "link", baseUrl + "h5/warranty-info.html", "link_area", 2));
        return ok(obj("list", list));
    }

    Reply feedbackCategories() {
        JsonArray list = new JsonArray();
        for (int i = 0; i < categories.length; i++) {
            list.add(obj("id", i + 1, "unionCode", categories[i][0], "titleEn", categories[i][1], "titleCn", categories[i][1],
                    "contentEn", categories[i][1] + " problems", "contentCn", categories[i][1] + " problems"));
        }
        return ok(obj("list", list));
    }

    Reply submitFeedback(JsonObject form, String deviceId) {
        if (str(form, "content") == null || str(form, "content").isEmpty()) return err(PARAM, "Please describe the problem");
        String title = "Other";
        for (String[] c : categories) if (c[0].equals(str(form, "categoryUnionCode"))) title = c[1];
        JsonObject f = form.deepCopy();
        f.addProperty("categoryTitle", title);
        f.addProperty("clientUnionCode", deviceId);
        f.addProperty("createAt", now());
        f.addProperty("unionCode", UUID.randomUUID().toString());
        feedback.add(0, f);
        return ok();
    }

    Reply feedbackList(String deviceId, int pageNo, int pageSize) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject f : feedback) if (deviceId != null && deviceId.equals(str(f, "clientUnionCode"))) mine.add(f);
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i >= 0 && i < Math.min(mine.size(), pageNo * pageSize); i++) list.add(mine.get(i));
        return ok(obj("list", list));
    }

    /** Adds (or replaces) the firmware package offered to a camera model: a real small file with its MD5. */
    public synchronized String[] addFirmware(String model, String version) {
        byte[] data = new byte[4096];
        byte[] seed = (model + "|" + version + "|").getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++) data[i] = seed[i % seed.length];
        String path = "ota/files/" + model + "/" + version + ".bin";
        files.put(path, data);
        String[] fw = {version, path, md5(data)};
        firmware.put(model, fw);
        return fw;
    }

    /** Flips a byte of the package served for a model but keeps its listed MD5 (a download corrupted on the way). */
    public synchronized void corruptFirmware(String model) {
        files.get(firmware.get(model)[1])[0] ^= 1;
    }

    Reply checkOta(JsonObject form) {
        JsonArray list = new JsonArray();
        JsonElement data = form.get("data");
        if (data != null && data.isJsonArray()) for (JsonElement e : data.getAsJsonArray()) {
            JsonObject d = e.getAsJsonObject();
            String model = str(d, "model");
            if (model == null) continue;
            String[] fw = firmware.containsKey(model) ? firmware.get(model) : addFirmware(model, "2.0.0");
            if (fw[0].equals(str(d, "otaVersion"))) continue;
            list.add(obj("deviceID", str(d, "deviceId"), "model", model, "sp", str(d, "sp"), "otaversion", fw[0],
                    "firmwareVersion", fw[0], "desc", "Improvements for " + model, "md5", fw[2],
                    "size", files.get(fw[1]).length, "url", baseUrl + fw[1]));
        }
        return ok(obj("list", list));
    }

    Reply sts() {
        String token = UUID.randomUUID().toString();
        stsTokens.put(token, true);
        return ok(obj("accessKeyId", "standin-key", "accessKeySecret", "standin-secret", "securityToken", token,
                "expiration", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").format(new Date(System.currentTimeMillis() + 3600_000)),
                "endpoint", baseUrl + "oss", "bucket", "regtiger", "address", baseUrl + "oss/regtiger/"));
    }

    boolean ossPut(String token, String path, byte[] data) {
        if (objectStoreDown || token == null || !stsTokens.containsKey(token)) return false;
        files.put(path, data);
        return true;
    }

    /** Stores the first part of a multipart body; data {path} is its download URL. */
    Reply upload(String contentType, byte[] body) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) return err(PARAM, "No file");
        byte[] boundary = ("\r\n--" + contentType.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int headEnd = text.indexOf("\r\n\r\n");
        int end = text.indexOf(new String(boundary, StandardCharsets.ISO_8859_1), headEnd);
        if (headEnd < 0 || end < 0) return err(PARAM, "No file");
        int fn = text.indexOf("filename=\"");
        String name = fn >= 0 && fn < headEnd ? text.substring(fn + 10, text.indexOf('"', fn + 10)) : "file";
        String path = "files/" + UUID.randomUUID() + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(path, Arrays.copyOfRange(body, headEnd + 4, end));
        return ok(obj("path", baseUrl + path));
    }

    // ---- accounts ----

    Reply register(JsonObject form) {
        String email = lower(str(form, "email"));
        String pass = decrypt(str(form, "password"));
        if (email == null || !email.contains("@") || pass == null || !pass.equals(decrypt(str(form, "confirmPassword")))) {
            return err(PARAM, "Please check the email and the password");
        }
        User u = users.get(email);
        if (u != null) {
            return u.verified ? err(ALREADY_VERIFIED, "This email has been verified, please log in")
                    : err(REGISTER_NOT_VERIFIED, "This email is registered but not verified");
        }
        u = new User();
        u.email = email;
        u.firstName = str(form, "firstName");
        u.lastName = str(form, "lastName");
        u.country = str(form, "country");
        u.isPush = "1".equals(str(form, "isPush")) ? 1 : 0;
        u.accountFrom = "1";
        setPassword(u, pass);
        users.put(email, u);
        mailVerifyLink(u);
        return ok();
    }

    Reply login(JsonObject form) {
        String grant = str(form, "grantType");
        String username = str(form, "username");
        if (username == null) return err(PARAM, "Missing user name");
        User u;
        if (grant == null || "email".equals(grant)) {
            u = users.get(lower(username));
            if (u == null) return err(NO_SIGN_IN, "This email is not registered");
            if (!u.verified) {
                return u.linkExpires > System.currentTimeMillis() ? err(NOT_VERIFIED, "Please verify your email first")
                        : err(LINK_EXPIRED, "The verification link has expired, please resend it");
            }
            String pass = decrypt(str(form, "password"));
            if (pass == null || !Arrays.equals(u.hash, hash(pass, u.salt))) return err(WRONG_PASSWORD, "Incorrect email or password");
        } else {
            String from = "google".equals(grant) ? "2" : "meta".equals(grant) ? "4" : "twitter".equals(grant) ? "8" : null;
            if (from == null) return err(PARAM, "Unknown grant type");
            JsonObject claims = jwtClaims(username);
            String email = lower(claims.has("email") ? str(claims, "email") : null);
            String key = grant + ":" + (claims.has("sub") ? str(claims, "sub") : username);
            u = users.get(email != null ? email : key);
            if (u == null) {
                u = new User();
                u.email = email;
                u.accountFrom = from;
                u.verified = true;
                u.firstName = claims.has("name") ? str(claims, "name") : null;
                users.put(email != null ? email : key, u);
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Object[]{u, System.currentTimeMillis() + tokenLifetime});
        return new Reply(OK, "success", new com.google.gson.JsonPrimitive(token));
    }

    Reply resend(String email) {
        User u = email == null ? null : users.get(lower(email));
        if (u == null) return err(NO_SIGN_IN, "This email is not registered");
        if (u.verified) return err(ALREADY_VERIFIED, "This email has been verified, please log in");
        if (u.resends >= RESEND_LIMIT) return err(RESEND_LIMITED, "Too many verification emails, please contact us");
        u.resends++;
        mailVerifyLink(u);
        return ok();
    }

    Reply forget(String email) {
        User u = email == null ? null : users.get(lower(email));
        if (u == null) return err(NO_SIGN_IN, "This email is not registered");
        String t = link(u, "reset");
        mail(u.email, "Reset your password", baseUrl + "web/reset?token=" + t);
        return ok();
    }

    String verifyLink(String token) {
        Object[] l = token == null ? null : links.get(token);
        if (l == null || !"verify".equals(l[1])) return "Invalid link.";
        if ((Long) l[2] < System.currentTimeMillis()) return "This link has expired.";
        links.remove(token);
        ((User) l[0]).verified = true;
        return "Your email is verified. You can log in now.";
    }

    String resetPassword(String token, String password) {
        Object[] l = token == null ? null : links.remove(token);
        if (l == null || !"reset".equals(l[1]) || (Long) l[2] < System.currentTimeMillis()) return "Invalid or expired link.";
        if (password == null || password.length() < 8) return "The password needs at least 8 characters.";
        User u = (User) l[0];
        setPassword(u, password);
        revoke(u);
        return "Your password has been changed.";
    }

    /** Endpoints that need a session. */
    Reply withUser(String token, String route, JsonObject body) {
        if (!route.startsWith("GET user/") && !route.startsWith("POST user/")) return err("404", "No such endpoint " + route);
        if (token == null || token.isEmpty()) return err(TOKEN_BAD, "Please log in");
        Object[] s = sessions.get(token);
        if (s == null) return err(TOKEN_WRONG, "Please log in again");
        if ((Long) s[1] < System.currentTimeMillis()) {
            sessions.remove(token);
            return err(TOKEN_BAD, "Your login has expired, please log in again");
        }
        User u = (User) s[0];
        switch (route) {
            case "GET user/info":
                return ok(obj("email", u.email, "firstName", u.firstName, "lastName", u.lastName, "nickName",
                        u.email != null ? u.email.substring(0, u.email.indexOf('@')) : "user", "headImg", u.headImg,
                        "isPush", u.isPush, "accountFrom", u.accountFrom, "country", u.country, "unionCode", u.unionCode));
            case "POST user/info":
                if (body.has("headImage")) u.headImg = str(body, "headImage");
                if (body.has("isPush") && !body.get("isPush").isJsonNull()) u.isPush = body.get("isPush").getAsInt();
                if (body.has("firstName")) u.firstName = str(body, "firstName");
                if (body.has("lastName")) u.lastName = str(body, "lastName");
                return ok();
            case "POST user/password":
                if (u.hash == null) return err(PARAM, "This account has no password");
                String cur = decrypt(str(body, "currentPassword"));
                String next = decrypt(str(body, "newPassword"));
                if (cur == null || !Arrays.equals(u.hash, hash(cur, u.salt))) return err(WRONG_PASSWORD, "The current password is wrong");
                if (next == null || !next.equals(decrypt(str(body, "confirmPassword")))) return err(PARAM, "The passwords do not match");
                setPassword(u, next);
                revoke(u);
                return ok();
            case "POST user/logout":
                sessions.remove(token);
                return ok();
            case "POST user/deregister":
                revoke(u);
                users.values().remove(u);
                return ok();
            case "POST user/equipment/bind":
                u.devices = body.get("list") != null ? body.get("list") : new JsonArray();
                return ok();
            default:
                return err("404", "No such endpoint " + route);
        }
    }

    private void revoke(User u) {
        sessions.values().removeIf(s -> s[0] == u);
    }

    private String link(User u, String kind) {
        String t = UUID.randomUUID().toString().replace("-", "");
        links.put(t, new Object[]{u, kind, System.currentTimeMillis() + linkLifetime});
        return t;
    }

    private void mailVerifyLink(User u) {
        String t = link(u, "verify");
        u.linkExpires = System.currentTimeMillis() + linkLifetime;
        mail(u.email, "Verify your email", baseUrl + "web/verify?token=" + t);
    }

    private void mail(String to, String subject, String link) {
        String m = "To: " + to + "\nSubject: " + subject + "\nDate: " + now() + "\n\nOpen this link: " + link + "\n";
        outbox.add(m);
        try {
            Files.write(outboxFile, (m + "----\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException ignored) {
            // the in-memory outbox still has it
        }
    }

    private static void setPassword(User u, String pass) {
        u.salt = new byte[16];
        new SecureRandom().nextBytes(u.salt);
        u.hash = hash(pass, u.salt);
    }

    private static byte[] hash(String pass, byte[] salt) {
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                    .generateSecret(new PBEKeySpec(pass.toCharArray(), salt, 10000, 256)).getEncoded();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** RSA/ECB/PKCS1Padding + Base64, as the app's RSAKeyStoreUtil encrypts; null when it does not decrypt. */
    public static String decrypt(String base64) {
        if (base64 == null) return null;
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, key);
            return new String(c.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Payload of a JWT (not verified: the sign-in services are stand-ins too); empty if it is not one. */
    private static JsonObject jwtClaims(String token) {
        String[] p = token.split("\\.");
        try {
            return JsonParser.parseString(new String(Base64.getUrlDecoder().decode(p[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String lower(String s) {
        return s == null ? null : s.trim().toLowerCase();
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
