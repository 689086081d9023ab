package standin.camera;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

/**
 * Stand-in helper shared by the camera stand-ins (not device code): a temp folder of real small
 * media files (tiny JPEGs, a one-second MP4) and HTTP replies that serve them with Content-Length
 * and Range, as the app's download, thumbnail and GPS readers ask.
 */
public final class MediaFolder {
    private static byte[] video;

    public final Path root;

    public MediaFolder(String prefix) throws IOException {
        root = Files.createTempDirectory(prefix);
    }

    /** A real JPEG of the given size, one solid colour. */
    public static byte[] jpeg(int w, int h, Color color) {
        try {
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(color);
            g.fillRect(0, 0, w, h);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A one-second 64x36 MP4 made by ffmpeg once per JVM; without ffmpeg, a bare ftyp/mdat box file. */
    public static synchronized byte[] video() {
        if (video != null) return video;
        try {
            Path out = Files.createTempFile("standin", ".mp4");
            Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi",
                    "-i", "testsrc=size=64x36:rate=5", "-t", "1", "-pix_fmt", "yuv420p", out.toString())
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (p.waitFor(20, TimeUnit.SECONDS) && p.exitValue() == 0 && Files.size(out) > 0) {
                video = Files.readAllBytes(out);
            }
            Files.deleteIfExists(out);
        } catch (IOException | InterruptedException ignored) {
            // no ffmpeg: fall through to the box file
        }
        if (video == null) {
            ByteBuffer b = ByteBuffer.allocate(24 + 1032);
            b.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(512)
                    .put("isomiso2".getBytes(StandardCharsets.US_ASCII));
            b.putInt(1032).put("mdat".getBytes(StandardCharsets.US_ASCII));
            video = b.array();
        }
        return video;
    }

    /**
     * The MP4 of {@link #video()} followed by a GPS tail block (an MP4 "skip" box players pass over) as
     * CamUtils.downloadParsedGpsFromDevice reads it: [len BE]["skip"][20 zero bytes][records][0]["####"][len BE],
     * len = whole block. Records are ';'-separated 27-char texts as AnalyzeGPSUtils.analyzeGpsData reads them:
     * N/S, lat*1e6 (8), E/W, lon*1e6 (9), altitude (4), '0', km/h (3).
     */
    public static byte[] videoWithGps() {
        StringBuilder r = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            r.append(String.format(Locale.US, "N%08dE%09d%04d0%03d;", 48856600 + i * 100, 2352200 + i * 100, 35, 36));
        }
        byte[] rec = r.toString().getBytes(StandardCharsets.US_ASCII), video = video();
        int len = 28 + rec.length + 1 + 8;
        ByteBuffer b = ByteBuffer.allocate(video.length + len).put(video);
        b.putInt(len).put("skip".getBytes(StandardCharsets.US_ASCII)).put(new byte[20]).put(rec).put((byte) 0);
        b.put("####".getBytes(StandardCharsets.US_ASCII)).putInt(len);
        return b.array();
    }

    /** Path under the root for a '/'-separated relative path; null if it leaves the root. */
    public Path resolve(String rel) {
        Path p = root.resolve(rel.replaceFirst("^/+", "")).normalize();
        return p.startsWith(root) ? p : null;
    }

    public Path write(String rel, byte[] data) throws IOException {
        Path p = resolve(rel);
        Files.createDirectories(p.getParent());
        return Files.write(p, data);
    }

    /** Regular files directly in a folder, by name. */
    public List<Path> files(String dirRel) {
        Path dir = resolve(dirRel);
        List<Path> out = new ArrayList<>();
        if (dir == null || !Files.isDirectory(dir)) return out;
        try (Stream<Path> s = Files.list(dir)) {
            s.filter(Files::isRegularFile).sorted().forEach(out::add);
        } catch (IOException ignored) {
            // empty list
        }
        return out;
    }

    public long usedBytes() {
        try (Stream<Path> s = Files.walk(root)) {
            return s.filter(Files::isRegularFile).mapToLong(p -> p.toFile().length()).sum();
        } catch (IOException e) {
            return 0;
        }
    }

    /** Deletes every file under a folder, keeping the folders. */
    public void clearFiles(String dirRel) {
        Path dir = resolve(dirRel);
        if (dir == null || !Files.isDirectory(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            s.filter(Files::isRegularFile).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
            // nothing to clear
        }
    }

    public void deleteAll() {
        try (Stream<Path> s = Files.walk(root)) {
            s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
            // already gone
        }
    }

    /** Sends a file: 200 with Content-Length, or 206 for a "Range: bytes=a-b" header. */
    public static void sendFile(HttpExchange ex, Path file, String type) throws IOException {
        byte[] all = Files.readAllBytes(file);
        int from = 0, to = all.length - 1, code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] r = range.substring(6).split("-", 2);
            from = Integer.parseInt(r[0].trim());
            if (r.length > 1 && !r[1].trim().isEmpty()) to = Math.min(to, Integer.parseInt(r[1].trim()));
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
        }
        int len = Math.max(0, to - from + 1);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.sendResponseHeaders(code, len == 0 ? -1 : len);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(all, from, len);
        }
    }

    public static void sendText(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    public static String typeOf(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".mp4") || n.endsWith(".mov")) return "video/mp4";
        if (n.endsWith(".ts")) return "video/mp2t";
        return "application/octet-stream";
    }
}
