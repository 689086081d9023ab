// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit is not served): an ffprobe run.
package com.arthenica.ffmpegkit;

public class FFprobeSession extends Session {
    FFprobeSession(String[] arguments, FFprobeSessionCompleteCallback complete) {
        super(FFmpegKitConfig.ffprobePath, arguments, null, null, s -> { if (complete != null) complete.apply((FFprobeSession) s); });
    }
}
