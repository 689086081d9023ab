/*
 * Parses a stream description like the one in the method comment into a StreamInfo, keeping only
 * the W, H, BR and FPS values.
 */
package com.dalvalin.icatch.DataConvert;

import com.dalvalin.icatch.data.entity.StreamInfo;

public class StreamInfoConvert {
    /** "H264?W=1280&H=720&BR=4000000&FPS=30&" → StreamInfo; null when a value is missing or not a number. */
    public static StreamInfo convertToStreamInfoBean(String info) {
        int q = info.indexOf('?');
        if (q <= 0) {
            return null;
        }
        StreamInfo bean = new StreamInfo();
        bean.mediaCodecType = info.substring(0, q);
        try {
            for (String pair : info.substring(q + 1).split("&")) {
                String[] kv = pair.split("=");
                // Pairs without exactly one '=' are skipped, such as "W" or "W=1=2".
                if (kv.length != 2) {
                    continue;
                }
                // Values of unknown keys are parsed too, so any non-numeric value rejects the
                // whole string.
                int v = Integer.parseInt(kv[1].trim());
                if (kv[0].equals("W")) bean.width = v;
                else if (kv[0].equals("H")) bean.height = v;
                else if (kv[0].equals("BR")) bean.bitrate = v;
                else if (kv[0].equals("FPS")) bean.fps = v;
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return bean.width > 0 && bean.height > 0 ? bean : null;
    }
}
