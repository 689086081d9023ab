// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit is not served): callbacks.
package com.arthenica.ffmpegkit;

public interface FFmpegSessionCompleteCallback { void apply(FFmpegSession session); }
