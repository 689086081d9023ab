// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit is not served): callbacks.
package com.arthenica.ffmpegkit;

public interface StatisticsCallback { void apply(Statistics statistics); }
