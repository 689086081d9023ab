// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit is not served): an ffmpeg run.
package com.arthenica.ffmpegkit;

public class FFmpegSession extends Session {
    FFmpegSession(String[] arguments, FFmpegSessionCompleteCallback complete, LogCallback log, StatisticsCallback statistics) {
        super(FFmpegKitConfig.ffmpegPath, arguments, log, statistics, s -> { if (complete != null) complete.apply((FFmpegSession) s); });
    }
}
