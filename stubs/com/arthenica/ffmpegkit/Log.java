// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit is not served): one line ffmpeg wrote.
package com.arthenica.ffmpegkit;

public class Log {
    private final long sessionId;
    private final String message;

    public Log(long sessionId, String message) {
        this.sessionId = sessionId;
        this.message = message;
    }

    public long getSessionId() { return sessionId; }

    public String getMessage() { return message; }
}
