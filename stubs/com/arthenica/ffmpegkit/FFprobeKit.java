// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit is not served): starts ffprobe.
package com.arthenica.ffmpegkit;

public class FFprobeKit {
    private FFprobeKit() {
    }

    public static FFprobeSession executeAsync(String command, FFprobeSessionCompleteCallback completeCallback) {
        FFprobeSession session = new FFprobeSession(FFmpegKitConfig.parseArguments(command), completeCallback);
        FFmpegKitConfig.start(session);
        return session;
    }
}
