/*
 * Stand-in for a Yizhi-style (deviceProvider 3) Wi-Fi dash camera, for runs and tests on loopback.
 * It is NOT the device and no firmware: a plain JDK HTTP server answering the app's /app/* commands with
 * {"result":0,"info":...} computed from its own state (settings with item lists, SD card folder of real small
 * files whose videos end in a GPS tail block, recording and its duration, Wi-Fi password, firmware upload that
 * reports the new version afterwards), plus its TCP event port sending {"msgid","info":{...},"time"} messages.
 *
 * System property (applySystemProperties() sets it):
 *   regtiger.cam.yizhi = "127.0.0.1:PORT"  replaces the camera address 192.168.169.1 (CameraIp.getYizhiDefaultIp(),
 *                                          YizhiCam baseIp, TangRestYizhi default, YizhiTcpSocket fallback).
 * The event port needs no property: /app/getmediainfo reports it in "port", which YizhiTcpSocket connects to.
 * Param names other than the code's literals (rec, osd, parking_mode) are this file's choice (see the report);
 * the app's Cmd(3) names must use the same.
 */
package standin.camera.yizhi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import standin.camera.FormData;
import standin.camera.MediaFolder;

import java.awt.Color;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class YizhiCameraStandIn {
    public static final String PROP_HOST = "regtiger.cam.yizhi";
    public static final String SD = "/mnt/sdcard/";
    static final String[] FOLDERS = {"loop", "event", "emr", "park"};
    static final long TOTAL_MB = 30000;

    private final HttpServer http;
    private final ServerSocket events;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final MediaFolder card;
    private final ScheduledExecutorService ticker = Executors.newScheduledThreadPool(2);
    /** Settings: name -> {value, items (labels), index (values)}; switches have index 0,1. */
    private final Map<String, String[][]> params = new LinkedHashMap<>();
    private String pwd = "12345678", softVersion = "YZ1_V1.0.0", otaVersion = "1.0.0", nextVersion;
    private String mode = "recorder", timezone, sysTime;
    private boolean sdPresent = true, inRecorder;
    private long recordStart;
    private int wifiReboots, tick;
    private byte[] firmware;

    private YizhiCameraStandIn() throws IOException {
        card = new MediaFolder("yizhi-sd");
        defaults();
        seed();
        events = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        ticker.execute(this::acceptLoop);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        ticker.scheduleAtFixedRate(this::gpsTick, 1, 1, TimeUnit.SECONDS);
    }

    public static YizhiCameraStandIn start() throws IOException {
        return new YizhiCameraStandIn();
    }

    public String getHost() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public int getEventPort() {
        return events.getLocalPort();
    }

    public void applySystemProperties() {
        System.setProperty(PROP_HOST, getHost());
    }

    public void stop() {
        ticker.shutdownNow();
        http.stop(0);
        try {
            events.close();
            for (Socket s : clients) s.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        card.deleteAll();
    }

    // ---- state a test reads or drives ----
    public synchronized String getParam(String name) { String[][] p = params.get(name); return p == null ? null : p[0][0]; }
    public synchronized boolean isRecording() { return "1".equals(getParam("rec")); }
    public synchronized String getWifiPassword() { return pwd; }
    public synchronized int getWifiReboots() { return wifiReboots; }
    public synchronized String getSoftVersion() { return softVersion; }
    public synchronized byte[] getFirmware() { return firmware; }
    public synchronized void setNextVersion(String v) { nextVersion = v; }
    public synchronized String getMode() { return mode; }
    public List<Path> files(String folder) { return card.files(SD + folder); }

    /** Takes the SD card out or puts it back, telling connected phones as the device does. */
    public synchronized void setSdPresent(boolean present) {
        sdPresent = present;
        event("sd", "\"status\":\"" + (present ? "0" : "1") + "\"");
    }

    private void defaults() {
        params.clear();
        String sw = "0,1";
        String[][] d = { // name, value, items, index
                {"rec", "1", "off,on", sw}, {"mic", "1", "off,on", sw},
                {"rec_resolution", "2", "4K,2K,1080P", "0,1,2"}, {"rec_split_duration", "1", "1MIN,3MIN,5MIN", "0,1,2"},
                {"gsr_sensitivity", "1", "off,low,middle,high", "0,1,2,3"}, {"speed_unit", "0", "km/h,mph", "0,1"},
                {"speaker", "2", "off,low,middle,high", "0,1,2,3"}, {"osd", "1", "off,on", sw}, {"speed_osd", "1", "off,on", sw},
                {"gps_osd", "1", "off,on", sw}, {"parking_mode", "0", "off,12h,24h,48h", "0,1,2,3"},
                {"light_fre", "0", "50HZ,60HZ", "0,1"}, {"time_format", "1", "12H,24H", sw}, {"mirror", "0", "off,on", sw},
                {"ldw_sensitivity", "0", "off,low,middle,high", "0,1,2,3"}, {"ldw_speed", "1", "40,60,80", "0,1,2"},
                {"fcw_sensitivity", "0", "off,low,middle,high", "0,1,2,3"}, {"fcw_speed", "1", "40,60,80", "0,1,2"},
                {"fmw_sensitivity", "0", "off,low,high", "0,1,2"}, {"pcw_sensitivity", "0", "off,low,high", "0,1,2"},
                {"fatigue_alert", "0", "off,1h,2h,4h", "0,1,2,3"}, {"prompt_tone", "0", "English,Deutsch,Francais", "0,1,2"},
                {"move_detect", "0", "off,on", sw}, {"switchcam", "0", "front,rear", "0,1"}};
        for (String[] p : d) params.put(p[0], new String[][]{{p[1]}, p[2].split(","), p[3].split(",")});
        recordStart = System.currentTimeMillis();
    }

    private void seed() throws IOException {
        long t = System.currentTimeMillis() - 3_600_000L;
        clip("loop", t);
        clip("loop", t + 60_000);
        clip("event", t + 120_000);
        clip("park", t + 180_000);
        photo(t + 240_000);
    }

    private static String stamp(long t) {
        return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(t));
    }

    /** A recorded clip: the tiny MP4 followed by its GPS tail block (an MP4 "skip" box players pass over). */
    private String clip(String folder, long t) throws IOException {
        String path = SD + folder + "/" + stamp(t) + "_F.MP4";
        card.write(path, MediaFolder.videoWithGps());
        card.write(thumbOf(path), MediaFolder.jpeg(160, 90, new Color(0x3060C0)));
        return path;
    }

    private String photo(long t) throws IOException {
        String path = SD + "loop/" + stamp(t) + "_F.JPG";
        card.write(path, MediaFolder.jpeg(320, 180, new Color(0x40A040)));
        return path;
    }

    // ---- HTTP ----
    private void handle(HttpExchange ex) throws IOException {
        try {
            String raw = ex.getRequestURI().toString();
            String path = java.net.URLDecoder.decode(raw.split("\\?")[0], StandardCharsets.UTF_8).replaceAll("/+", "/");
            Map<String, String> q = FormData.query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/app/")) {
                if (path.equals("/app/getthumbnail")) thumbnail(ex, q.getOrDefault("file", ""));
                else MediaFolder.sendText(ex, 200, "application/json", app(path.substring(5), q));
            } else if (path.startsWith("/upload/") && "POST".equals(ex.getRequestMethod())) {
                long len = Long.parseLong(path.substring(path.lastIndexOf('/') + 1));
                byte[] fw = FormData.multipartFile(ex.getRequestBody().readAllBytes(), ex.getRequestHeaders().getFirst("Content-Type"));
                MediaFolder.sendText(ex, 200, "application/json", install(fw, len) ? ok("") : fail("upload failed"));
            } else {
                Path f = card.resolve(path);
                if (f == null || !Files.isRegularFile(f)) MediaFolder.sendText(ex, 404, "text/plain", "Not Found");
                else MediaFolder.sendFile(ex, f, MediaFolder.typeOf(path));
            }
        } catch (RuntimeException e) {
            MediaFolder.sendText(ex, 500, "application/json", fail(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static String ok(String infoJson) {
        return "{\"result\":0,\"info\":" + (infoJson.isEmpty() ? "\"\"" : infoJson) + "}";
    }

    private static String fail(String why) {
        return "{\"result\":-1,\"info\":" + str(why) + "}";
    }

    private static String str(String s) {
        return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private synchronized String app(String cmd, Map<String, String> q) throws IOException {
        switch (cmd) {
            case "getmediainfo":
                return ok("{\"rtsp\":\"rtsp://127.0.0.1/live/" + getParam("switchcam") + "\",\"transport\":\"tcp\",\"port\":\"" + getEventPort() + "\"}");
            case "getdeviceattr":
                return ok("{\"uuid\":\"YZ1-STANDIN-0001\",\"otaver\":" + str(otaVersion) + ",\"softver\":" + str(softVersion)
                        + ",\"ssid\":\"YZ1_STANDIN\",\"bssid\":\"02:00:00:00:00:01\",\"camnum\":\"2\",\"curcamid\":" + str(getParam("switchcam"))
                        + ",\"wifireboot\":\"1\",\"pwd\":" + str(pwd) + "}");
            case "settimezone":
                timezone = q.get("timezone");
                return timezone != null && timezone.matches("-?\\d+") ? ok("") : fail("timezone");
            case "setsystime":
                sysTime = q.get("date");
                return sysTime != null && !sysTime.isEmpty() ? ok("") : fail("date");
            case "capability":
                return ok("{\"value\":\"10110101101\"}");
            case "getproductinfo":
                return ok("{\"company\":\"StandIn\",\"model\":\"YZ1\",\"soc\":\"standin\",\"sp\":\"STANDIN\"}");
            case "getparamitems": {
                List<String> out = new ArrayList<>();
                params.forEach((n, p) -> out.add("{\"name\":" + str(n) + ",\"items\":" + arr(p[1]) + ",\"index\":" + arr(p[2]) + "}"));
                return ok("[" + String.join(",", out) + "]");
            }
            case "getparamvalue": {
                String name = q.getOrDefault("param", "");
                if (name.equals("all")) {
                    List<String> out = new ArrayList<>();
                    params.forEach((n, p) -> out.add("{\"name\":" + str(n) + ",\"value\":" + str(p[0][0]) + "}"));
                    return ok("[" + String.join(",", out) + "]");
                }
                return params.containsKey(name) ? ok("{\"value\":" + str(getParam(name)) + "}") : fail("no such param");
            }
            case "setparamvalue":
                return setParam(q.getOrDefault("param", ""), q.getOrDefault("value", ""));
            case "getsdinfo": {
                long used = card.usedBytes() >> 20;
                return ok("{\"status\":\"" + (sdPresent ? "0" : "1") + "\",\"free\":\"" + (sdPresent ? TOTAL_MB - used : 0)
                        + "\",\"total\":\"" + (sdPresent ? TOTAL_MB : 0) + "\"}");
            }
            case "getrecduration":
                return ok("{\"duration\":\"" + (isRecording() ? (System.currentTimeMillis() - recordStart) / 1000 : 0) + "\"}");
            case "getlockvideostatus":
                return ok("{\"status\":\"0\"}");
            case "enterrecorder":
                inRecorder = true;
                return ok("");
            case "exitrecorder":
                inRecorder = false;
                return ok("");
            case "setting":
            case "playback": {
                String p = q.getOrDefault("param", "");
                if (!p.equals("enter") && !p.equals("exit")) return fail("param");
                mode = p.equals("enter") ? cmd : "recorder";
                return ok("");
            }
            case "snapshot": {
                if (!sdPresent) return fail("no sd card");
                event("file_add", "\"value\":" + str(photo(System.currentTimeMillis())));
                return ok("");
            }
            case "reset":
                defaults();
                return ok("");
            case "setwifi": {
                String p = q.getOrDefault("wifipwd", "");
                if (p.length() < 8 || p.length() > 63) return fail("password length");
                pwd = p;
                return ok("");
            }
            case "wifireboot":
                wifiReboots++;
                return ok("");
            case "sdformat":
                if (!sdPresent) return fail("no sd card");
                try (java.util.stream.Stream<Path> all = Files.walk(card.root)) { all.filter(Files::isRegularFile).forEach(f -> f.toFile().delete()); }
                return ok("");
            case "getfilelist":
                return fileList(q.getOrDefault("folder", ""), toInt(q.get("start")), toInt(q.get("end")));
            case "deletefile": {
                String file = q.getOrDefault("file", "");
                Path f = card.resolve(file);
                if (f == null || !Files.isRegularFile(f)) return fail("no such file");
                Files.delete(f);
                Files.deleteIfExists(card.resolve(thumbOf(file)));
                event("file_del", "\"value\":" + str(file));
                return ok("");
            }
            default:
                return fail("unknown command");
        }
    }

    private String setParam(String name, String value) throws IOException {
        String[][] p = params.get(name);
        if (p == null || !Arrays.asList(p[2]).contains(value)) return fail("bad param or value");
        if (name.equals("rec") && !value.equals(p[0][0])) {
            if (!sdPresent) return fail("no sd card");
            if (value.equals("1")) recordStart = System.currentTimeMillis();
            else event("file_add", "\"value\":" + str(clip("loop", recordStart)));
        }
        p[0][0] = value;
        if (name.equals("rec") || name.equals("mic")) event(name, "\"value\":" + str(value));
        return ok("");
    }

    private String fileList(String folder, int start, int end) {
        if (!Arrays.asList(FOLDERS).contains(folder) || !sdPresent) return ok("[]");
        List<Path> all = card.files(SD + folder);
        List<String> files = new ArrayList<>();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (int i = Math.max(0, start); i <= end && i < all.size(); i++) {
            Path f = all.get(i);
            String name = f.getFileName().toString();
            files.add("{\"name\":" + str(SD + folder + "/" + name) + ",\"type\":\"" + (name.toUpperCase().endsWith(".JPG") ? "1" : "2")
                    + "\",\"size\":\"" + f.toFile().length() + "\",\"createtimestr\":\"" + created(name, fmt) + "\"}");
        }
        if (files.isEmpty()) return ok("[]");
        return ok("[{\"folder\":" + str(folder) + ",\"count\":" + all.size() + ",\"files\":[" + String.join(",", files) + "]}]");
    }

    /** Recording time from the file name (yyyyMMdd_HHmmss), as "yyyy-MM-dd HH:mm:ss". */
    private static String created(String name, SimpleDateFormat fmt) {
        try {
            return fmt.format(new SimpleDateFormat("yyyyMMdd_HHmmss").parse(name.substring(0, 15)));
        } catch (java.text.ParseException | RuntimeException e) {
            return "";
        }
    }

    private void thumbnail(HttpExchange ex, String file) throws IOException {
        Path f = card.resolve(file);
        if (f == null || !Files.isRegularFile(f)) MediaFolder.sendText(ex, 200, "application/json", fail("no such file"));
        else MediaFolder.sendFile(ex, file.toUpperCase().endsWith(".JPG") ? f : card.resolve(thumbOf(file)), "image/jpeg");
    }

    /** Where a video's thumbnail lives: a hidden folder the file lists do not show. */
    private static String thumbOf(String video) {
        return SD + ".thumb/" + video.substring(video.lastIndexOf('/') + 1) + ".jpg";
    }

    private synchronized boolean install(byte[] fw, long announced) {
        if (fw == null || fw.length != announced || !sdPresent) return false;
        firmware = fw;
        softVersion = nextVersion != null ? nextVersion : softVersion + ".1";
        otaVersion = nextVersion != null ? nextVersion : otaVersion + ".1";
        nextVersion = null;
        return true;
    }

    private static String arr(String[] a) {
        List<String> out = new ArrayList<>();
        for (String s : a) out.add(str(s));
        return "[" + String.join(",", out) + "]";
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    // ---- event port (YizhiTcpSocket connects here) ----
    private void acceptLoop() {
        while (!events.isClosed()) {
            try {
                clients.add(events.accept());
            } catch (IOException e) {
                return;
            }
        }
    }

    private void gpsTick() {
        String line;
        synchronized (this) {
            tick++;
            line = String.format(Locale.US, "%s N:%.6f E:%.6f %.1f km/h %.1f %.1f 9 0.01 0.02 0.98", // degrees: the preview map takes them as they come
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), 48.8566 + tick * 0.0001, 2.3522 + tick * 0.0001, 36.0, 45.0, 35.0);
        }
        event("gps", "\"value\":" + str(line));
    }

    /** Sends {"msgid":id,"info":{infoFields},"time":...} to every connected phone; drops closed ones. */
    private void event(String id, String infoFields) {
        byte[] msg = ("{\"msgid\":" + str(id) + ",\"info\":{" + infoFields + "},\"time\":\"" + System.currentTimeMillis() / 1000 + "\"}")
                .getBytes(StandardCharsets.UTF_8);
        for (Socket s : clients) {
            try {
                synchronized (s) {
                    s.getOutputStream().write(msg);
                    s.getOutputStream().flush();
                }
            } catch (IOException e) {
                clients.remove(s);
            }
        }
    }
}
