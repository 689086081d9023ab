package standin.camera.nvt;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import standin.camera.FormData;
import standin.camera.MediaFolder;

/**
 * Stand-in for an NVT-family Wi-Fi dash camera (not the device): a loopback HTTP server answering
 * the app's {@code /?custom=1&cmd=N[&par=|&str=]} commands (com/tang/main/NvtApi.kt) with the XML
 * its Simple-XML beans and pull parsers read, computed from this object's state (settings and their
 * option lists, recording and its time, SD card, media files, Wi-Fi name/password, clock, firmware),
 * plus the TCP notification socket that NvtTcpSocket reads (GPS lines, 3020 status events).
 *
 * System properties the app reads (set by {@link #applySystemProperties()}):
 * <ul>
 * <li>{@code regtiger.cam.nvt} = "127.0.0.1:PORT": replaces the camera address 192.168.1.254 (probe,
 *     baseUrl "http://" + value, baseIp = host part).</li>
 * <li>{@code regtiger.cam.nvt.notifyPort} = port: replaces the fixed notification port 3333 of
 *     NvtTcpSocket.</li>
 * </ul>
 * Wire choices the app side must share (its classes are missing): 2019 answers
 * {@code <Function><Cmd/><Status/><MovieUrl/><Over/></Function>}; 3031 items are
 * {@code <Item><Cmd/><Name/><MenuList><Option><Index/><Id/></Option>..</MenuList></Item>};
 * 3015 entries are {@code <ALLFile><File><NAME/><FPATH/><SIZE/><TIME/><ATTR/></File></ALLFile>};
 * times are "yyyy/MM/dd HH:mm:ss"; the live stream is a plain HTTP MP4 (no RTSP server here).
 */
public final class NvtCameraStandIn {
    public static final String PROP_HOST = "regtiger.cam.nvt";
    public static final String PROP_NOTIFY_PORT = "regtiger.cam.nvt.notifyPort";

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
    private static final DateTimeFormatter FILE = DateTimeFormatter.ofPattern("yyyy_MMdd_HHmmss");
    private static final String CARD = "CARDV";

    private final HttpServer http;
    private final ServerSocket front;
    private final ServerSocket notify;
    private final MediaFolder media;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private final ExecutorService pool = Executors.newCachedThreadPool();

    /** cmd -> current value (3014 reports all of them). */
    private final Map<String, String> status = new TreeMap<>();
    /** cmd -> [name, option id for index 0, 1, ...] (3031); MULTI (3028) counts from 1. */
    private final Map<String, String[]> menu = new LinkedHashMap<>();
    private String ssid = "NVT_STANDIN_0001";
    private String passphrase = "12345678";
    private String firmwareVersion = "NVT_V1.0.0";
    private String otaVersion = "1.0.0";
    private static final AtomicInteger instances = new AtomicInteger();
    private final String deviceId = String.format("NVTSTANDIN%04d", instances.incrementAndGet());
    /** model@x@sp (9090): sp WANHUI is the one whose clips NvtCam reads GPS from (their tail block). */
    private final String cameraInfo;
    /** A model with built-in storage (EMMC, index 0) beside its TF card (index 1); 8018 lists both. */
    private final boolean builtInStorage;
    private final String capability = "10110001111";
    private String movieMode = "1";
    private String liveView = "0";
    private String deviceDate;
    private String deviceTime;
    private String cardType = "1";
    private boolean cardInserted = true;
    private boolean recording;
    private long recStart;
    private String uploadedFirmware;
    private int satellites = 9;
    private int gpsTick;
    private final long totalBytes = 32L * 1024 * 1024 * 1024;
    private final long emmcBytes = 8L * 1024 * 1024 * 1024;

    private NvtCameraStandIn(boolean builtInStorage) throws IOException {
        this.builtInStorage = builtInStorage;
        cameraInfo = (builtInStorage ? "S2" : "S1") + "@NVT@WANHUI";
        media = new MediaFolder("nvt-standin");
        defaults();
        LocalDateTime t = LocalDateTime.now().minusHours(2);
        addFile("MOVIE", t, "_F.MP4", MediaFolder.videoWithGps());
        addFile("MOVIE", t, "_R.MP4", MediaFolder.videoWithGps());
        addFile("MOVIE", t.plusMinutes(3), "_F.MP4", MediaFolder.videoWithGps());
        addFile("EMR", t.plusMinutes(5), "_F.MP4", MediaFolder.videoWithGps());
        addFile("PARKING", t.plusMinutes(7), "_F.MP4", MediaFolder.videoWithGps());
        addFile("PHOTO", t.plusMinutes(9), "_F.JPG", MediaFolder.jpeg(64, 36, Color.BLUE));
        addFile("PHOTO", t.plusMinutes(10), "_F.JPG", MediaFolder.jpeg(64, 36, Color.ORANGE));
        media.write("LIVE/front.mp4", MediaFolder.video());

        InetAddress lo = InetAddress.getLoopbackAddress();
        notify = new ServerSocket(0, 8, lo);
        http = HttpServer.create(new InetSocketAddress(lo, 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        front = new ServerSocket(0, 50, lo);
        pool.execute(this::frontLoop);
        Thread acceptor = new Thread(this::acceptLoop, "nvt-standin-notify");
        acceptor.setDaemon(true);
        acceptor.start();
        timer.scheduleAtFixedRate(this::pushGps, 1, 1, TimeUnit.SECONDS);
    }

    public static NvtCameraStandIn start() throws IOException {
        return new NvtCameraStandIn(false);
    }

    public static NvtCameraStandIn start(boolean builtInStorage) throws IOException {
        return new NvtCameraStandIn(builtInStorage);
    }

    public String getHost() {
        return "127.0.0.1:" + front.getLocalPort();
    }

    public int getNotifyPort() {
        return notify.getLocalPort();
    }

    public void applySystemProperties() {
        System.setProperty(PROP_HOST, getHost());
        System.setProperty(PROP_NOTIFY_PORT, String.valueOf(getNotifyPort()));
    }

    public void stop() {
        timer.shutdownNow();
        http.stop(0);
        pool.shutdownNow();
        try {
            front.close();
            notify.close();
        } catch (IOException ignored) {
            // closed
        }
        for (Socket s : clients) {
            try {
                s.close();
            } catch (IOException ignored) {
                // closed
            }
        }
        media.deleteAll();
    }

    // ---- state a test reads or sets ----

    public synchronized String getSetting(String cmd) {
        return status.get(cmd);
    }

    public synchronized boolean isRecording() {
        return recording;
    }

    public synchronized String getSsid() {
        return ssid;
    }

    public synchronized String getPassphrase() {
        return passphrase;
    }

    public synchronized String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /** Date and time strings last sent by 3005 / 3006. */
    public synchronized String getDeviceClock() {
        return deviceDate + " " + deviceTime;
    }

    public synchronized String getMode() {
        return movieMode + "/" + liveView;
    }

    /** Files copied from the built-in storage to the SD card (9948 str=). */
    public final List<String> copiedToCard = new CopyOnWriteArrayList<>();

    /** Milliseconds a file download waits before its reply, as over a slow Wi-Fi link (0: at once). */
    public volatile long downloadDelayMs;

    /** Card file paths as the app sees them (A:\CARDV\...). */
    public synchronized List<String> getFilePaths() {
        List<String> out = new ArrayList<>();
        for (String dir : new String[]{"MOVIE", "EMR", "PARKING", "PHOTO"}) {
            for (Path p : media.files(CARD + "/" + dir)) out.add("A:\\" + CARD + "\\" + dir + "\\" + p.getFileName());
        }
        return out;
    }

    public synchronized void setCardInserted(boolean inserted) {
        cardInserted = inserted;
    }

    public synchronized void setSatellites(int count) {
        satellites = count;
    }

    /** Sends a 3020 status event (1/2 playback, 4/5 mic, 11/12 lock...) to connected clients. */
    public void pushStatusEvent(String value) {
        send("<Function><Cmd>3020</Cmd><Status>" + value + "</Status></Function>");
    }

    // ---- state ----

    private synchronized void defaults() {
        menu.clear();
        status.clear();
        setting("2002", "MOVIE_SIZE", "1", "1440P", "1080P", "720P");
        setting("2003", "VIDEO_FILE_DURATION", "0", "1MIN", "3MIN", "5MIN");
        setting("2011", "COLLISION_SENSING", "2", "OFF", "LOW", "MED", "HIGH");
        setting("3008", "LANGUAGE", "0", "EN", "DE", "FR", "ES");
        setting("9129", "SPEED_UNIT", "0", "km/h", "mph");
        setting("9024", "VOLUME", "2", "0", "1", "2", "3", "4");
        setting("3028", "MULTI_CHANNEL_CAMERA", "1", "SINGLE", "DUAL", "SURROUND");
        setting("8050", "TIMELAPSE_POWER_OFF", "0", "OFF", "12H", "24H");
        status.put("2001", "0");
        status.put("2007", "1");
        status.put("2008", "1");
        status.put("9142", "0");
    }

    private void setting(String cmd, String name, String value, String... ids) {
        String[] row = new String[ids.length + 1];
        row[0] = name;
        System.arraycopy(ids, 0, row, 1, ids.length);
        menu.put(cmd, row);
        status.put(cmd, value);
    }

    private int firstIndex(String cmd) {
        return "3028".equals(cmd) ? 1 : 0;
    }

    private void addFile(String dir, LocalDateTime t, String suffix, byte[] data) throws IOException {
        String base = CARD + "/" + dir + "/" + FILE.format(t);
        String rel = base + suffix;
        for (int i = 1; media.resolve(rel).toFile().exists(); i++) rel = base + "_" + i + suffix;
        Path p = media.write(rel, data);
        p.toFile().setLastModified(t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
    }

    private long freeBytes() {
        return totalBytes - 1024L * 1024 * 1024 - media.usedBytes();
    }

    // ---- HTTP ----

    private void frontLoop() {
        while (!front.isClosed()) {
            try {
                Socket c = front.accept();
                pool.execute(() -> relay(c));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** JDK's HttpServer refuses the raw '\' the app puts in 4003's str=A:\...: escape it in the request line. */
    private void relay(Socket c) {
        try (Socket client = c; Socket b = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            for (int ch = in.read(); ch != -1; ch = in.read()) {
                if (ch == '\\') line.writeBytes("%5C".getBytes(StandardCharsets.US_ASCII)); else line.write(ch);
                if (ch == '\n') break;
            }
            b.getOutputStream().write(line.toByteArray());
            pool.execute(() -> {
                try {
                    in.transferTo(b.getOutputStream());
                } catch (IOException ignored) {
                    // relay closed
                }
            });
            b.getInputStream().transferTo(c.getOutputStream());
        } catch (IOException ignored) {
            // client or server gone
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        ex.getResponseHeaders().set("Connection", "close");
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> q = FormData.query(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                upload(ex);
            } else if ("1".equals(q.get("custom")) && ("/".equals(path) || path.isEmpty())) {
                MediaFolder.sendText(ex, 200, "text/xml; charset=utf-8", command(q.get("cmd"), q.get("par"), q.get("str")));
            } else {
                Path file = media.resolve(URLDecoder.decode(path, StandardCharsets.UTF_8));
                if (file == null || !Files.isRegularFile(file)) {
                    MediaFolder.sendText(ex, 404, "text/plain", "not found");
                } else if ("4001".equals(q.get("cmd"))) {
                    byte[] thumb = file.toString().toUpperCase().endsWith(".JPG")
                            ? Files.readAllBytes(file) : MediaFolder.jpeg(32, 18, Color.DARK_GRAY);
                    ex.getResponseHeaders().set("Content-Type", "image/jpeg");
                    ex.sendResponseHeaders(200, thumb.length);
                    try (OutputStream os = ex.getResponseBody()) {
                        os.write(thumb);
                    }
                } else {
                    if (downloadDelayMs > 0) Thread.sleep(downloadDelayMs);
                    MediaFolder.sendFile(ex, file, MediaFolder.typeOf(file.toString()));
                }
            }
        } catch (RuntimeException | InterruptedException e) {
            MediaFolder.sendText(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }


    private synchronized String command(String cmd, String par, String str) throws IOException {
        if (cmd == null) return reply("0", "-1", "");
        switch (cmd) {
            case "2019":
                return reply(cmd, "0", "<MovieUrl>http://" + getHost() + "/LIVE/front.mp4</MovieUrl><Over>tcp</Over>");
            case "3002": {
                StringBuilder b = new StringBuilder("<Function>");
                for (String c : new String[]{"2001", "2007", "2008", "2015", "2016", "2017", "2019", "3001", "3003", "3004",
                        "3005", "3006", "3010", "3011", "3012", "3013", "3014", "3015", "3016", "3017", "3018", "3021", "3023",
                        "3024", "3026", "3029", "3031", "4001", "4003", "8018", "8019", "9090", "9091", "9096", "9142",
                        "9143", "9203", "9947", "9948"}) {
                    b.append("<Cmd>").append(c).append("</Cmd>");
                }
                for (String c : menu.keySet()) b.append("<Cmd>").append(c).append("</Cmd>");
                return xml(b.append("</Function>").toString());
            }
            case "3031": {
                StringBuilder b = new StringBuilder("<LIST><CHK>0</CHK>");
                for (Map.Entry<String, String[]> e : menu.entrySet()) {
                    String[] row = e.getValue();
                    b.append("<Item><Cmd>").append(e.getKey()).append("</Cmd><Name>").append(row[0]).append("</Name><MenuList>");
                    for (int i = 1; i < row.length; i++) {
                        b.append("<Option><Index>").append(i - 1 + firstIndex(e.getKey())).append("</Index><Id>")
                                .append(row[i]).append("</Id></Option>");
                    }
                    b.append("</MenuList></Item>");
                }
                return xml(b.append("</LIST>").toString());
            }
            case "3014": {
                status.put("2001", recording ? "1" : "0");
                StringBuilder b = new StringBuilder("<Function>");
                for (Map.Entry<String, String> e : status.entrySet()) {
                    b.append("<Cmd>").append(e.getKey()).append("</Cmd><Status>").append(e.getValue()).append("</Status>");
                }
                return xml(b.append("</Function>").toString());
            }
            case "3029":
                return xml("<List><SSID>" + esc(ssid) + "</SSID><PASSPHRASE>" + esc(passphrase) + "</PASSPHRASE></List>");
            case "3003":
                if (str == null || str.isEmpty() || str.length() > 32) return reply(cmd, "-1", "");
                ssid = str;
                return reply(cmd, "0", "");
            case "3004":
                if (str == null || str.length() < 8 || str.length() > 63) return reply(cmd, "-1", "");
                passphrase = str;
                return reply(cmd, "0", "");
            case "3005":
                deviceDate = str;
                return reply(cmd, "0", "");
            case "3006":
                deviceTime = str;
                return reply(cmd, "0", "");
            case "3012":
                return reply(cmd, "0", "<String>" + esc(firmwareVersion) + "</String>");
            case "9096":
                return reply(cmd, "0", "<String>" + esc(otaVersion) + "</String>");
            case "9091":
            case "3016":
                return reply(cmd, "0", "<String>" + deviceId + "</String>");
            case "9090":
                return reply(cmd, "0", "<String>" + cameraInfo + "</String>");
            case "9143":
                return reply(cmd, "0", "<String>" + capability + "</String>");
            case "9203":
                return reply(cmd, "0", "<Value>" + (menu.containsKey("3028") ? status.get("3028") : "1") + "</Value>");
            case "3024":
            case "9947":
                return reply(cmd, "0", "<Value>" + (cardInserted ? "1" : "0") + "</Value>");
            case "3017":
                return reply(cmd, "0", "<Value>" + freeBytes() + "</Value><Total>" + totalBytes + "</Total>");
            case "8018":
                return reply(cmd, "0", "<List>" + (builtInStorage ? "<Option><Index>0</Index><Name>EMMC</Name><FreeSize>" + emmcBytes / 2
                        + "</FreeSize><TotalSize>" + emmcBytes + "</TotalSize></Option>" : "")
                        + "<Option><Index>1</Index><Name>TF</Name><FreeSize>" + (cardInserted ? freeBytes() : 0)
                        + "</FreeSize><TotalSize>" + (cardInserted ? totalBytes : 0) + "</TotalSize></Option></List>");
            case "8019":
                cardType = par;
                return reply(cmd, "1".equals(par) && cardInserted || "0".equals(par) && builtInStorage ? "0" : "-1", "");
            case "3001":
                movieMode = par;
                return reply(cmd, "0", "");
            case "2015":
                liveView = par;
                return reply(cmd, "0", "");
            case "2001":
                return record("1".equals(par));
            case "2016":
                return reply(cmd, "0", "<Value>" + (recording ? (System.currentTimeMillis() - recStart) / 1000 : 0) + "</Value>");
            case "2017":
                if (!cardInserted) return reply(cmd, "-1", "");
                addFile("PHOTO", LocalDateTime.now(), "_F.JPG", MediaFolder.jpeg(64, 36, Color.GREEN));
                return reply(cmd, "0", "");
            case "9142":
                status.put(cmd, "0".equals(status.get(cmd)) ? "1" : "0");
                return reply(cmd, "0", "");
            case "3010":
                if (!cardInserted) return reply(cmd, "-1", "");
                media.clearFiles(CARD);
                return reply(cmd, "0", "");
            case "3011":
                recording = false;
                defaults();
                return reply(cmd, "0", "");
            case "3015":
                return fileList();
            case "4003": {
                Path p = str == null ? null : media.resolve(toRel(str));
                return reply(cmd, p != null && p.startsWith(media.resolve(CARD)) && p.toFile().delete() ? "0" : "-1", "");
            }
            case "9948": { // with str: copy that built-in file to the SD card; without: the copy's progress in %
                Path p = str == null ? null : media.resolve(toRel(str));
                if (p == null) return reply(cmd, "0", "<Value>100</Value>");
                if (!p.toFile().isFile()) return reply(cmd, "-1", "");
                copiedToCard.add(str);
                return reply(cmd, "0", "");
            }
            case "3026":
                return reply(cmd, "0", "<String>http://" + getHost() + "/FW96660A.bin</String>");
            case "3013":
                if (uploadedFirmware == null) return reply(cmd, "-1", "");
                firmwareVersion = uploadedFirmware;
                otaVersion = uploadedFirmware;
                uploadedFirmware = null;
                return reply(cmd, "0", "");
            default:
                if (par != null) {
                    String[] row = menu.get(cmd);
                    if (row != null) {
                        int i = parse(par) - firstIndex(cmd);
                        if (i < 0 || i >= row.length - 1) return reply(cmd, "-1", "");
                    }
                    status.put(cmd, par);
                    return reply(cmd, "0", "");
                }
                String v = status.get(cmd);
                return reply(cmd, "0", v == null ? "" : "<Value>" + v + "</Value>");
        }
    }

    private String record(boolean on) throws IOException {
        if (on && !cardInserted) return reply("2001", "-1", "");
        if (on && !recording) {
            recording = true;
            recStart = System.currentTimeMillis();
        } else if (!on && recording) {
            recording = false;
            addFile("MOVIE", LocalDateTime.now().minusSeconds((System.currentTimeMillis() - recStart) / 1000), "_F.MP4",
                    MediaFolder.videoWithGps());
        }
        status.put("2001", recording ? "1" : "0");
        return reply("2001", "0", "");
    }

    private String fileList() {
        StringBuilder b = new StringBuilder("<LIST>");
        for (String dir : new String[]{"MOVIE", "EMR", "PARKING", "PHOTO"}) {
            for (Path p : media.files(CARD + "/" + dir)) {
                LocalDateTime t = LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(p.toFile().lastModified()),
                        ZoneId.systemDefault());
                b.append("<ALLFile><File><NAME>").append(p.getFileName()).append("</NAME><FPATH>A:\\").append(CARD)
                        .append('\\').append(dir).append('\\').append(p.getFileName()).append("</FPATH><SIZE>")
                        .append(p.toFile().length()).append("</SIZE><TIME>").append(TIME.format(t))
                        .append("</TIME><ATTR>").append("EMR".equals(dir) ? 33 : 32).append("</ATTR></File></ALLFile>");
            }
        }
        return xml(b.append("</LIST>").toString());
    }

    /** A:\CARDV\MOVIE\x.MP4 -> CARDV/MOVIE/x.MP4, as the app builds download URLs. */
    private static String toRel(String fpath) {
        int i = fpath.indexOf('\\');
        return (i >= 0 ? fpath.substring(i + 1) : fpath).replace('\\', '/');
    }

    /** Firmware upload: multipart field "file" POSTed to the folder of the 3026 URL. */
    private void upload(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String head = new String(body, 0, Math.min(body.length, 1024), StandardCharsets.ISO_8859_1);
        int n = head.indexOf("filename=\"");
        byte[] file = FormData.multipartFile(body, ex.getRequestHeaders().getFirst("Content-Type"));
        if (n < 0 || file == null || file.length == 0) {
            MediaFolder.sendText(ex, 400, "text/plain", "no file");
            return;
        }
        String name = head.substring(n + 10, head.indexOf('"', n + 10));
        synchronized (this) {
            uploadedFirmware = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        }
        MediaFolder.sendText(ex, 200, "text/plain", "OK");
    }

    private static String reply(String cmd, String st, String extra) {
        return xml("<Function><Cmd>" + cmd + "</Cmd><Status>" + st + "</Status>" + extra + "</Function>");
    }

    private static String xml(String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n" + body;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ---- notification socket ----

    private void acceptLoop() {
        while (!notify.isClosed()) {
            try {
                clients.add(notify.accept());
            } catch (IOException e) {
                return;
            }
        }
    }

    /** 8002 + GPS line in the 12 tokens AnalyzeGPSUtils.rawToGpsInfo reads (degrees: the preview map takes them as they come); no fix without satellites. */
    private void pushGps() {
        String lat, lon;
        synchronized (this) {
            gpsTick++;
            lat = satellites > 0 ? String.format(java.util.Locale.ROOT, "%.6f", 22.543100 + gpsTick * 0.0001) : "0.0000";
            lon = satellites > 0 ? String.format(java.util.Locale.ROOT, "%.6f", 113.934500 + gpsTick * 0.0001) : "0.0000";
        }
        String line = TIME.format(LocalDateTime.now()) + " N:" + lat + " E:" + lon + " 36.0 km/h 45.0 30.0 " + satellites
                + " 0.01 0.02 0.98";
        send("<Function><Cmd>8002</Cmd><Status>0</Status><String>" + line + "</String></Function>");
    }

    private void send(String msg) {
        byte[] b = xml(msg).getBytes(StandardCharsets.UTF_8);
        for (Socket s : clients) {
            try {
                s.getOutputStream().write(b);
                s.getOutputStream().flush();
            } catch (IOException e) {
                clients.remove(s);
            }
        }
    }
}
