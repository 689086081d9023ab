package standin.camera.mstar;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import standin.camera.FormData;
import standin.camera.MediaFolder;

/**
 * Stand-in for an MStar-family Wi-Fi dash camera (not the device): a loopback HTTP server answering
 * the text CGI that MStarCam reads through MStarInterceptor/MstarUtils.bodyToMap (first line "0",
 * then a message line, then key=value lines), the XML file lists that MStarCam parses into
 * XmlNormalListData_S, thumbnails, downloads and .NMEA side files, and UDP events (GPS sentences,
 * SatelliteSignal, action=record/sd_format, SD_STATUS, AudioRecord) sent to the app's
 * MStarUdpSocket. Every answer comes from this object's state.
 *
 * System properties the app reads (set by {@link #applySystemProperties()}):
 * <ul>
 * <li>{@code regtiger.cam.mstar} = "127.0.0.1:PORT": replaces the camera address 192.72.1.1
 *     (and the 192.168.1.1 fallback, the gateway, the SSID table's address) in MStarCam/TangRestMStar/MStarUdpSocket.</li>
 * <li>{@code regtiger.cam.mstar.udpPort} = port: replaces 49142, the UDP port the app binds; the
 *     stand-in sends its events there.</li>
 * </ul>
 * Paths (MStarApi is missing; it and this stand-in agree on them), all GET /cgi-bin/Config.cgi:
 * {@code action=get&property=K} (K ending in "*" = every key with that prefix; "status" = stream
 * heartbeat), {@code action=set&property=K&value=V} (K may omit "Camera.Menu."; special K:
 * Video=recordon|recordoff|capture, Source=front|rear|mid, Mode=Video, Setting|Playback=enter|exit,
 * SD0=format, FactoryReset=Camera, DateTime=..., WifiReboot=now),
 * {@code action=del&property=$SD$Normal$F$x.MP4}, {@code action=dir|reardir&property=Normal|Photo|Event|Parking}.
 * Key names for the app's Cmd.X.getCmd(1) are the constants below. Live stream: plain HTTP
 * {@code /live/<source>.mp4} (no RTSP server here); firmware upload: the app has no MStar branch.
 */
public final class MStarCameraStandIn {
    public static final String PROP_HOST = "regtiger.cam.mstar";
    public static final String PROP_UDP_PORT = "regtiger.cam.mstar.udpPort";

    public static final String RTSP = "Camera.Preview.RTSP.av";
    public static final String SOURCE = "Camera.Preview.Source";
    public static final String OVER = "Camera.Preview.RTSP.over";
    public static final String RECORDING = "Camera.Menu.Record";
    public static final String AUDIO = "Camera.Menu.AudioRecord";
    public static final String REAR_STARUS = "Camera.Menu.RearStarus";
    public static final String FW_VERSION = "Camera.Menu.FWversion";
    public static final String VERSION = "Camera.Menu.Version";
    public static final String OTA_VERSION = "Camera.Menu.OtaVersion";
    public static final String PRODUCT = "Camera.Menu.Product";
    public static final String CAPABILITY = "Camera.Menu.Capability";
    public static final String MENU_XML = "Camera.Menu.MenuXML";
    public static final String CARD_STATUS = "Camera.Menu.SDInfo";
    public static final String SD_TOTAL = "Camera.Menu.CardInfo.LifeTimeTotal";
    public static final String SD_REMAIN = "Camera.Menu.CardInfo.RemainLifeTime";
    public static final String SSID = "Camera.Network.SSID";
    public static final String WIFI_PASS = "Camera.Network.Password";

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter FILE = DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss");
    private static final String[] TYPES = {"Normal", "Photo", "Event", "Parking"};
    private static final long TOTAL = 32L * 1000 * 1000 * 1000;

    private final HttpServer http;
    private final DatagramSocket udp;
    private final int udpPort;
    private final MediaFolder media;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();

    private final Map<String, String> keys = new LinkedHashMap<>();
    private String rearCombination = "FR";
    private String mode = "Video";
    private String deviceTime;
    private long recStart;
    private int satellites = 9;
    private int gpsTick;

    private MStarCameraStandIn() throws IOException {
        media = new MediaFolder("mstar-standin");
        defaults();
        LocalDateTime t = LocalDateTime.now().minusHours(2);
        addVideo("Normal", "F", t);
        addVideo("Normal", "R", t);
        addVideo("Event", "F", t.plusMinutes(3));
        addVideo("Parking", "F", t.plusMinutes(5));
        addFile("SD/Photo/F/" + FILE.format(t.plusMinutes(7)) + "_F.JPG", MediaFolder.jpeg(64, 36, Color.BLUE), t.plusMinutes(7));
        media.write("live/front.mp4", MediaFolder.video());
        media.write("live/rear.mp4", MediaFolder.video());

        InetAddress lo = InetAddress.getLoopbackAddress();
        try (DatagramSocket probe = new DatagramSocket(0, lo)) {
            udpPort = probe.getLocalPort();
        }
        udp = new DatagramSocket(0, lo);
        http = HttpServer.create(new InetSocketAddress(lo, 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        timer.scheduleAtFixedRate(this::pushGps, 1, 1, TimeUnit.SECONDS);
    }

    public static MStarCameraStandIn start() throws IOException {
        return new MStarCameraStandIn();
    }

    public String getHost() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    /** The UDP port the app should bind (events go there). */
    public int getUdpPort() {
        return udpPort;
    }

    public void applySystemProperties() {
        System.setProperty(PROP_HOST, getHost());
        System.setProperty(PROP_UDP_PORT, String.valueOf(udpPort));
    }

    public void stop() {
        timer.shutdownNow();
        http.stop(0);
        pool.shutdownNow();
        udp.close();
        media.deleteAll();
    }

    // ---- state a test reads or sets ----

    /** Current value of a key, e.g. "Camera.Menu.VideoRes" or {@link #SSID}. */
    public synchronized String get(String key) {
        return keys.get(key);
    }

    public synchronized boolean isRecording() {
        return "Recording".equals(keys.get(RECORDING));
    }

    public synchronized String getMode() {
        return mode;
    }

    public synchronized String getDeviceTime() {
        return deviceTime;
    }

    /** Card file paths as the app sees them (/SD/Normal/F/x.MP4). */
    public synchronized List<String> getFilePaths() {
        List<String> out = new ArrayList<>();
        for (String type : TYPES) {
            for (String side : new String[]{"F", "R"}) {
                for (Path p : media.files("SD/" + type + "/" + side)) {
                    if (!p.toString().endsWith(".NMEA")) out.add("/SD/" + type + "/" + side + "/" + p.getFileName());
                }
            }
        }
        return out;
    }

    public synchronized void setCardInserted(boolean inserted) {
        keys.put(CARD_STATUS, inserted ? "ON" : "OFF");
        event("SD_STATUS=" + (inserted ? "ON" : "OFF"));
    }

    public synchronized void setSatellites(int count) {
        satellites = count;
    }

    // ---- state ----

    private synchronized void defaults() {
        keys.clear();
        keys.put(RTSP, "front/rear");
        keys.put(SOURCE, "front");
        keys.put(OVER, "udp");
        keys.put(RECORDING, "Standby");
        keys.put(AUDIO, "ON");
        keys.put(REAR_STARUS, "ON");
        // "$" + firmware code: chars 2-3 "01" resolutions, 4 parking lists, 7 '4' watermark, 9 loop lengths, 23 '0' udp
        keys.put(FW_VERSION, "S2$000120041100000000000000");
        keys.put(VERSION, "S2_V1.0.0");
        keys.put(OTA_VERSION, "1.0.0");
        keys.put(PRODUCT, "S2@MSTAR@STANDIN");
        keys.put(CAPABILITY, "10110001101");
        keys.put(MENU_XML, "OFF");
        keys.put(CARD_STATUS, "ON");
        keys.put("Camera.Menu.VideoRes", "1080P30");
        keys.put("Camera.Menu.LoopingVideo", "1MIN");
        keys.put("Camera.Menu.Flicker", "50Hz");
        keys.put("Camera.Menu.GSensor", "LEVEL2");
        keys.put("Camera.Menu.SpeedUint", "KMH");
        keys.put("Camera.Menu.TimeFormat", "24H");
        keys.put("Camera.Menu.TimeWatermark", "ON");
        keys.put("Camera.Menu.Language", "English");
        keys.put("Camera.Menu.Mirror", "OFF");
        keys.put("Camera.Menu.Volume", "2");
        keys.put("Camera.Menu.Timelapse", "1fps/s");
        keys.put("Camera.Menu.TimelapsePowerOff", "OFF");
        keys.put("Camera.Menu.ParkingGuard", "OFF");
        keys.put("Camera.Menu.ParkingMonitor", "OFF");
        keys.put(SSID, "MSTAR_STANDIN_0001");
        keys.put(WIFI_PASS, "12345678");
    }

    private void addVideo(String type, String side, LocalDateTime t) throws IOException {
        String base = "SD/" + type + "/" + side + "/" + FILE.format(t) + "_" + side;
        addFile(base + ".MP4", MediaFolder.video(), t);
        addFile(base + ".NMEA", nmea(t, 5).getBytes(StandardCharsets.US_ASCII), t);
    }

    private void addFile(String rel, byte[] data, LocalDateTime t) throws IOException {
        media.write(rel, data).toFile().setLastModified(t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
    }

    private String cardInfo() {
        double remain = (TOTAL - 1_000_000_000L - media.usedBytes()) / 1e9;
        return SD_TOTAL + "=" + String.format(Locale.ROOT, "%.1fG", TOTAL / 1e9) + "\n"
                + SD_REMAIN + "=" + String.format(Locale.ROOT, "%.1fG", remain) + "\n";
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI u = ex.getRequestURI();
            // the app asks for <baseUrl>//SD/..., which the JDK reads as an authority
            String path = u.getRawAuthority() != null && u.getScheme() == null ? "/" + u.getRawAuthority() + u.getRawPath() : u.getRawPath();
            path = URLDecoder.decode(path, StandardCharsets.UTF_8);
            if (path.equals("/cgi-bin/Config.cgi")) {
                Map<String, String> q = FormData.query(u.getRawQuery());
                String[] r = cgi(String.valueOf(q.get("action")), q.get("property"), q.get("value"));
                MediaFolder.sendText(ex, 200, r[0], r[1]);
                return;
            }
            boolean thumb = path.startsWith("/thumb/");
            Path file = media.resolve(thumb ? "SD/" + path.substring(7) : path);
            if (file == null || !Files.isRegularFile(file)) {
                MediaFolder.sendText(ex, 404, "text/plain", "not found");
            } else if (thumb) {
                byte[] b = file.toString().endsWith(".JPG") ? Files.readAllBytes(file) : MediaFolder.jpeg(32, 18, Color.DARK_GRAY);
                ex.getResponseHeaders().set("Content-Type", "image/jpeg");
                ex.sendResponseHeaders(200, b.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(b);
                }
            } else {
                MediaFolder.sendFile(ex, file, file.toString().endsWith(".NMEA") ? "application/octet-stream"
                        : MediaFolder.typeOf(file.toString()));
            }
        } catch (RuntimeException e) {
            MediaFolder.sendText(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }


    /** Returns {content type, body}. */
    private synchronized String[] cgi(String action, String property, String value) throws IOException {
        String text = "text/plain";
        if (property == null) return new String[]{text, "-1\nERROR\n"};
        switch (action) {
            case "get":
                return new String[]{text, "0\nOK\n" + read(property)};
            case "set":
                return new String[]{text, set(property, value) ? "0\nOK\n" : "-1\nERROR\n"};
            case "del": {
                Path p = media.resolve(property.replace('$', '/'));
                boolean ok = p != null && p.startsWith(media.resolve("SD")) && p.toFile().delete();
                if (ok) p.resolveSibling(p.getFileName().toString().replaceAll("\\.[^.]+$", ".NMEA")).toFile().delete();
                return new String[]{text, ok ? "0\nOK\n" : "-1\nERROR\n"};
            }
            case "dir":
            case "reardir":
                return new String[]{"text/xml", fileList(property, "dir".equals(action) ? "F" : "R")};
            default:
                return new String[]{text, "-1\nERROR\n"};
        }
    }

    private String read(String property) {
        if ("status".equals(property)) return "status=0\n";
        StringBuilder b = new StringBuilder();
        boolean all = property.endsWith("*");
        String prefix = all ? property.substring(0, property.length() - 1) : property;
        for (Map.Entry<String, String> e : keys.entrySet()) {
            if (all ? e.getKey().startsWith(prefix) : e.getKey().equals(prefix)) {
                b.append(e.getKey()).append('=').append(e.getValue()).append('\n');
                // the second RearStarus line (F/FR/FMR...) becomes RearStarus1 in the app's map
                if (REAR_STARUS.equals(e.getKey())) b.append(REAR_STARUS).append('=').append(rearCombination).append('\n');
            }
        }
        if ((all ? SD_TOTAL.startsWith(prefix) : prefix.startsWith("Camera.Menu.CardInfo")) && "ON".equals(keys.get(CARD_STATUS))) b.append(cardInfo());
        return b.toString();
    }

    private boolean set(String property, String value) throws IOException {
        if (value == null) return false;
        boolean card = "ON".equals(keys.get(CARD_STATUS));
        switch (property) {
            case "Video":
                if (!card) return false;
                if ("capture".equals(value)) {
                    LocalDateTime now = LocalDateTime.now();
                    addFile("SD/Photo/F/" + FILE.format(now) + "_" + System.nanoTime() % 1000 + "_F.JPG",
                            MediaFolder.jpeg(64, 36, Color.GREEN), now);
                } else if ("recordon".equals(value) && !isRecording()) {
                    keys.put(RECORDING, "Recording");
                    recStart = System.currentTimeMillis();
                    event("0\nOK\naction=record\nstatus=1");
                } else if ("recordoff".equals(value) && isRecording()) {
                    keys.put(RECORDING, "Standby");
                    addVideo("Normal", "F", LocalDateTime.now().minusSeconds((System.currentTimeMillis() - recStart) / 1000));
                    event("0\nOK\naction=record\nstatus=0");
                }
                return true;
            case "Source":
                if (!keys.get(RTSP).contains(value) && !"mid".equals(value)) return false;
                keys.put(SOURCE, value);
                return true;
            case "Mode":
                mode = value;
                return true;
            case "Setting":
            case "Playback":
                mode = "enter".equals(value) ? property : "Video";
                return true;
            case "SD0":
                if (!card) return false;
                media.clearFiles("SD");
                event("0\nOK\naction=sd_format\nstatus=0");
                return true;
            case "FactoryReset":
                defaults();
                return true;
            case "DateTime":
                deviceTime = value;
                return true;
            case "WifiReboot":
                return true;
            default:
                String key = keys.containsKey(property) ? property : "Camera.Menu." + property;
                keys.put(key, value);
                if (AUDIO.equals(key)) event("AudioRecord=" + value);
                return true;
        }
    }

    /** Entries MStarCam reads into XMLFile_S: Name (full path), fpath, Size, time. */
    private String fileList(String type, String side) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DCIM>");
        for (Path p : media.files("SD/" + type + "/" + side)) {
            String name = p.getFileName().toString();
            if (name.endsWith(".NMEA")) continue;
            String full = "/SD/" + type + "/" + side + "/" + name;
            LocalDateTime t = LocalDateTime.ofInstant(Instant.ofEpochMilli(p.toFile().lastModified()), ZoneId.systemDefault());
            b.append("<file><Name>").append(full).append("</Name><fpath>").append(full).append("</fpath><Size>")
                    .append(p.toFile().length()).append("</Size><time>").append(TIME.format(t)).append("</time></file>");
        }
        return b.append("</DCIM>").toString();
    }

    // ---- UDP events ----

    private void event(String text) {
        byte[] b = text.getBytes(StandardCharsets.US_ASCII);
        try {
            udp.send(new DatagramPacket(b, b.length, InetAddress.getLoopbackAddress(), udpPort));
        } catch (IOException ignored) {
            // nobody listening
        }
    }

    /** GPS= datagram with $GPRMC/$GPGGA/$GSENSORD, then a SatelliteSignal list, once a second. */
    private void pushGps() {
        int sats;
        synchronized (this) {
            sats = satellites;
            gpsTick++;
        }
        String lines = nmea(LocalDateTime.now(), 1);
        event("GPS=" + lines.replace("\n", "") + "$GSENSORD,0.01,0.02,0.98,0");
        StringBuilder s = new StringBuilder("SatelliteSignal=");
        for (int i = 0; i < sats; i++) s.append(i == 0 ? "" : ",").append(20 + (i * 7 + gpsTick) % 25);
        if (sats > 0) event(s.toString());
    }

    /** n seconds of NMEA RMC+GGA sentences from t (no fix without satellites). */
    private String nmea(LocalDateTime t, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            LocalDateTime ti = t.plusSeconds(i);
            String hms = DateTimeFormatter.ofPattern("HHmmss.SSS").format(ti);
            String dmy = DateTimeFormatter.ofPattern("ddMMyy").format(ti);
            boolean fix = satellites > 0;
            double min = 32.586 + (gpsTick + i) * 0.006;
            String lat = fix ? String.format(Locale.ROOT, "22%07.4f", min) : "";
            String lon = fix ? String.format(Locale.ROOT, "113%07.4f", 56.07 + (gpsTick + i) * 0.006) : "";
            // Every RMC and GGA sentence here ends in a fixed "*00" checksum, unlike NMEA 0183,
            // where the two hex digits after "*" are the XOR of all characters between "$" and
            // "*".
            b.append("$GPRMC,").append(hms).append(fix ? ",A," : ",V,").append(lat).append(",N,").append(lon)
                    .append(",E,19.4,45.0,").append(dmy).append(",,,A*00\n");
            b.append("$GPGGA,").append(hms).append(',').append(lat).append(",N,").append(lon).append(",E,")
                    .append(fix ? 1 : 0).append(',').append(String.format(Locale.ROOT, "%02d", satellites))
                    .append(",0.9,30.0,M,0.0,M,,*00\n");
        }
        return b.toString();
    }
}
