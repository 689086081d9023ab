// Stand-in helper shared by the camera stand-ins (query parsing, multipart upload part); not app or device code.
package standin.camera;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in helper shared by the camera stand-ins (not device code): request query parameters and the "file"
 * part of a multipart/form-data upload, as the app's firmware uploads send it.
 */
public final class FormData {
    private FormData() {
    }

    /** Query parameters, URL-decoded; a leading '-' on a key is dropped (His style "?&-name=x"). */
    public static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1).replace("+", "%2B"), StandardCharsets.UTF_8);
            m.put(k.startsWith("-") ? k.substring(1) : k, v);
        }
        return m;
    }

    /** Bytes of the part named "file" of a multipart/form-data body, or null if there is none. */
    public static byte[] multipartFile(byte[] body, String contentType) {
        if (contentType == null || !contentType.contains("boundary=")) return null;
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int pos = text.indexOf(boundary);
        while (pos >= 0) {
            int headEnd = text.indexOf("\r\n\r\n", pos);
            int next = headEnd < 0 ? -1 : text.indexOf("\r\n" + boundary, headEnd);
            if (next < 0) return null;
            if (text.substring(pos, headEnd).contains("name=\"file\"")) return Arrays.copyOfRange(body, headEnd + 4, next);
            pos = next + 2;
        }
        return null;
    }
}
