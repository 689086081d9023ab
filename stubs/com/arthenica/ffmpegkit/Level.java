// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit is not served): log levels (ffmpeg's -loglevel names).
package com.arthenica.ffmpegkit;

public enum Level {
    AV_LOG_QUIET("quiet"), AV_LOG_ERROR("error"), AV_LOG_WARNING("warning"), AV_LOG_INFO("info"), AV_LOG_DEBUG("debug");

    final String ffmpegName;

    Level(String ffmpegName) { this.ffmpegName = ffmpegName; }
}
