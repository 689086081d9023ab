// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit is not served): progress parsed from ffmpeg's "frame=... time=hh:mm:ss.xx ..." lines; time in ms.
package com.arthenica.ffmpegkit;

public class Statistics {
    private final long sessionId;
    private final double time;

    public Statistics(long sessionId, double time) {
        this.sessionId = sessionId;
        this.time = time;
    }

    public long getSessionId() { return sessionId; }

    public double getTime() { return time; }
}
