// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit is not served): starts ffmpeg; cancel() stops every running session.
package com.arthenica.ffmpegkit;

/**
 * Sessions run an external ffmpeg process from FFmpegKitConfig's path, not the library's
 * in-process native ffmpeg.
 */
public class FFmpegKit {
    private FFmpegKit() {
    }

    public static FFmpegSession executeAsync(String command, FFmpegSessionCompleteCallback completeCallback) {
        return executeAsync(command, completeCallback, null, null);
    }

    public static FFmpegSession executeAsync(String command, FFmpegSessionCompleteCallback completeCallback,
                                             LogCallback logCallback, StatisticsCallback statisticsCallback) {
        FFmpegSession session = new FFmpegSession(FFmpegKitConfig.parseArguments(command), completeCallback,
                logCallback, statisticsCallback);
        FFmpegKitConfig.start(session);
        return session;
    }

    public static void cancel() {
        for (Session s : FFmpegKitConfig.running()) s.cancel();
    }
}
