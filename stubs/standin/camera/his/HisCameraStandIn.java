/*
 * Stand-in for a HiSilicon-style ("His", deviceProvider 4) Wi-Fi dash camera, for runs and tests on loopback.
 * It is NOT the device and no firmware: a plain JDK HTTP server answering the app's /cgi-bin/hisnet/*.cgi
 * commands from its own state (settings with their option lists, SD card folder of real small files with .THM
 * thumbnails, recording, Wi-Fi name/key, firmware upload), plus the camera's push channel: after register.cgi it
 * connects to the phone's TCP server (HisTcpSocket) and sends JSON events {"eventid","info","arg1"}.
 *
 * System properties (applySystemProperties() sets them):
 *   regtiger.cam.his           = "127.0.0.1:PORT"  replaces the camera address 192.168.0.1 (HisCam, TangRestHis,
 *                                                   CamConnectManege IP map, CameraIp.getHisDefaultIp()).
 *   regtiger.cam.his.phonePort = free port         replaces the phone-side listen port 9002 of HisTcpSocket.
 * Replies: "var key=\"value\";" lines; "Success" for commands; failures carry var SvrFuncResult="-1";
 * getdirfilelist.cgi answers raw "path;path;". Key and command names the repo does not fix are this file's
 * choice (listed in the report): the app's Cmd(4) keys and HisApi paths must use the same.
 */
package standin.camera.his;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import standin.camera.FormData;
import standin.camera.MediaFolder;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Answers come only from this object's fields and a temp folder on loopback. Each request, timer
 * tick and push event locks this object. Events flow only while an IP is registered.
 */
public final class HisCameraStandIn {
    public static final String PROP_HOST = "regtiger.cam.his";
    public static final String PROP_PHONE_PORT = "regtiger.cam.his.phonePort";
    public static final String SD = "/app/sd/";
    static final String[] DIRS = {"normal", "emergency", "parking", "photo"};
    /**
     * Free space is this fixed 30000 MB minus the bytes in the temp folder, not anything read from
     * a card. With 12 MB of files, getsdstatus reports 29988.
     */
    static final long TOTAL_MB = 30000;

    private final HttpServer http;
    private final MediaFolder card;
    private final int phonePort;
    private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor();
    /** Settings: key -> {value, comma-separated capability}; comm and NORM_REC cam params share one table. */
    private final Map<String, String[]> params = new LinkedHashMap<>();
    private String ssid = "HX1_STANDIN", wifiKey = "12345678", softVersion = "HX1_V1.0.0", otaVersion = "1.0.0";
    private String workMode = "NORM_REC", previewCamId = "0", deviceTime, registeredIp, nextVersion;
    private volatile boolean recording, sdPresent = true;
    private long recordStart;
    private byte[] firmware;
    private Socket phone;
    private int tick;

    private HisCameraStandIn() throws IOException {
        card = new MediaFolder("his-sd");
        phonePort = freePort();
        defaults();
        seed();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        ticker.scheduleAtFixedRate(this::pushTick, 1, 1, TimeUnit.SECONDS);
    }

    public static HisCameraStandIn start() throws IOException {
        return new HisCameraStandIn();
    }

    public String getHost() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public int getPhonePort() {
        return phonePort;
    }

    public void applySystemProperties() {
        System.setProperty(PROP_HOST, getHost());
        System.setProperty(PROP_PHONE_PORT, String.valueOf(phonePort));
    }

    public void stop() {
        ticker.shutdownNow();
        http.stop(0);
        closePhone();
        card.deleteAll();
    }

    // ---- state a test reads or drives ----
    public synchronized boolean isRecording() { return recording; }
    public synchronized String getParam(String key) { String[] p = params.get(key); return p == null ? null : p[0]; }
    public synchronized String getWifiKey() { return wifiKey; }
    public synchronized String getWorkMode() { return workMode; }
    public synchronized String getRegisteredIp() { return registeredIp; }
    public synchronized String getSoftVersion() { return softVersion; }
    public synchronized byte[] getFirmware() { return firmware; }
    public synchronized void setNextVersion(String v) { nextVersion = v; }
    public java.util.List<Path> files(String dir) { return card.files(SD + dir); }

    /** Takes the SD card out or puts it back, telling the phone as the device does. */
    public synchronized void setSdPresent(boolean present) {
        sdPresent = present;
        event(present ? "STATEMNG_SD_AVAILABLE" : "STORAGEMNG_DEV_UNPLUGED", "");
    }

    private void defaults() {
        params.clear();
        String[][] d = {
                {"AUDIO", "1", "0,1"}, {"SPEEDUNIT", "KMH", "KMH,MPH"}, {"VOLUME", "MIDDLE", "OFF,LOW,MIDDLE,HIGH"},
                {"GSENSOR", "LOW", "OFF,LOW,MIDDLE,HIGH"}, {"FATIGUEDRIVE", "OFF", "OFF,1H,2H,4H"}, {"WIFI", "ON", "OFF,ON"},
                {"LANGUAGE", "ENGLISH", "ENGLISH,GERMAN,FRENCH,SPANISH"}, {"FORMATREMIND", "OFF", "OFF,15DAYS,30DAYS"},
                {"PARKINGTIME", "OFF", "OFF,12H,24H,48H"}, {"KEYTONE", "1", "0,1"}, {"BOOTSOUND", "1", "0,1"},
                {"TIMEFORMAT", "24CLOCK", "12CLOCK,24CLOCK"}, {"TIMEOSD", "ON", "OFF,ON"},
                {"LDWSENS", "OFF", "OFF,LOW,MIDDLE,HIGH"}, {"LDWSPEED", "60", "40,60,80"},
                {"FCWSENS", "OFF", "OFF,LOW,MIDDLE,HIGH"}, {"FCWSPEED", "60", "40,60,80"}, {"FMWSENS", "OFF", "OFF,LOW,HIGH"},
                {"MEDIAMODE", "1920x1080P30", "3840x2160P30,2560x1440P30,1920x1080P30"},
                {"RECSPLITTIME", "1MIN", "1MIN,3MIN,5MIN"}, {"FLICKER", "50HZ", "50HZ,60HZ"},
                {"SPEEDOSD", "1", "0,1"}, {"GPSOSD", "1", "0,1"}, {"OSD", "1", "0,1"}};
        for (String[] p : d) params.put(p[0], new String[]{p[1], p[2]});
    }

    /**
     * The card starts with copies of one generated clip, each with a solid-colour .THM, plus one
     * solid-colour photo, rather than recorded footage. They are stamped from an hour back in
     * one-minute steps.
     */
    private void seed() throws IOException {
        long t = System.currentTimeMillis() - 3_600_000L;
        clip("normal", t, "f");
        clip("normal", t + 60_000, "b");
        clip("emergency", t + 120_000, "f");
        clip("parking", t + 180_000, "f");
        photo(t + 240_000);
    }

    private static String stamp(long t) {
        return new SimpleDateFormat("yyyy_MM_dd_HHmmss").format(new Date(t));
    }

    private String clip(String dir, long t, String lens) throws IOException {
        String base = SD + dir + "/" + stamp(t) + "_" + lens;
        card.write(base + ".MP4", MediaFolder.video());
        card.write(base + ".THM", MediaFolder.jpeg(160, 90, new Color(0x3060C0)));
        return base + ".MP4";
    }

    private String photo(long t) throws IOException {
        String path = SD + "photo/" + stamp(t) + "_f.JPG";
        card.write(path, MediaFolder.jpeg(320, 180, new Color(0x40A040)));
        return path;
    }

    // ---- HTTP ----
    private void handle(HttpExchange ex) throws IOException {
        try {
            // raw form: a request for "//app/sd/x" (baseUrl + "/" + path) would otherwise parse "app" as a host
            String path = java.net.URLDecoder.decode(ex.getRequestURI().toString().split("\\?")[0], StandardCharsets.UTF_8).replaceAll("/+", "/");
            if (path.startsWith("/cgi-bin/hisnet/") && path.endsWith(".cgi")) {
                String cmd = path.substring(16, path.length() - 4);
                Reply r = cgi(cmd, FormData.query(ex.getRequestURI().getRawQuery()));
                MediaFolder.sendText(ex, r.code, "text/html", r.body);
            } else if ("POST".equals(ex.getRequestMethod()) && path.equals("/sd")) {
                byte[] fw = FormData.multipartFile(ex.getRequestBody().readAllBytes(), ex.getRequestHeaders().getFirst("Content-Type"));
                MediaFolder.sendText(ex, 200, "text/html", install(fw) ? "Success\n" : FAIL);
            } else {
                Path f = card.resolve(path);
                if (f == null || !Files.isRegularFile(f)) MediaFolder.sendText(ex, 404, "text/html", "Not Found");
                else MediaFolder.sendFile(ex, f, path.toUpperCase().endsWith(".THM") ? "image/jpeg" : MediaFolder.typeOf(path));
            }
        } catch (RuntimeException e) {
            MediaFolder.sendText(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static final String FAIL = "var SvrFuncResult=\"-1\";\n";

    private static final class Reply {
        final int code;
        final String body;

        Reply(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

    private static Reply vars(String... kv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) b.append("var ").append(kv[i]).append("=\"").append(kv[i + 1]).append("\";\n");
        return new Reply(200, b.toString());
    }

    private static Reply ok(boolean success) {
        return new Reply(200, success ? "Success\n" : FAIL);
    }

    private synchronized Reply cgi(String cmd, Map<String, String> q) throws IOException {
        String type = q.getOrDefault("type", "");
        String[] param = params.get(type);
        switch (cmd) {
            case "getdeviceattr":
                return vars("product", "HX1@hisi", "sp", "STANDIN", "softversion", softVersion, "otaversion", otaVersion);
            case "getpreviewcamid":
                return vars("camid", previewCamId);
            case "getcamchnl": {
                String id = q.getOrDefault("camid", "");
                boolean valid = id.equals("0") || id.equals("1");
                if (valid) previewCamId = id;
                return vars("camchnl", valid ? String.valueOf(Integer.parseInt(id) + 1) : "");
            }
            case "getcamnum":
                return vars("camnum", "2", "validcamids", "0,1");
            case "getwifi":
                return vars("wifissid", ssid, "wifikey", wifiKey);
            case "wifikey": {
                String k = q.getOrDefault("wifikey", "");
                boolean good = k.length() >= 8 && k.length() <= 63;
                if (good) wifiKey = k;
                return ok(good);
            }
            case "getworkmode":
                return vars("workmode", workMode, "recstate", String.valueOf(recording), "emrrecord", "0");
            case "setworkmode": {
                String m = q.getOrDefault("workmode", "");
                if (m.equals("ENTER_SET")) workMode = "SETTING";
                else if (m.equals("ENTER_PLAYBACK")) workMode = "PLAYBACK";
                else if (m.equals("EXIT_SET") || m.equals("EXIT_PLAYBACK")) workMode = "NORM_REC";
                else return ok(false);
                return ok(true);
            }
            case "workmodecmd":
                return ok(workModeCmd(q.getOrDefault("cmd", "")));
            case "setsystime":
                deviceTime = q.get("time");
                return ok(deviceTime != null && !deviceTime.isEmpty());
            case "register":
                registeredIp = q.getOrDefault("ip", "");
                return ok(true);
            case "unregister":
                registeredIp = null;
                closePhone();
                return ok(true);
            case "getsdstatus": {
                long used = card.usedBytes() / (1024 * 1024);
                return vars("sdstatus", sdPresent ? "1" : "0", "sdfreespace", sdPresent ? String.valueOf(TOTAL_MB - used) : "0",
                        "sdtotalspace", sdPresent ? String.valueOf(TOTAL_MB) : "0");
            }
            // Formatting here only deletes the files under the temp folder, keeping its folders,
            // and touches no file system.
            case "sdformat":
                if (!sdPresent) return ok(false);
                recording = false;
                try (java.util.stream.Stream<Path> all = Files.walk(card.root)) { all.filter(Files::isRegularFile).forEach(f -> f.toFile().delete()); }
                return ok(true);
            case "reset":
                defaults();
                return ok(true);
            case "getcommparam":
            case "getcamparam":
                return param == null ? ok(false) : vars("value", param[0]);
            case "getcommparamcapability":
            case "getcamparamcapability":
                return param == null ? ok(false) : vars("capability", param[1]);
            case "setcommparam":
            case "setcamparam": {
                String v = q.getOrDefault("value", "");
                boolean good = param != null && java.util.Arrays.asList(param[1].split(",")).contains(v);
                if (good) param[0] = v;
                return ok(good);
            }
            case "getdircapability":
                return vars("capability", String.join(",", DIRS));
            case "getdirfilecount":
                return vars("count", String.valueOf(listing(q.getOrDefault("dir", "")).length));
            case "getdirfilelist": {
                String[] all = listing(q.getOrDefault("dir", ""));
                int from = Math.max(0, toInt(q.get("start"), 0)), to = Math.min(all.length - 1, toInt(q.get("end"), all.length - 1));
                StringBuilder b = new StringBuilder();
                for (int i = from; i <= to; i++) b.append(all[i]).append(';');
                return new Reply(200, b.toString());
            }
            case "deletefile": {
                String name = q.getOrDefault("name", "");
                Path f = card.resolve(name);
                if (!sdPresent || f == null || !Files.isRegularFile(f)) return ok(false);
                Files.delete(f);
                Files.deleteIfExists(card.resolve(name.replaceFirst("\\.[^./]+$", ".THM")));
                return ok(true);
            }
            case "getgpsdate":
                return gpsOfFile(q.getOrDefault("value", ""));
            case "checkupgradeinfo": {
                long len = toInt(q.get("pktlen"), -1);
                long freeBytes = (TOTAL_MB << 20) - card.usedBytes();
                return sdPresent && len > 0 && len < freeBytes ? ok(true) : new Reply(500, "Fail\n");
            }
            default:
                return new Reply(404, "Unknown command\n");
        }
    }

    private String[] listing(String dir) {
        if (!java.util.Arrays.asList(DIRS).contains(dir) || !sdPresent) return new String[0];
        return card.files(SD + dir).stream().map(p -> SD + dir + "/" + p.getFileName())
                .filter(p -> !p.toUpperCase().endsWith(".THM")).toArray(String[]::new);
    }

    private boolean workModeCmd(String c) throws IOException {
        if (!sdPresent) return false;
        switch (c) {
            case "trigger":
                photo(System.currentTimeMillis());
                return true;
            // While recording, nothing is written. On stop, a single copy of the same generated
            // clip appears in normal, named by the start time.
            case "start":
                if (!recording) {
                    recording = true;
                    recordStart = System.currentTimeMillis();
                    event("STATEMNG_START", "");
                }
                return true;
            case "stop":
                if (recording) {
                    recording = false;
                    clip("normal", recordStart, "f");
                    event("STATEMNG_STOP", "");
                }
                return true;
            default:
                return false;
        }
    }

    /** GPS points of a recorded clip, one line each: Lat:<deg>,Lng:<deg>,Speed:<km/h>,Angle:<deg>,Alt:<m>,Time:<yyyy-MM-dd HH:mm:ss>. */
    private Reply gpsOfFile(String camPath) throws IOException {
        // Every clip gets the same five fixed points, one second apart from the time in its file
        // name, instead of GPS read from the file.
        Path f = card.resolve(camPath);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{4}_\\d{2}_\\d{2}_\\d{6})").matcher(camPath);
        if (f == null || !Files.isRegularFile(f) || !m.find()) return ok(false);
        long t;
        try {
            t = new SimpleDateFormat("yyyy_MM_dd_HHmmss").parse(m.group(1)).getTime();
        } catch (java.text.ParseException e) {
            return ok(false);
        }
        StringBuilder b = new StringBuilder();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (int i = 0; i < 5; i++) {
            b.append(String.format(java.util.Locale.US, "Lat:%.6f,Lng:%.6f,Speed:%.1f,Angle:%.1f,Alt:%.1f,Time:%s\n",
                    48.8566 + i * 0.0001, 2.3522 + i * 0.0001, 36.0, 45.0, 35.0, fmt.format(new Date(t + i * 1000L))));
        }
        return new Reply(200, b.toString());
    }

    /**
     * The upload is only kept in memory, and the version strings change: to the value given to
     * setNextVersion, or else ".1" is appended, so 1.0.0 becomes 1.0.0.1. Nothing is checked or
     * flashed, and the server keeps running.
     */
    private boolean install(byte[] fw) {
        synchronized (this) {
            if (fw == null || fw.length == 0 || !sdPresent) return false;
            firmware = fw;
            softVersion = nextVersion != null ? nextVersion : softVersion + ".1";
            otaVersion = nextVersion != null ? nextVersion : otaVersion + ".1";
            nextVersion = null;
            return true;
        }
    }

    // ---- push channel to the phone (HisTcpSocket) ----
    private void pushTick() {
        // The position advances a fixed step per tick and the satellite list is constant, so
        // neither comes from a receiver.
        String line;
        synchronized (this) {
            if (registeredIp == null) return;
            tick++;
            line = String.format(java.util.Locale.US, "%s N:%.6f E:%.6f %.1f km/h %.1f %.1f 9 0.01 0.02 0.98", // degrees: the preview map takes them as they come
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), 48.8566 + tick * 0.0001, 2.3522 + tick * 0.0001, 36.0, 45.0, 35.0);
        }
        event("GPS_RTDATA", line);
        event("GPS_SATELLITE", "32,30,28,25,22,20,18,15,12");
    }

    /** Sends one JSON event to the phone, connecting to 127.0.0.1:phonePort first when needed. */
    private synchronized void event(String id, String info) {
        if (registeredIp == null) return;
        String json = "{\"eventid\":\"" + id + "\",\"info\":\"" + info + "\",\"arg1\":\"\"}";
        try {
            if (phone == null || phone.isClosed()) phone = new Socket(InetAddress.getLoopbackAddress(), phonePort);
            OutputStream out = phone.getOutputStream();
            out.write(json.getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            closePhone();
        }
    }

    private synchronized void closePhone() {
        try {
            if (phone != null) phone.close();
        } catch (IOException ignored) {
            // already closed
        }
        phone = null;
    }

    private static int freePort() throws IOException {
        try (java.net.ServerSocket s = new java.net.ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }

    private static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return dflt;
        }
    }
}
